/*
 * Entry point to a connection pool: connections are borrowed through getConnection, the two
 * counters report capacity and current use, and the three factories bind schema tools to one SQL
 * folder.
 */
package lanvarex.exif.lib.db;

import java.sql.SQLException;

public interface IConnectionHandler {

    void close() throws SQLException;

    /**
     * Blocks until a pooled connection is free.
     */
    IConnection getConnection() throws SQLException;

    IDatabaseCreator getDatabaseCreator(String sqlFolder);

    IDatabaseExporter getDatabaseExporter(String sqlFolder);

    IDatabaseImporter getDatabaseImporter(String sqlFolder);

    int getMaxNumConnections();

    int getNumConnectionsInUse();
}
