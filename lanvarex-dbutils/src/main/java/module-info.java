/**
 * The module exports only lanvarex.exif.lib.db; the impl and expimp packages stay internal.
 */
module lanvarex.dbutils {
    requires lanvarex.rafc;
    requires lanvarex.preproc;
    requires org.testng;
    requires java.sql;
    exports lanvarex.exif.lib.db;
}
