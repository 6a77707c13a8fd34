package lanvarex.exif.lib.db;

/**
 * Column types that ColumnDef maps from the JDBC metadata.
 */
public enum EColumnType {
    /**
     * UNKNOWN is an ordinary constant, so switches over this type need a case for it.
     */
    BINARY, VARCHAR, DATE, DATETIME, INT32, INT16, FLOAT, DOUBLE, BOOLEAN, UNKNOWN
}
