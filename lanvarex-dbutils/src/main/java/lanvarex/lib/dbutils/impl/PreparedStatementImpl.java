/*
 * Wraps a JDBC PreparedStatement behind IPreparedStatement: the setters bind nullable values,
 * sending SQL NULL with a matching type code when the argument is null, and the execute methods
 * run the statement. Whenever execution throws SQLException the connection's server is asked to
 * reopen this statement's connection before the original exception is rethrown. Subclasses supply
 * the result-set wrapper and the object-identifier binding, which reaches the raw statement
 * through getStm.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;

import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IResultSet;
import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.Timestamp;

public abstract class PreparedStatementImpl implements IPreparedStatement {

   protected PreparedStatementImpl(
      ConnectionServer connServer, IIntConnection conn, PreparedStatement stm) {
      _connServer = connServer;
      _connection = conn;
      _stm = stm;
   }

   @Override
   public void close () throws SQLException {
      _stm.close();
   }

   @Override
   public boolean execute () throws SQLException {
      try {
         // On failure reopenConnection runs before the rethrow; if reopening itself throws, that
         // exception replaces the original.
         return _stm.execute();
      } catch (SQLException e) {
         _connServer.reopenConnection(_connection);
         throw e;
      }
   }

   @Override
   public IResultSet executeQuery() throws SQLException {
      try {
         return newResultSet(_stm.executeQuery());
      } catch (SQLException e) {
         _connServer.reopenConnection(_connection);
         throw e;
      }
   }

   /**
    * Runs the given SQL text on the wrapped statement, with the same reopen-on-failure handling.
    */
   @Override
   public IResultSet executeQuery(String sql) throws SQLException {
      try {
         return newResultSet(_stm.executeQuery(sql));
      } catch (SQLException e) {
         _connServer.reopenConnection(_connection);
         throw e;
      }
   }

   @Override
   public int executeUpdate () throws SQLException {
      try {
         return _stm.executeUpdate();
      } catch (SQLException e) {
         _connServer.reopenConnection(_connection);
         throw e;
      }
   }

   @Override
   public void setBoolean(int columnIndex, Boolean value)
   throws SQLException {
      // A null Boolean becomes setNull with Types.BOOLEAN, since setBoolean takes an unboxed
      // value.
      if (value != null) {
         _stm.setBoolean(columnIndex, value);
      } else {
         _stm.setNull(columnIndex, Types.BOOLEAN);
      }
   }

   @Override
   public void setByteArray(int columnIndex, byte[] value)
   throws SQLException {
      if (value != null) {
         _stm.setBytes(columnIndex, value);
      } else {
         _stm.setNull(columnIndex, Types.BINARY);
      }
   }

   @Override
   public void setDate(
      int columnIndex, Date value)
   throws SQLException {
      if (value != null) {
         java.sql.Date sqlDate = value.toSQLDate();
         // The Calendar from getInstance carries the JVM's default time zone, which the driver
         // applies to the date.
         _stm.setDate(columnIndex, sqlDate, Calendar.getInstance());
      } else {
         _stm.setNull(columnIndex, Types.DATE);
      }
   }

   @Override
   public void setDouble(int columnIndex, Double value) throws SQLException {
      if (value != null) {
         _stm.setDouble(columnIndex, value);
      } else {
         _stm.setNull(columnIndex, Types.DOUBLE);
      }
   }

   @Override
   public void setInt(int columnIndex, Integer value) throws SQLException {
      if (value != null) {
         _stm.setInt(columnIndex, value);
      } else {
         _stm.setNull(columnIndex, Types.INTEGER);
      }
   }

   @Override
   public void setString (int columnIndex, String value) throws SQLException {
      if (value != null) {
         _stm.setString(columnIndex, value);
      } else {
         _stm.setNull(columnIndex, Types.VARCHAR);
      }
   }

   @Override
   public void setString (int columnIndex, String value, int maxLength)
   throws SQLException {
      // e.g. ('abcdef', 3) binds 'abc'; null stays null and binds NULL; a negative maxLength
      // throws IllegalArgumentException.
      String truncValue = Utils.truncate(value, maxLength);
      setString(columnIndex, truncValue);
   }

   @Override
   public void setTimestamp(
      int columnIndex, Timestamp value)
   throws SQLException {
      if (value != null) {
         java.sql.Timestamp ts = value.toSQLTimestamp();
         // Same default-zone Calendar as setDate.
         _stm.setTimestamp(
            columnIndex, ts, Calendar.getInstance()
         );
      } else {
         _stm.setNull(columnIndex, Types.TIMESTAMP);
      }
   }

   /**
    * Lets subclasses bind database-specific types such as object identifiers.
    */
   protected PreparedStatement getStm() {
      return _stm;
   }

   /**
    * Chooses the database-specific result-set wrapper returned by the query methods.
    */
   protected abstract IResultSet newResultSet(ResultSet rs);

   private final ConnectionServer _connServer;
   private final IIntConnection _connection;
   private final PreparedStatement _stm;

}
