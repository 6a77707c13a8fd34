/*
 * Adds the pool-side operations to a connection: health check, reopening, disposal, a number and
 * idle-time tracking.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.SQLException;

import lanvarex.exif.lib.db.IConnection;

/**
 * The pool's view of a connection.
 */
interface IIntConnection extends IConnection {

    void checkConnection() throws SQLException;

    void dispose();

    long elapsedSinceLastUsed();

    int getNumber();

    void reopenConnection() throws SQLException;

    void updateLastUsed();
}
