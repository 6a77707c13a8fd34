/*
 * Describes one worksheet in memory: column widths with optional header texts, an optional title
 * and the data rows. When the document is saved, process turns these into POI rows. From the top,
 * the rows are the title, the header row and then the data rows, and the title and header rows are
 * written only when needed. Every part shares the document's StyleMgr.
 */
package lanvarex.publish.excel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

import lanvarex.publish.core.Style;
import lanvarex.publish.exif.ss.EStyle;
import lanvarex.publish.exif.ss.ISheet;

public class Sheet implements ISheet {
	
	/**
	 * Constructor
	 */
	Sheet(org.apache.poi.ss.usermodel.Sheet sheet, StyleMgr styleMgr) {
		_sheet = sheet;
		_styleMgr = styleMgr;
	}
	
	@Override
	public void addColumn(int width) {
		// A column with null text still gets its width. It also gets a styled but empty header
		// cell whenever another column has header text.
		_headers.add(new Header(null, width));
	}
	
	@Override
	public void addHeader(String text, int width) {
		_headers.add(new Header(text, width));
	}
	
	@Override
	public Row createRow() {
		
		// Add a new row
		Row row = new Row();
		_rows.add(row);
		
		return row;
	}
	
	@Override
	public void setTitle(String title) {
		_title = title;
	}
	
	/**
	 * Process the sheet
	 * 
	 * @param creationHelper
	 */
	void process(CreationHelper creationHelper) {
		
		_sheet.getPrintSetup().setLandscape(true);
		_sheet.setFitToPage(true);
		_sheet.setHorizontallyCenter(true);
		
		int rowIdx = 0;
		int colCount = _headers.size();
		
		if (_title != null && !_title.isEmpty()) {
			org.apache.poi.ss.usermodel.Row row = _sheet.createRow(0);
			row.setHeightInPoints(45);
			
			// The post-increment uses rowIdx, still 0, as the column index, so the title goes in
			// A1. It then advances rowIdx to 1, so the header row follows the title.
			org.apache.poi.ss.usermodel.Cell cell = row.createCell(rowIdx++);
			cell.setCellValue(_title);
			
			Style style = new Style(EStyle.TITLE, EStyle.ALIGN_H_CENTER, EStyle.ALIGN_V_CENTER);
			cell.setCellStyle(_styleMgr.getStyle(style));
			
			// Merges the title across all declared columns, e.g. 3 columns gives $A$1:$C$1; fewer
			// than two columns leave A1 unmerged.
			String sCol = CellReference.convertNumToColString(colCount - 1);
			String ref = String.format("$A$1:$%s$1", sCol);
			if (colCount > 1)
				_sheet.addMergedRegion(CellRangeAddress.valueOf(ref));
		}
		
		boolean hasHeaders = false;
		for (Header hdr : _headers) {
			if (hdr._text != null) {
				hasHeaders = true;
				break;
			}
		}
		
		if (hasHeaders) {
			org.apache.poi.ss.usermodel.Row row = _sheet.createRow(rowIdx++);
			row.setHeightInPoints(40);
			
			// Add headers
			for (int colIdx = 0; colIdx < colCount; colIdx++) {
				
				Header header = _headers.get(colIdx);
				org.apache.poi.ss.usermodel.Cell cell = row.createCell(colIdx);
				
				if (header._text != null)
					cell.setCellValue(header._text);
				
				Style style = new Style(EStyle.HEADER, EStyle.ALIGN_H_CENTER, EStyle.ALIGN_V_CENTER);
				cell.setCellStyle(_styleMgr.getStyle(style));
				
				// POI measures column width in 1/256 of a character width, so a width of 20
				// becomes 5120.
				_sheet.setColumnWidth(colIdx, header._width * 256);
			}
			
			// Freezes every row above rowIdx. With a title and headers rowIdx is 2, so rows 1 and
			// 2 stay in view while scrolling.
			_sheet.createFreezePane(0, rowIdx);
			
		} else {
			// Size columns
			for (int colIdx = 0; colIdx < colCount; colIdx++) {
				
				Header header = _headers.get(colIdx);
				_sheet.setColumnWidth(colIdx, header._width * 256);
			}
		}
		
		// Process rows
		final int rowCount = _rows.size();
		for (int idx = 0; idx < rowCount; idx++) {
			// Data rows continue from rowIdx, so they start at row index 0, 1 or 2, depending on
			// whether a title and a header row were written.
			org.apache.poi.ss.usermodel.Row row = _sheet.createRow(rowIdx++);
			_rows.get(idx).process(row, _styleMgr, creationHelper);
		}
	}
	
	
	
	private class Header {
		
		Header(String text, int width) {
			_text = text;
			_width = width;
		}
		
		private final String _text;
		private final int _width;
	}
	
	private final List<Header> _headers = new ArrayList<>();
	private final List<Row> _rows = new ArrayList<>();
	private final org.apache.poi.ss.usermodel.Sheet _sheet;
	private final StyleMgr _styleMgr;
	private String _title;
}
