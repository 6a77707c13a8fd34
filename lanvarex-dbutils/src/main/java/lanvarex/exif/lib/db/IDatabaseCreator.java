/*
 * Works on the schema described by one SQL folder: lists its table and view names, tests whether
 * they exist, creates or drops them and runs a named SQL file from that folder.
 */
package lanvarex.exif.lib.db;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import lanvarex.preproc.exif.XParsing;

public interface IDatabaseCreator {

    boolean checkDatabase() throws SQLException, IOException, XParsing;

    void create(EDBCreationPolicy policy) throws IOException, SQLException, XParsing;

    void dropTables() throws IOException, SQLException, XParsing;

    void executeSQL(String baseFileName) throws SQLException, IOException, XParsing;

    boolean existsTable(String tableName) throws SQLException;

    List<String> getTableNames() throws IOException, XParsing;
}
