/*
 * Postgres plain statement whose query results come back as ResultSetPostgres, so object
 * identifiers are read as UUID values.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.ResultSet;
import java.sql.Statement;

import lanvarex.exif.lib.db.IResultSet;

public class StatementPostgres extends StatementImpl {

   StatementPostgres(ConnectionServer connServer, IIntConnection conn, Statement stm) {
      super (connServer, conn, stm);
   }

   @Override
   protected IResultSet newResultSet(ResultSet rs) {
      return new ResultSetPostgres(rs);
   }

}
