/*
 * Postgres result set that reads object identifiers as UUID column values.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import lanvarex.lib.misc.ObjectId;

public class ResultSetPostgres extends ResultSetImpl {

   ResultSetPostgres(ResultSet rs) {
      super(rs);
   }

   @Override
   public ObjectId getObjectId(int columnIndex) throws SQLException {
      ResultSet rs = getRS();
      Object uuidObject = rs.getObject(columnIndex);
      if (rs.wasNull()) {
         return null;
      } else if (uuidObject != null) {
         if (uuidObject instanceof UUID) {
            return new ObjectId((UUID)uuidObject);
         } else {
            throw new SQLException("Failed reading UUID value.");
         }
      } else {
         throw new SQLException("UUID column not null but no value.");
      }
   }

}
