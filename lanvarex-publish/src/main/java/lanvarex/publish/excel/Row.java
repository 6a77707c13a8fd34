/*
 * Collects one row's cells in memory. process writes them into the given POI row at column indexes
 * 0, 1, 2 and so on, in the order createCell was called, so the third created cell lands in column
 * C.
 */
package lanvarex.publish.excel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CreationHelper;

import lanvarex.publish.exif.ss.IRow;

public class Row implements IRow {
	
	/**
	 * Constructor
	 */
	Row() {
	}
	
	@Override
	public Cell createCell() {
		
		Cell cell = new Cell();
		_cells.add(cell);
		
		return cell;
	}
	
	/**
	 * Process the row
	 * 
	 * @param row
	 * @param styleMgr
	 * @param creationHelper
	 */
	void process(org.apache.poi.ss.usermodel.Row row, StyleMgr styleMgr, CreationHelper creationHelper) {
		
		final int cellCount = _cells.size();
		for (int cellIdx = 0; cellIdx < cellCount; cellIdx++) {
			org.apache.poi.ss.usermodel.Cell cell = row.createCell(cellIdx);
			_cells.get(cellIdx).process(cell, styleMgr, creationHelper);
		}
	}
	
	
	private final List<Cell> _cells = new ArrayList<>();
}
