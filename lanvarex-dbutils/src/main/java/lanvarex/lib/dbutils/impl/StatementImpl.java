/*
 * Wraps a JDBC Statement behind IStatement for ad-hoc SQL text; when a query or update throws
 * SQLException, the server is asked to reopen the connection before the exception is rethrown.
 * Subclasses choose the result-set wrapper.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import lanvarex.exif.lib.db.IResultSet;
import lanvarex.exif.lib.db.IStatement;

public abstract class StatementImpl implements IStatement {

   protected StatementImpl(ConnectionServer connServer, IIntConnection conn, Statement stm) {
      _connServer = connServer;
      _connection = conn;
      _stm = stm;
   }

   @Override
   public void cancel() throws SQLException {
      // cancel goes straight to JDBC and never triggers a reopen.
      _stm.cancel();
   }

   @Override
   public void close () throws SQLException {
      _stm.close();
   }

   @Override
   public IResultSet executeQuery(String sql) throws SQLException {
      try {
         ResultSet rs = _stm.executeQuery(sql);
         return newResultSet(rs);
      } catch (SQLException e) {
         // If reopenConnection throws, its exception replaces the query's.
         _connServer.reopenConnection(_connection);
         throw e;
      }
   }

   @Override
   public int executeUpdate(String sql) throws SQLException {
      try {
         return _stm.executeUpdate(sql);
      } catch (SQLException e) {
         _connServer.reopenConnection(_connection);
         throw e;
      }
   }

   protected abstract IResultSet newResultSet(ResultSet rs);

   private final ConnectionServer _connServer;
   private final IIntConnection _connection;
   private final Statement _stm;

}
