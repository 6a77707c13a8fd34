/*
 * Postgres prepared statement: binds object identifiers as UUID objects and wraps query results in
 * ResultSetPostgres, whose getObjectId expects a UUID back.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.UUID;

import lanvarex.exif.lib.db.IResultSet;
import lanvarex.lib.misc.ObjectId;

public class PreparedStatementPostgres extends PreparedStatementImpl {

   PreparedStatementPostgres(
      ConnectionServer connServer, IIntConnection conn, PreparedStatement stm) {

      super (connServer, conn, stm);
   }

   @Override
   public void setObjectId(int columnIndex, ObjectId id) throws SQLException {
      if (id != null) {
         UUID uuid = id.getUUID();
         // setObject hands the driver a java.util.UUID; a null identifier is bound with
         // Types.OTHER.
         getStm().setObject(columnIndex, uuid);
      } else {
         getStm().setNull(columnIndex, Types.OTHER);
      }
   }

   @Override
   protected IResultSet newResultSet(ResultSet rs) {
      return new ResultSetPostgres(rs);
   }

}
