/*
 * Round-trip tests for the spreadsheet API. Each test builds a document through the interfaces,
 * saves it, and reopens the bytes with POI's XSSFWorkbook to check what ended up in which cell.
 * The assertions show the layout: row 0 holds the sheet title, row 1 the headers, and data rows
 * start at row 2.
 */
package lanvarex.publish.exif.ss;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.annotations.Test;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.Timestamp;

/**
 * Builds xlsx documents through FDocument and reads them back with POI.
 */
public class DocumentTest {
	
	/**
	 * P1: a titled sheet with headers and typed and styled cells, saved to a stream and to a file.
	 */
	@Test
	public void buildAndSave() throws IOException {
		
		IDocument doc = FDocument.createDocumentExcel();
		// POI looks the sheet up by this name; the title set below is separate text placed in row
		// 0.
		ISheet sheet = doc.addSheet("Times");
		sheet.setTitle("Project times");
		sheet.addHeader("User", 20);
		sheet.addHeader("Hours", 10);
		sheet.addHeader("Day", 12);
		sheet.addHeader("Saved", 18);
		// A fifth column with a width only: the header row has a blank cell at index 4, while the
		// title still spans all five columns.
		sheet.addColumn(30);
		
		IRow row = sheet.createRow();
		row.createCell().setValue("alice");
		row.createCell().setValue(7.5);
		ICell cell = row.createCell();
		cell.setValue(Date.getDate(2024, 3, 5));
		cell.setStyle(EStyle.DATE);
		cell = row.createCell();
		// Built from local time in the system zone, so the cell reads back as 09:05 local wherever
		// the test runs.
		cell.setTimestamp(new Timestamp(LocalDateTime.of(2024, 3, 5, 9, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
		cell.setStyle(EStyle.DATETIME);
		cell = row.createCell();
		cell.setValue("home");
		cell.setLink("https://example.org/");
		cell.setStyle(EStyle.LINK);
		
		cell = sheet.createRow().createCell();
		cell.setValue(true);
		// Several style flags combine in one call; the boolean true is written as the text Yes.
		cell.setStyle(EStyle.BOLD, EStyle.ALERT, EStyle.ALIGN_H_RIGHT);
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		File file = Files.createTempFile("p1", ".xlsx").toFile();
		file.deleteOnExit();
		doc.save(file);
		
		// Both saved forms must hold the same content, so the same checks run on each.
		for (byte[] bytes : new byte[][] { out.toByteArray(), Files.readAllBytes(file.toPath()) }) {
			try (Workbook wb = read(bytes)) {
				Sheet s = wb.getSheet("Times");
				DataFormatter fmt = new DataFormatter();
				
				assertEquals(s.getRow(0).getCell(0).getStringCellValue(), "Project times");
				// The title spans A1:E1, one cell for each column added.
				assertEquals(s.getMergedRegion(0).formatAsString(), "A1:E1");
				// The pane is split below the two top rows, the title and the headers.
				assertEquals(s.getPaneInformation().getHorizontalSplitPosition(), 2);
				
				Row hdr = s.getRow(1);
				assertEquals(hdr.getCell(0).getStringCellValue(), "User");
				assertEquals(hdr.getCell(3).getStringCellValue(), "Saved");
				assertEquals(hdr.getCell(4).getCellType(), CellType.BLANK);
				assertEquals(hdr.getCell(0).getCellStyle().getFillForegroundColor(), IndexedColors.GREY_50_PERCENT.getIndex());
				// POI measures widths in 1/256 of a character, so a width of 20 becomes 5120.
				assertEquals(s.getColumnWidth(0), 20 * 256);
				assertEquals(s.getColumnWidth(4), 30 * 256);
				
				Row r = s.getRow(2);
				assertEquals(r.getCell(0).getStringCellValue(), "alice");
				assertEquals(r.getCell(1).getNumericCellValue(), 7.5);
				// DataFormatter applies the cell's date format, which gives ISO text.
				assertEquals(fmt.formatCellValue(r.getCell(2)), "2024-03-05");
				assertEquals(r.getCell(3).getLocalDateTimeCellValue(), LocalDateTime.of(2024, 3, 5, 9, 5));
				// The H:m format does not pad, so 09:05 is displayed as 9:5.
				assertEquals(r.getCell(3).getCellStyle().getDataFormatString(), "yyyy-mm-dd H:m");
				assertEquals(r.getCell(4).getStringCellValue(), "home");
				assertEquals(r.getCell(4).getHyperlink().getAddress(), "https://example.org/");
				assertEquals(font(wb, r.getCell(4)).getUnderline(), Font.U_SINGLE);
				
				Cell c = s.getRow(3).getCell(0);
				assertEquals(c.getStringCellValue(), "Yes");
				assertTrue(font(wb, c).getBold());
				assertEquals(c.getCellStyle().getFillForegroundColor(), IndexedColors.LIGHT_ORANGE.getIndex());
				assertEquals(c.getCellStyle().getAlignment(), HorizontalAlignment.RIGHT);
			}
		}
	}
	
	/**
	 * A title over a single column is written unmerged; a link keeps a number cell's value.
	 */
	@Test
	public void oneColumnTitleAndLinkedNumber() throws IOException {
		
		IDocument doc = FDocument.createDocumentExcel();
		ISheet sheet = doc.addSheet("One");
		sheet.setTitle("Title");
		sheet.addHeader("Hours", 10);
		ICell cell = sheet.createRow().createCell();
		cell.setValue(12.5);
		cell.setLink("https://example.org/");
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		
		try (Workbook wb = read(out.toByteArray())) {
			Sheet s = wb.getSheet("One");
			assertEquals(s.getRow(0).getCell(0).getStringCellValue(), "Title");
			assertEquals(s.getNumMergedRegions(), 0);
			Cell c = s.getRow(2).getCell(0);
			assertEquals(c.getNumericCellValue(), 12.5);
			assertEquals(c.getHyperlink().getAddress(), "https://example.org/");
		}
	}
	
	/**
	 * Finds the font of a cell's style by its index in the workbook.
	 */
	private static Font font(Workbook wb, Cell cell) {
		return wb.getFontAt(cell.getCellStyle().getFontIndexAsInt());
	}
	
	/**
	 * The stream is closed once POI has read it; the workbook stays usable and its caller closes
	 * it.
	 */
	private static Workbook read(byte[] bytes) throws IOException {
		try (InputStream in = new ByteArrayInputStream(bytes)) {
			return new XSSFWorkbook(in);
		}
	}
}
