/*
 * Writes the database to a file, replacing any earlier content of it.
 */
package lanvarex.exif.lib.db;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public interface IDatabaseExporter {

    void exportDatabase(File file) throws IOException, SQLException;
}
