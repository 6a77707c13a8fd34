/*
 * Row contract whose single operation, createCell, yields an ICell.
 */
package lanvarex.publish.exif.ss;

public interface IRow {
	ICell createCell();
}
