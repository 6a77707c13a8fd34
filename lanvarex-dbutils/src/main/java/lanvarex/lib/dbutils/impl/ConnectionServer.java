package lanvarex.lib.dbutils.impl;

import java.sql.SQLException;

/**
 * The pool as seen by its connections and statements.
 */
interface ConnectionServer {

    void disposeConnection(IIntConnection connection);

    ConnectionFactory getFactory();

    void releaseConnection(IIntConnection connection) throws XConnectionPool;

    /**
     * ConnectionPool passes this straight to the connection's own reopenConnection.
     */
    void reopenConnection(IIntConnection connection) throws SQLException;
}
