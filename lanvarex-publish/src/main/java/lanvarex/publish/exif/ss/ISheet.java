package lanvarex.publish.exif.ss;

public interface ISheet {
	/**
	 * Adds a column without header text; width in characters.
	 */
	void addColumn(int width);
	
	/**
	 * Adds a header column; width in characters.
	 */
	void addHeader(String text, int width);
	
	/**
	 * Creates a new row in this sheet.
	 */
	IRow createRow();
	
	/**
	 * The title takes the first row and is merged across all columns when there is more than one.
	 * Headers go to the second row.
	 */
	void setTitle(String title);
}
