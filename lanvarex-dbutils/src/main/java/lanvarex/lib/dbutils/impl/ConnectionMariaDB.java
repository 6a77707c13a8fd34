/*
 * Connection wrapper used for both MariaDB and MySQL specs; it keeps the base class behaviour and
 * only supplies the MariaDB statement wrappers, each given the server and this connection.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IStatement;

public class ConnectionMariaDB extends ConnectionImpl {

    public ConnectionMariaDB(ConnectionServer server, int number) throws SQLException {
        super(server, number);
    }

    @Override
    protected IPreparedStatement newPreparedStatement(ConnectionServer server, PreparedStatement pstmt) {
        return new PreparedStatementMariaDB(server, this, pstmt);
    }

    @Override
    protected IStatement newStatement(ConnectionServer server, Statement stmt) {
        return new StatementMariaDB(server, this, stmt);
    }

}
