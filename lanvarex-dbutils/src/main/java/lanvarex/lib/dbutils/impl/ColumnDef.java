/*
 * Turns one row of JDBC column metadata into a column definition with a name, a size and a column
 * type independent of the driver. Instances are built only inside this package, from the cursor
 * returned by DatabaseMetaData.getColumns, and are read back through the IColumnDef getters.
 */
package lanvarex.lib.dbutils.impl;

import java.sql.ResultSet;
import java.sql.SQLException;

import lanvarex.exif.lib.db.EColumnType;
import lanvarex.exif.lib.db.IColumnDef;

public class ColumnDef implements IColumnDef {

    /**
     * Reads the current row only; the caller advances the cursor. Type names are matched exactly
     * and case-sensitively, so a lower-case name such as "varchar" falls to UNKNOWN.
     */
    ColumnDef(ResultSet set) throws SQLException {
        _name = set.getString("COLUMN_NAME");
        String typeName = set.getString("TYPE_NAME");
        _size = set.getInt("COLUMN_SIZE");

        switch (typeName) {
            case "BINARY":
                _type = EColumnType.BINARY;
                break;
            case "VARCHAR":
                _type = EColumnType.VARCHAR;
                break;
            case "DATE":
                _type = EColumnType.DATE;
                break;
            case "DATETIME":
                _type = EColumnType.DATETIME;
                break;
            case "INT":
                _type = EColumnType.INT32;
                break;
            case "SMALLINT":
                _type = EColumnType.INT16;
                break;
            case "FLOAT":
                _type = EColumnType.FLOAT;
                break;
            case "DOUBLE":
            // DECIMAL is given the same column type as DOUBLE.
            case "DECIMAL":
                _type = EColumnType.DOUBLE;
                break;
            case "BIT":
                // A BIT column counts as BOOLEAN only when the reported size is 3; a BIT of any
                // other size is UNKNOWN.
                if (_size == 3) {  // TODO: Is it allways this way?
                    _type = EColumnType.BOOLEAN;
                } else {
                    _type = EColumnType.UNKNOWN;
                }
                break;
            default:
                // Unmatched type names are printed to standard output before the UNKNOWN fallback.
                System.out.println(typeName);
                _type = EColumnType.UNKNOWN;
        }
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public EColumnType getType() {
        return _type;
    }

    @Override
    public int getSize() {
        return _size;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(getName());
        b.append(", ");
        b.append(getType().toString());
        b.append(", ");
        b.append(getSize());
        return b.toString();
    }

    private final String _name;
    private final int _size;
    private final EColumnType _type;

}
