/*
 * Holds a fixed number of database connections in a bounded blocking queue: the constructor opens
 * them through a ConnectionFactory, passing itself as their server, takeConnection hands one out
 * and releaseConnection puts it back, counting those out. A timer then checks idle ones every ten
 * minutes, and close cancels it and disposes the queued connections.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.SQLException;
import java.util.concurrent.ArrayBlockingQueue;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.Timer;

class ConnectionPool implements ConnectionServer {

   /**
    * Opens every connection up front, so a factory failure aborts construction and closes those
    * already open. The size must be 1 to twice the CPU cores; with 4 cores, 8 is the upper bound.
    */
   ConnectionPool(ConnectionFactory connFactory, int maxNumConn) throws SQLException {
      int maxConnAllowed = Runtime.getRuntime().availableProcessors() * 2;
      if (maxNumConn < 1 || maxNumConn > maxConnAllowed) {
         String err = "Illegal number of connections, the value must be 1-(cpu cores*2)";
         throw new IllegalArgumentException(err);
      }
      _connections = new ArrayBlockingQueue<>(maxNumConn);
      _maxConn = maxNumConn;
      _factory = connFactory;
      try {
         for (int i = 0; i < maxNumConn; i++) {
            IIntConnection conn = connFactory.newConnection(this);
            _connections.add(conn);
         }
      } catch (SQLException ex) {
         // The connections opened before the failure are closed again.
         close();
         throw ex;
      }
      // The timer starts only after every connection has been opened, so a failed construction
      // never schedules it.
      _timer = new Timer("Connection pool");
      _timer.schedule(
         () -> {checkConnections();},
         CHECK_INTERVAL, true);
   }

   @Override
   public void disposeConnection(IIntConnection connection) {
      // Removes the connection for good and opens nothing in its place, so the pool holds one
      // fewer from then on.
      _connections.remove(connection);
   }

   @Override
   public ConnectionFactory getFactory() {
      return _factory;
   }

   public int getMaxNumConnections() {
      return _maxConn;
   }

   public int getNumConnectionsInUse() {
      return _connectionInUse;
   }

   @Override
   public void releaseConnection(IIntConnection connection)
   throws XConnectionPool {
      try {
         // put waits if the queue is full; the in-use counter drops only once the connection is
         // back in the queue.
         _connections.put(connection);
         _connectionInUse--;
      } catch (Throwable e) {
         Log.fatal("releaseConnection", e);
         throw new XConnectionPool("Failed putting connection to pool", e);
      }
   }

   @Override
   public void reopenConnection(IIntConnection connection) throws SQLException {
      connection.reopenConnection();
   }

   synchronized void close() throws SQLException {
      Log.info("Closing connection pool.");
      if (_timer != null) {
         _timer.cancel();
      }
      for (IIntConnection conn: _connections) {
         conn.dispose();
      }
      _connections.clear();
   }

   boolean isClosed() {
      return _connections.isEmpty();
   }

   /**
    * Holds the pool's lock while take waits on an empty queue, so close and checkConnections wait
    * as well; releaseConnection takes no lock and can still end the wait.
    */
   synchronized IIntConnection takeConnection() throws InterruptedException {
      try {
         IIntConnection conn = _connections.take();
         conn.updateLastUsed();
         _connectionInUse++;
         return conn;
      } catch (Throwable e) {
         Log.fatal("takeConnection", e);
         throw e;
      }
   }

   /**
    * Only queued, idle connections are visited; one unused for more than ten minutes is checked,
    * and a failed check is logged without removing it.
    */
   private synchronized void checkConnections() {
      _connections.forEach(c -> {
         if (c.elapsedSinceLastUsed() > CHECK_INTERVAL) { try {
            c.checkConnection();
         } catch (SQLException e) {
            Log.fatal("Failed checking connection " + c.getNumber(), e);
         }}});
   }

   private volatile int _connectionInUse = 0;
   private final ArrayBlockingQueue<IIntConnection> _connections;
   private final ConnectionFactory _factory;
   private int _maxConn;
   private Timer _timer;

   /**
    * 600000 ms, used both as the timer period and as the idle threshold.
    */
   private static final long CHECK_INTERVAL = 10 * 60 * 1000;

}
