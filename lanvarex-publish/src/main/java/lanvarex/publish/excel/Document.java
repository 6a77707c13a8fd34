/*
 * Builds an .xlsx workbook. Sheets are added through addSheet and filled in memory, and on the
 * first save every sheet is written into the POI workbook in creation order before it is
 * serialized. One StyleMgr is shared by all sheets, so equal flag sets map to one cell style for
 * the whole workbook.
 */
package lanvarex.publish.excel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import lanvarex.publish.exif.ss.IDocument;

public class Document implements IDocument {
	
	public Document() {
		_styleMgr = new StyleMgr(_workbook);
	}
	
	@Override
	public Sheet addSheet(String title) {
		org.apache.poi.ss.usermodel.Sheet sheet = _workbook.createSheet(title);
		
		Sheet result = new Sheet(sheet, _styleMgr);
		_sheets.add(result);
		
		return result;
	}
	
	@Override
	public void save(File file) throws IOException {
		try (OutputStream temp = new FileOutputStream(file)) {
			save(temp);
		}
	}
	
	@Override
	public void save(OutputStream out) throws IOException {
		
		// The flag makes a later save write the already built workbook again instead of creating
		// its rows a second time.
		if(!_processed) {
			CreationHelper creationHelper = _workbook.getCreationHelper();
			_sheets.forEach((sheet) -> sheet.process(creationHelper));
			_processed = true;
		}

		_workbook.write(out);
	}
	
	
	private boolean _processed = false;
	private final List<Sheet> _sheets = new ArrayList<>();
	private final StyleMgr _styleMgr;
	private final Workbook _workbook = new XSSFWorkbook();
}
