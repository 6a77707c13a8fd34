package lanvarex.publish.exif.ss;

import lanvarex.publish.excel.Document;

/**
 * Entry point for IDocument instances, so callers depend only on the interfaces in this package.
 */
public class FDocument {
	
	/**
	 * Static factory only; not instantiable.
	 */
	private FDocument() {
	}
	
	/**
	 * Creates an empty Excel (xlsx) document.
	 */
	public static IDocument createDocumentExcel() {
		return new Document();
	}
}
