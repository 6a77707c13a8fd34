/*
 * Postgres variant of ConnectionImpl that only supplies the statement factories, so its statements
 * are the Postgres wrappers and their result sets read object identifiers as UUIDs.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IStatement;

public class ConnectionPostgres extends ConnectionImpl {

   public ConnectionPostgres(ConnectionServer connServer, int connNum)
   throws SQLException {
      super(connServer, connNum);
   }

   protected IPreparedStatement
   newPreparedStatement(ConnectionServer connServer, PreparedStatement stm) {
      // Both wrappers get the same server, which they call to reopen this connection when
      // execution fails.
      return new PreparedStatementPostgres(connServer, this, stm);
   }

   protected IStatement
   newStatement(ConnectionServer connServer, Statement stm) {
      return new StatementPostgres(connServer, this, stm);
   }

}
