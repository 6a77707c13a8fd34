/*
 * Holds one spreadsheet cell's value, link and style in memory until the workbook is written, then
 * copies them onto a POI cell in process. Each value setter clears the other value fields, so at
 * most one of date, timestamp, number or text is held and the last setter called wins. Booleans
 * are stored as the text "Yes" or "No".
 */
package lanvarex.publish.excel;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Hyperlink;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.Timestamp;
import lanvarex.publish.core.Style;
import lanvarex.publish.exif.ss.EStyle;
import lanvarex.publish.exif.ss.ICell;

public class Cell implements ICell {
	
	/**
	 * Constructor
	 */
	Cell() {
		// An empty argument list gives a mask of 0, so no flags are set until setStyle is called.
		_style = new Style();
	}
	
	@Override
	public void setLink(String target) {
		_url = target;
	}
	
	@Override
	public void setStyle(EStyle... style) {
		
		// Replaces rather than merges: setStyle(BOLD) followed by setStyle(ITALIC) leaves only
		// ITALIC.
		_style = new Style(style);
	}
	
	@Override
	public void setTimestamp(Timestamp value) {
		_timestamp = value;
		_text = null;
		_date = null;
		_number = null;
	}
	
	@Override
	public void setValue(Date value) {
		_date = value;
		_text = null;
		_timestamp = null;
		_number = null;
	}
	
	@Override
	public void setValue(String text) {
		_text = text;
		_date = null;
		_timestamp = null;
		_number = null;
	}
	
	@Override
	public void setValue(boolean value) {
		setValue(value ? "Yes" : "No");
	}
	
	@Override
	public void setValue(double value) {
		_text = null;
		_date = null;
		_timestamp = null;
		_number = value;
	}
	
	/**
	 * Process the cell
	 * 
	 * @param cell
	 * @param styleMgr
	 * @param creationHelper
	 */
	void process(org.apache.poi.ss.usermodel.Cell cell, StyleMgr styleMgr, CreationHelper creationHelper) {
		
		// If no value setter was called, no branch matches and the POI cell gets no value. A
		// timestamp is written down to the minute only.
		if (_date != null)
			cell.setCellValue(LocalDate.of(_date.getYear(), _date.getMonth(), _date.getDay()));
		else if (_timestamp != null)
			cell.setCellValue(LocalDateTime.of(_timestamp.getYear(), _timestamp.getMonth(), _timestamp.getDay(), _timestamp.getHour(), _timestamp.getMinute()));
		else if (_number != null)
			cell.setCellValue(_number);
		else if (_text != null)
			cell.setCellValue(_text);
		
		if (_text != null)
			cell.setCellValue(_text);
		
		// A link keeps the value written above.
		if (_url != null && !_url.isEmpty()) {
			
			Hyperlink href = creationHelper.createHyperlink(HyperlinkType.URL);
			href.setAddress(_url);
			
			cell.setHyperlink(href);
			cell.setHyperlink(href);
		}
		
		// Cells with equal flag sets get the same cached CellStyle instead of a new one each.
		CellStyle style = styleMgr.getStyle(_style);
		cell.setCellStyle(style);
	}
	
	private Date _date = null;
	private Double _number = null;
	private Style _style;
	private String _text = null;
	private Timestamp _timestamp = null;
	private String _url = null;
}
