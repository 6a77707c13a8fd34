/*
 * Reads SQL resource files from one classpath folder and runs them through the preprocessor, keyed
 * by the database type name, returning the strings it emits in order; tables.list in the same
 * folder supplies the table names the same way.
 */
package lanvarex.lib.dbutils.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.preproc.exif.Preprocessor;
import lanvarex.preproc.exif.XParsing;

public class SQLFolder {

   public SQLFolder(DatabaseSpec dbSpec, String sqlPath) {
      _dbSpec = dbSpec;
      // A missing trailing '/' is added, so 'sql' and 'sql/' both give 'sql/users.sql'.
      if (sqlPath.endsWith("/")) {
         _sqlPath = sqlPath;
      } else {
         _sqlPath = sqlPath + "/";
      }
   }

   public List<String> getSQL(String fileName)
   throws IOException, XParsing {
      String filePath = _sqlPath + fileName;
      // Resolved with Class.getResourceAsStream, so a path without a leading '/' is relative to
      // this class's package.
      InputStream is = getClass().getResourceAsStream(filePath);
      if (is == null) {
         throw new IOException("Cannot open: " + filePath);
      }
      List<String> sqlStrings = new ArrayList<String>();
      String[] symbols = new String[] {
         _dbSpec.getDatabaseType().getName()
      };
      Preprocessor pre = new Preprocessor("--", ";", symbols);
      pre.process(is, (String line) -> sqlStrings.add(line));
      return sqlStrings;
   }

   public List<String> getTableNames() throws IOException, XParsing {
      return getSQL("tables.list");
   }

   private final DatabaseSpec _dbSpec;
   private final String _sqlPath;

}
