/*
 * Builds and checks a database schema from SQL resource files: SQLFolder supplies the ordered
 * table names from tables.list and the statements in each table's .sql file, and each statement
 * runs on its own connection from the connection handler. Existence checks compare those names
 * against the live database's table list. Creation either drops everything and recreates it, or
 * only creates what is missing; dropping runs in reverse list order.
 */
package lanvarex.lib.dbutils.impl;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.EDBCreationPolicy;
import lanvarex.exif.lib.db.IConnection;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IDatabaseCreator;
import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.preproc.exif.XParsing;

public class DatabaseCreator implements IDatabaseCreator {

   public DatabaseCreator(
      DatabaseSpec dbSpec, IConnectionHandler connHndl, String sqlPath) {

      _connHandler = connHndl;
      _sqlFolder = new SQLFolder(dbSpec, sqlPath);
   }

   @Override
   public boolean checkDatabase() throws SQLException, IOException, XParsing {
      boolean modified = false;
      List<String> tableNames = _sqlFolder.getTableNames();
      for (String tableName : tableNames) {
         // checkTable is evaluated before the ||, so every table is checked even after one has
         // already been added.
         boolean tableAdded = checkTable(tableName);
         modified = modified || tableAdded;
      }
      return modified;
   }

   @Override
   public void create(EDBCreationPolicy policy)
   throws IOException, SQLException, XParsing {
      switch (policy) {
         case CREATE_FROM_SCRATCH: createFromScratch(); break;
         case CREATE_IF_NOT_EXISTS: createIfNotExists(); break;
         case DO_NOTHING: break;
         // Reached only by a policy value this switch does not list.
         default: throw new RuntimeException("Unhandled creation policy");
      }
   }

   public void dropTable(String tableName) throws SQLException {
      // A 'v_' prefix marks a view, e.g. 'v_orders' runs 'drop view v_orders'.
      if (tableName.startsWith("v_")) {
         execute("drop view " + tableName);
      } else {
         execute("drop table " + tableName);
      }
   }

   @Override
   public void dropTables()
   throws IOException, SQLException, XParsing {
      List<String> tableNames = _sqlFolder.getTableNames();
      // For a list [a, b, v_c] the drops go v_c, b, a, the reverse of creation order.
      Collections.reverse(tableNames);
      for (String tableName: tableNames) {
         if (existsTable(tableName)) {
            dropTable(tableName);
         }
      }
   }

   @Override
   public void executeSQL(String baseFileName)
   throws SQLException, IOException, XParsing {
      // Table 'users' maps to the file 'users.sql' in the SQL folder.
      String fileName = baseFileName + ".sql";
      List<String> sqlList = _sqlFolder.getSQL(fileName);
      for (String stmSql: sqlList) {
         // Empty strings from the preprocessor are skipped rather than sent as statements.
         if (stmSql.length() > 0) {
            execute(stmSql);
         }
      }
   }

   @Override
   public boolean existsTable(String tableName) throws SQLException {
      // Opens and closes its own connection per call, so checkDatabase takes at least one
      // connection per listed table.
      try (IConnection conn = _connHandler.getConnection()) {
         List<String> tableNames = conn.getTableNames();
         Iterator<String> it = tableNames.iterator();
         while (it.hasNext()) {
            String table = it.next();
            // Case-insensitive, so 'USERS' in the database catalogue matches 'users' in
            // tables.list.
            if (table.equalsIgnoreCase(tableName)) {
               return true;
            }
         }
         return false;
      }
   }

   @Override
   public List<String> getTableNames()
   throws IOException, XParsing {
      return _sqlFolder.getTableNames();
   }

   private boolean checkTable(String tableName)
   throws SQLException, IOException, XParsing {
      boolean tableAdded = false;
      if (!existsTable(tableName)) {
         tableAdded = true;
         executeSQL(tableName);
      }
      return tableAdded;
   }

   private void createFromScratch()
   throws IOException, SQLException, XParsing {
      dropTables();
      List<String> tableNames = _sqlFolder.getTableNames();
      for (String tableName : tableNames) {
         executeSQL(tableName);
      }
   }

   private void createIfNotExists()
   throws IOException, SQLException, XParsing {
      List<String> tableNames = _sqlFolder.getTableNames();
      for (String tableName: tableNames) {
         if (!existsTable(tableName)) {
            executeSQL(tableName);
         }
      }
   }

   private void execute(String stmSql) throws SQLException {
      try (IConnection conn = _connHandler.getConnection()) {
         // Any failure, whether in preparing or executing, is rethrown as an SQLException carrying
         // the statement text.
         try (IPreparedStatement stm = conn.prepareStatement(stmSql)) {
            stm.execute();
         } catch (Throwable e) {
            throw new SQLException("Error executing statement: " + stmSql, e);
         }
      }
   }

   private final IConnectionHandler _connHandler;
   private final SQLFolder _sqlFolder;

}
