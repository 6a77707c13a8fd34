package lanvarex.exif.lib.db;

import java.sql.SQLException;
import java.util.List;

/**
 * A pooled connection; close returns it to the pool.
 */
public interface IConnection extends AutoCloseable {

    @Override
    void close() throws SQLException;

    void commit() throws SQLException;

    IStatement createStatement() throws SQLException;

    /**
     * Both arguments take the java.sql.ResultSet constants and are passed through to the JDBC
     * connection.
     */
    IStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException;

    /**
     * Returns null when the table has no columns.
     */
    List<IColumnDef> getTableColumns(String table) throws SQLException;

    /**
     * Tables and views of the database in use.
     */
    List<String> getTableNames() throws SQLException;

    boolean isClosed() throws SQLException;

    IPreparedStatement prepareStatement(String sql) throws SQLException;

    void rollback() throws SQLException;
}
