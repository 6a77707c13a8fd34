package lanvarex.lib.dbutils.impl;

/**
 * The pool as seen by its connections and statements.
 */
interface ConnectionServer {

    void disposeConnection(IIntConnection connection);

    ConnectionFactory getFactory();

    void releaseConnection(IIntConnection connection) throws XConnectionPool;

    void reopenConnection(IIntConnection connection);
}
