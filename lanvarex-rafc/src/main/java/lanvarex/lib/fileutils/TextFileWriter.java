package lanvarex.lib.fileutils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Writes a text file.
 */

public class TextFileWriter implements Closeable, Appendable {
	/**
	 * Opens a file for writing.
	 * 
	 * @param file File to write.
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	public TextFileWriter(File file) throws UnsupportedEncodingException, FileNotFoundException {
		FileOutputStream stream = new FileOutputStream(file);

		// The file is always written as UTF-8.
		_stream = new OutputStreamWriter(stream, "UTF8");
	}

	/**
	 * Opens the named file for writing.
	 * 
	 * @param filename Name of the file to write.
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	public TextFileWriter(String filename) throws UnsupportedEncodingException, FileNotFoundException {
		this(new File(filename));
	}


	public static void writeFile(File file, String content) throws FileNotFoundException, UnsupportedEncodingException, IOException {
		try (FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8")) {
			osw.write(content);
		}
	}


	/**
	 * Writes a line to the text file and terminates it with \n.
	 * 
	 * @param line
	 * @throws IOException
	 */
	public void writeLine(String line) throws IOException {
		// Always ends the line with "\n", whatever the platform line separator is.
		_stream.write(line);
		_stream.write("\n");
	}


	/**
	 * Closes a resource.
	 * 
	 * @throws IOException
	 */
	@Override
	public void close() throws IOException {
		// A second close does nothing, but writing after close throws NullPointerException.
		if (_stream != null) {
			_stream.close();
			_stream = null;
		}
	}


	private OutputStreamWriter _stream = null;


	@Override
	public Appendable append(CharSequence sequence) throws IOException {
		_stream.write(sequence.toString());
		return this;
	}


	@Override
	public Appendable append(CharSequence sequence, int start, int end) throws IOException {
		CharSequence section = sequence.subSequence(start, end);
		this.append(section);
		return this;
	}


	@Override
	public Appendable append(char c) throws IOException {
		_stream.append(c);
		return this;
	}
}
