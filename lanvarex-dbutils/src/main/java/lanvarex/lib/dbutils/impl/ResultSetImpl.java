/*
 * Adapts a JDBC ResultSet to IResultSet with boxed getters that return null for SQL NULL. Each
 * getter reads the column and then asks wasNull, because JDBC gives 0, false or a default for a
 * NULL primitive column. Subclasses add getObjectId and use getRS to reach the wrapped set.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import lanvarex.exif.lib.db.IResultSet;
import lanvarex.lib.misc.Date;

public abstract class ResultSetImpl implements IResultSet {

   @Override public void close() throws SQLException {
      _rs.close();
   }

   @Override public Blob getBlob(int columnIndex) throws SQLException {
      Blob b = _rs.getBlob(columnIndex);
      return (_rs.wasNull() ? null : b);
   }

   @Override public Boolean getBoolean(int columnIndex) throws SQLException {
      boolean b = _rs.getBoolean(columnIndex);
      return (_rs.wasNull() ? null : b);
   }

   @Override public Byte getByte(int columnIndex) throws SQLException {
      byte b = _rs.getByte(columnIndex);
      return (_rs.wasNull() ? null : b);
   }

   @Override public byte[] getByteArray(int columnIndex) throws SQLException {
      byte[] b = _rs.getBytes(columnIndex);
      return (_rs.wasNull() ? null : b);
   }

   @Override public Date getDate(int columnIndex) throws SQLException {
      // The date is read as a timestamp and converted through the library Timestamp into a Date.
      Timestamp ts = _rs.getTimestamp(columnIndex);
      return (_rs.wasNull() ? null : lanvarex.lib.misc.Date.fromTimestamp(new lanvarex.lib.misc.Timestamp(ts)));
   }

   @Override public Double getDouble(int columnIndex) throws SQLException {
      double d = _rs.getDouble(columnIndex);
      return (_rs.wasNull() ? null : d);
   }

   @Override public Float getFloat(int columnIndex) throws SQLException {
      float f = _rs.getFloat(columnIndex);
      return (_rs.wasNull() ? null : f);
   }

   @Override public Integer getInt(int columnIndex) throws SQLException {
      int i = _rs.getInt(columnIndex);
      // wasNull must follow the read of the same column; e.g. a NULL int column reads as 0 and
      // this turns it into null.
      return (_rs.wasNull() ? null : i);
   }

   @Override public Long getLong(int columnIndex) throws SQLException {
      long l = _rs.getLong(columnIndex);
      return (_rs.wasNull() ? null : l);
   }

   @Override public Short getShort(int columnIndex) throws SQLException {
      short s = _rs.getShort(columnIndex);
      return (_rs.wasNull() ? null : s);
   }

   @Override public String getString(int columnIndex) throws SQLException {
      String s = _rs.getString(columnIndex);
      return (_rs.wasNull() ? null : s);
   }

   @Override public lanvarex.lib.misc.Timestamp getTimestamp(int columnIndex)
   throws SQLException {
      Timestamp ts = _rs.getTimestamp(columnIndex);
      // Wraps the JDBC timestamp in the library's Timestamp type; NULL gives null.
      return (_rs.wasNull() ? null : new lanvarex.lib.misc.Timestamp(ts));
   }

   @Override public boolean next() throws SQLException {
      // Advances the cursor; the getters read the current row.
      return _rs.next();
   }

   protected ResultSetImpl(ResultSet rs) {
      _rs = rs;
   }

   /**
    * Used by subclasses for driver-specific reads.
    */
   protected ResultSet getRS() {
      return _rs;
   }

   private final ResultSet _rs;

}
