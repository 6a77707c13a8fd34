/*
 * MariaDB prepared statement: binds object identifiers as raw bytes and wraps query results in
 * ResultSetMariaDB, whose getObjectId reads the same bytes back.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import lanvarex.exif.lib.db.IResultSet;
import lanvarex.lib.misc.ObjectId;

public class PreparedStatementMariaDB extends PreparedStatementImpl {

   PreparedStatementMariaDB(
      ConnectionServer connServer, IIntConnection connection, PreparedStatement stm) {

      super (connServer, connection, stm);
   }

   @Override
   public void setObjectId(int columnIndex, ObjectId id) throws SQLException {
      if (id != null) {
         // The identifier's byte value goes into a binary column; null is bound as a Types.BINARY
         // NULL.
         getStm().setBytes(columnIndex, id.getValue());
      } else {
         getStm().setNull(columnIndex, Types.BINARY);
      }
   }

   @Override
   protected IResultSet newResultSet(ResultSet rs) {
      return new ResultSetMariaDB(rs);
   }

}
