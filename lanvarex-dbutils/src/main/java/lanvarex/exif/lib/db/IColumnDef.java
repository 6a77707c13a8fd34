/*
 * Read-only description of one table column: its name, mapped type and size.
 */
package lanvarex.exif.lib.db;

public interface IColumnDef {

    String getName();

    EColumnType getType();

    int getSize();
}
