/*
 * An unprepared statement that runs literal SQL text for queries and updates.
 */
package lanvarex.exif.lib.db;

import java.sql.SQLException;

public interface IStatement {

    void cancel() throws SQLException;

    void close() throws SQLException;

    IResultSet executeQuery(String sql) throws SQLException;

    int executeUpdate(String sql) throws SQLException;
}
