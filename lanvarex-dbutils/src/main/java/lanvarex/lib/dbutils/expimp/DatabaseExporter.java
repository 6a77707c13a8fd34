/*
 * Exports to a file through exportDatabase, which truncates the target and writes the header
 * record produced by FileInfo, then closes the file.
 */
package lanvarex.lib.dbutils.expimp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IDatabaseExporter;
import lanvarex.lib.dbutils.impl.SQLFolder;

public class DatabaseExporter implements IDatabaseExporter {

    public DatabaseExporter(DatabaseSpec dbspec, IConnectionHandler ci, String folder) {
        _connHandler = ci;
        _sqlFolder = new SQLFolder(dbspec, folder);
    }

    @Override
    public void exportDatabase(File file) throws IOException, SQLException {
        // open the file 
        RandomAccessFile outFile = new RandomAccessFile(file, "rw");
        // Mode "rw" keeps existing content, so the length is reset to drop any earlier export
        // before the header goes in.
        outFile.setLength(0);

        // write an empty file Info
        FileInfo fileInfo = new FileInfo();
        // A fresh FileInfo writes file size 0 and gives the first table position as directly after
        // the header.
        fileInfo.write(outFile);

        outFile.close();
    }

    private final IConnectionHandler _connHandler;
    private final SQLFolder _sqlFolder;
}
