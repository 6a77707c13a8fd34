/*
 * Wraps one physical JDBC connection for the pool, adding a number, a last-used timer and recovery
 * from dropped connections. The constructor opens the connection through the server's factory.
 * Statements and prepared statements are created on it and wrapped by the database-specific
 * subclass through the two abstract factory methods. Calls that fail with a recoverable or
 * connection error run checkConnection, which reopens the physical connection if needed, and then
 * retry once. close hands the wrapper back to the ConnectionServer, while dispose removes it there
 * and closes the physical connection.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.SQLRecoverableException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import lanvarex.exif.lib.db.IColumnDef;
import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IStatement;
import lanvarex.lib.log.Log;
import lanvarex.lib.misc.Chronometer;

/**
 * ConnectionImplementation that is base for database specific implementations.
 *
 */
public abstract class ConnectionImpl implements IIntConnection {

    /**
     * Creates a new Connection.
     *
     * @param server - the parent {@link ConnectionServer}
     * @param number - the number identifying the connection
     * @throws SQLException - in case of an error.
     */
    protected ConnectionImpl(ConnectionServer server, int number) throws SQLException {
        _connServer = server;
        _number = number;
        _connection = _connServer.getFactory().openConnection();
        _lastUsed = new Chronometer();
    }

    @Override
    public void checkConnection() throws SQLException {
        // If the probe below fails, the connection is reopened but not probed again; a failed
        // reopen propagates as SQLException.
        if (isClosed()) { // if closed, try reopen
            Log.error("ConnectionImpl.checkConnection try to reopen connection " + getNumber());
            reopenConnection();
        }
        // check if connection works, on a plain statement that is closed with its result.
        try (Statement stmt = _connection.createStatement()) {
            stmt.executeQuery("SELECT 1");

        } catch (SQLException ex) { // if error, reopen
            Log.error("SELECT test on the connection failed.", ex);
            reopenConnection();
        }
    }

    @Override
    public void close() throws SQLException {
        try {
            // Only hands the wrapper back to the server; the physical connection stays open for
            // reuse.
            _connServer.releaseConnection(this);
        } catch (XConnectionPool ex) {
            throw new SQLException("Error closing connection " + getNumber() + ".", ex);
        }
    }

    @Override
    public void commit() throws SQLException {
        try {
            _connection.commit();
        } catch (SQLRecoverableException ex) {
            checkConnection();
            _connection.commit();
        }
    }

    @Override
    public IStatement createStatement() throws SQLException {
        Statement stmt;
        try {
            stmt = _connection.createStatement();
        } catch (SQLRecoverableException | SQLNonTransientConnectionException ex) {
            checkConnection();
            stmt = _connection.createStatement();
        }
        // The subclass chooses the wrapper type; e.g. ConnectionMariaDB returns a
        // StatementMariaDB.
        return newStatement(_connServer, stmt);
    }

    @Override
    public IStatement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        Statement stmt;
        try {
            stmt = _connection.createStatement(resultSetType, resultSetConcurrency);
        } catch (SQLRecoverableException | SQLNonTransientConnectionException ex) {
            checkConnection();
            stmt = _connection.createStatement(resultSetType, resultSetConcurrency);
        }
        return newStatement(_connServer, stmt);
    }

    @Override
    public void dispose() {
        if (_connection != null) {
            try {
                // The server is told first, then the physical connection is closed; an
                // SQLException from either is only logged.
                _connServer.disposeConnection(this);
                _connection.close();
            } catch (SQLException ex) {
                Log.error("Error closing connection.", ex);
            }
        }
    }

    @Override
    public long elapsedSinceLastUsed() {
        return _lastUsed.getElapsedMillis();
    }

    @Override
    public int getNumber() {
        return _number;
    }

    @Override
    public List<IColumnDef> getTableColumns(String table) throws SQLException {
        List<IColumnDef> rval = new ArrayList<>();
        DatabaseMetaData meta = _connection.getMetaData();
        // Catalog and schema of the live connection limit the lookup to the database in use; the
        // table name is a metadata pattern, so '_' and '%' in it act as wildcards.
        ResultSet rs = meta.getColumns(_connection.getCatalog(), _connection.getSchema(), table, null);
        try {
            while (rs.next()) {
                IColumnDef colDef = new ColumnDef(rs);
                rval.add(colDef);
            }
        } finally {
            rs.close();
        }
        // An unknown table, or one without columns, yields null rather than an empty list, so
        // callers must check for null.
        if (rval.size() > 0) {
            return rval;
        } else {
            return null;
        }
    }

    @Override
    public List<String> getTableNames() throws SQLException {
        List<String> rval = new ArrayList<>();

        DatabaseMetaData meta = _connection.getMetaData();

        // Views are included along with tables, of the database (MariaDB) or schema (PostgreSQL) in use.
        ResultSet rs = meta.getTables(_connection.getCatalog(), _connection.getSchema(), null, new String[]{"TABLE", "VIEW"});
        try {
            while (rs.next()) {
                String name = rs.getString("TABLE_NAME");
                rval.add(name);
            }
        } finally {
            rs.close();
        }
        return rval;
    }

    @Override
    public boolean isClosed() throws SQLException {
        // A null field counts as closed, which covers the state left when reopenConnection closed
        // the old connection but could not open a new one.
        return _connection == null || _connection.isClosed();
    }

    @Override
    public IPreparedStatement prepareStatement(String sql) throws SQLException {
        PreparedStatement pstm;
        try {
            pstm = _connection.prepareStatement(sql);
        } catch (SQLRecoverableException ex) {
            checkConnection();
            pstm = _connection.prepareStatement(sql);
        }
        return newPreparedStatement(_connServer, pstm);
    }

    @Override
    public void reopenConnection() throws SQLException {
        Log.info("ConnectionImpl: Try to reopen the connection.");
        // close
        try {
            // The field is cleared only after a successful close; an error from closing an already
            // broken connection is ignored so the reopen still goes ahead.
            _connection.close();
            _connection = null;
        } catch (Throwable ex) {
            // closing an error is ok
        }

        // open
        try {
            // Uses the same factory as the constructor, so the new connection gets the same URL,
            // credentials and SSL setting; any Throwable is logged and rethrown as SQLException.
            _connection = _connServer.getFactory().openConnection();
            Log.info("Reopened connection " + getNumber() + " correctly.");
        } catch (Throwable ex) {
            Log.fatal("Cannot reopen connection " + getNumber() + ".", ex);
            throw new SQLException("Cannot reopen connection " + getNumber() + ".", ex);
        }
    }

    @Override
    public void rollback() throws SQLException {
        try {
            _connection.rollback();
        } catch (SQLRecoverableException ex) {
            checkConnection();
            _connection.rollback();
        }
    }

    @Override
    public void updateLastUsed() {
        _lastUsed.start();
    }

    protected abstract IPreparedStatement newPreparedStatement(ConnectionServer server, PreparedStatement pstmt);

    protected abstract IStatement newStatement(ConnectionServer server, Statement stmt);

    /**
     * Get the {@link Connection}.
     *
     * @return The {@link Connection}
     */
    Connection getConnection() {
        // Package-private access to the raw connection; reopenConnection replaces it, so a
        // reference kept across a call that may reconnect can become stale.
        return _connection;
    }

    /**
     * The {@link ConnectionServer}.
     */
    private final ConnectionServer _connServer;

    /**
     * The {@link Connection}.
     */
    private Connection _connection;

    /**
     * A number for uniquely identify the connection.
     */
    private final int _number;

    /**
     * Marks last use of the connection.
     */
    private final Chronometer _lastUsed;
}
