/*
 * Static entry point that turns a DatabaseSpec into a connection handler backed by a pool; the
 * one-argument form gives a pool of a single connection.
 */
package lanvarex.exif.lib.db;

import java.sql.SQLException;

import lanvarex.lib.dbutils.impl.ConnectionHandler;

public class FDatabase {

    private FDatabase() {
    }

    public static IConnectionHandler openDatabase(DatabaseSpec dbs) throws SQLException {
        return new ConnectionHandler(dbs, 1);
    }

    public static IConnectionHandler openDatabase(DatabaseSpec dbs, int poolSize) throws SQLException {
        return new ConnectionHandler(dbs, poolSize);
    }
}
