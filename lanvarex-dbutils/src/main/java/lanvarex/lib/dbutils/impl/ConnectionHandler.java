/*
 * Public handle for one database: it owns a factory and a pool sized by maxConnections, lends
 * connections from that pool and builds creator and exporter helpers bound to the same spec and
 * handler. A connection taken here goes back to the pool when close is called on it, while close
 * on the handler closes the pool itself.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.SQLException;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.IConnection;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IDatabaseExporter;
import lanvarex.exif.lib.db.IDatabaseImporter;
import lanvarex.lib.dbutils.expimp.DatabaseExporter;
import lanvarex.lib.log.Log;

public class ConnectionHandler implements IConnectionHandler {

    public ConnectionHandler(DatabaseSpec dbspec, int maxConnections) throws SQLException {
        _dbSpec = dbspec;
        _factory = new ConnectionFactory(dbspec);
        _pool = new ConnectionPool(_factory, maxConnections);
    }

    @Override
    public void close() throws SQLException {
        _pool.close();
    }

    @Override
    public IConnection getConnection() throws SQLException {
        try {
            // takeConnection may block and can be interrupted; the interrupt is turned into an
            // SQLException for the caller.
            IIntConnection result = _pool.takeConnection();
            // ensure the result is not closed.
            if (result.isClosed()) {
                Log.warning("ConnectionHandler: repopen connection " + result.getNumber());
                try {
                    result.reopenConnection();
                } catch (SQLException ex) {
                    // Back to the pool, to be reopened when next taken.
                    result.close();
                    throw ex;
                }
            }

            return result;
        } catch (InterruptedException ie) {
            throw new SQLException("Interrupted", ie);
        }
    }

    @Override
    public DatabaseCreator getDatabaseCreator(String sqlFolder) {
        // The helper is given this handler, so it draws its connections from the same pool.
        return new DatabaseCreator(_dbSpec, this, sqlFolder);
    }

    @Override
    public IDatabaseExporter getDatabaseExporter(String sqlFolder) {
        return new DatabaseExporter(_dbSpec, this, sqlFolder);
    }

    @Override
    public IDatabaseImporter getDatabaseImporter(String sqlFolder) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getMaxNumConnections() {
        return _pool.getMaxNumConnections();
    }

    @Override
    public int getNumConnectionsInUse() {
        return _pool.getNumConnectionsInUse();
    }

    /**
     * The DatabaseSpec.
     */
    private final DatabaseSpec _dbSpec;

    /**
     * The connection factory.
     */
    private final ConnectionFactory _factory;

    /**
     * The used ConnectionPool.
     */
    private final ConnectionPool _pool;
}
