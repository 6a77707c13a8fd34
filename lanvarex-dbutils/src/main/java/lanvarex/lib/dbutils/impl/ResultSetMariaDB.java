/*
 * MariaDB result set that rebuilds object identifiers from the binary column written by
 * PreparedStatementMariaDB.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.ResultSet;
import java.sql.SQLException;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.XIllegalObjectId;

public class ResultSetMariaDB extends ResultSetImpl {

   ResultSetMariaDB(ResultSet rs) {
      super(rs);
   }

   @Override public ObjectId getObjectId(int columnIndex) throws SQLException {
      ResultSet rs = getRS();
      byte[] b = rs.getBytes(columnIndex);
      if (rs.wasNull()) {
         return null;
      }
      try {
         // Bytes the ObjectId constructor rejects surface as an SQLException wrapping
         // XIllegalObjectId.
         return new ObjectId(b);
      } catch (XIllegalObjectId e) {
         throw new SQLException("Illegal object identifier", e);
      }
   }

}
