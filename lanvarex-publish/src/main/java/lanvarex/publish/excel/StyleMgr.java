/*
 * Turns the flag sets held in Style into POI cell styles for one workbook and caches them. The
 * cache is a TreeMap ordered by Style.compareTo, which compares the comma-joined flag names, so
 * two Style instances with the same flags find the same entry. createStyle builds a new font and
 * cell style from the flags and applies a fixed precedence where flags conflict.
 */
package lanvarex.publish.excel;

import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

import lanvarex.publish.core.Style;
import lanvarex.publish.exif.ss.EStyle;

class StyleMgr {
	
	/**
	 * Constructor
	 * 
	 * @param workbook
	 */
	StyleMgr(Workbook workbook) {
		_workbook = workbook;
	}
	
	/**
	 * Get the CellStyle for a given Style
	 * 
	 * @param style
	 * @return
	 */
	CellStyle getStyle(Style style) {
		
		// On a miss the style is built and stored, so the next request for the same flags returns
		// the same CellStyle object.
		CellStyle cellStyle = _styles.get(style);
		if (cellStyle == null) {
			cellStyle = createStyle(style);
			_styles.put(style, cellStyle);
		}
		
		return cellStyle;
	}
	
	private Font createFont(Workbook workbook, int size) {
		
		Font font = workbook.createFont();
		font.setFontName("Trebuchet MS");
		font.setFontHeightInPoints((short) size);
		
		return font;
	}
	
	private CellStyle createStyle(Style style) {
		
		// Cells get a thin black border on all four sides, except for titles. A title is also
		// always bold and uses the 13-point font instead of the 10-point one.
		boolean doOutline = true;
		boolean doBold = style.hasStyle(EStyle.BOLD);
		Font font;
		
		if (style.hasStyle(EStyle.TITLE)) {
			font = createFont(_workbook, FONT_BIG);
			doBold = true;
			doOutline = false;
			
		} else {
			font = createFont(_workbook, FONT_NORMAL);
		}
		
		if (doBold)
			font.setBold(true);
		
		if (style.hasStyle(EStyle.ITALIC))
			font.setItalic(true);
		
		// Links are blue and underlined and other text is black. A HEADER flag below then sets the
		// font to white, which overrides both.
		if (style.hasStyle(EStyle.LINK)) {
			font.setColor(IndexedColors.BLUE.getIndex());
			font.setUnderline(Font.U_SINGLE);
			
		} else {
			font.setColor(IndexedColors.BLACK.getIndex());
		}
		
		CellStyle result = _workbook.createCellStyle();
		result.setFont(font);
		
		result.setWrapText(true);
		
		if (style.hasStyle(EStyle.HEADER)) {
			result.setFillForegroundColor(IndexedColors.GREY_50_PERCENT.getIndex());
			result.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			font.setColor(IndexedColors.WHITE.getIndex());
		}
		
		// This check runs after HEADER, so a style with both flags gets the light orange fill and
		// keeps the white font.
		if (style.hasStyle(EStyle.ALERT)) {
			result.setFillForegroundColor(IndexedColors.LIGHT_ORANGE.getIndex());
			result.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		
		if (doOutline) {
			result.setBorderRight(BorderStyle.THIN);
			result.setRightBorderColor(IndexedColors.BLACK.getIndex());
			
			result.setBorderLeft(BorderStyle.THIN);
			result.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			
			result.setBorderTop(BorderStyle.THIN);
			result.setTopBorderColor(IndexedColors.BLACK.getIndex());
			
			result.setBorderBottom(BorderStyle.THIN);
			result.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		}
		
		// Only one horizontal alignment applies: center wins over left, and left over right.
		// Without any of these flags the POI default stays. Vertical alignment follows the same
		// order: center, top, bottom.
		if (style.hasStyle(EStyle.ALIGN_H_CENTER))
			result.setAlignment(HorizontalAlignment.CENTER);
		
		else if (style.hasStyle(EStyle.ALIGN_H_LEFT))
			result.setAlignment(HorizontalAlignment.LEFT);
		
		else if (style.hasStyle(EStyle.ALIGN_H_RIGHT))
			result.setAlignment(HorizontalAlignment.RIGHT);
		
		if (style.hasStyle(EStyle.ALIGN_V_CENTER))
			result.setVerticalAlignment(VerticalAlignment.CENTER);
		
		else if (style.hasStyle(EStyle.ALIGN_V_TOP))
			result.setVerticalAlignment(VerticalAlignment.TOP);
		
		else if (style.hasStyle(EStyle.ALIGN_V_BOTTOM))
			result.setVerticalAlignment(VerticalAlignment.BOTTOM);
		
		// DATE takes precedence over DATETIME when both flags are set. The format string is
		// registered with the workbook, and the index it returns is stored on the style.
		if (style.hasStyle(EStyle.DATE)) {
			CreationHelper creationHelper = _workbook.getCreationHelper();
			short format = creationHelper.createDataFormat().getFormat("yyyy-mm-dd");
			result.setDataFormat(format);
			
		} else if (style.hasStyle(EStyle.DATETIME)) {
			CreationHelper creationHelper = _workbook.getCreationHelper();
			short format = creationHelper.createDataFormat().getFormat("yyyy-mm-dd H:m");
			result.setDataFormat(format);
		}
		
		return result;
	}
	
	/**
	 * Font sizes in points.
	 */
	private static final int FONT_BIG = 13;
	private static final int FONT_NORMAL = 10;
	
	private final Map<Style, CellStyle> _styles = new TreeMap<>();
	private final Workbook _workbook;
}
