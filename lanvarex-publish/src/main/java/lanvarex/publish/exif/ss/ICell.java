/*
 * One spreadsheet cell: its setters write a typed value, a hyperlink target or a set of style
 * flags.
 */
package lanvarex.publish.exif.ss;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.Timestamp;

public interface ICell {
	void setLink(String target);
	
	/**
	 * Replaces the style of this cell.
	 */
	void setStyle(EStyle... style);
	
	void setTimestamp(Timestamp value);
	
	void setValue(Date value);
	
	void setValue(String text);
	
	void setValue(boolean value);
	
	void setValue(double value);
}
