package lanvarex.publish.exif.ss;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Built in memory and can be saved more than once; the test saves the same document to a stream
 * and then to a file.
 */
public interface IDocument {
	/**
	 * Adds a new sheet with the given name.
	 */
	ISheet addSheet(String title);
	
	/**
	 * Saves the document to the given file.
	 */
	void save(File file) throws IOException;
	
	/**
	 * Saves the document to the given stream, which stays open.
	 */
	void save(OutputStream out) throws IOException;
}
