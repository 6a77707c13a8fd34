package lanvarex.lib.fileutils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 text; the counterpart of TextFileWriter.
 */
public class TextFileReader
{
	public static String readFile(File file) throws IOException
	{
		// Always decoded as UTF-8. Bytes that are not valid UTF-8 become replacement characters
		// instead of throwing.
		return new String(FileUtils.readFile(file), StandardCharsets.UTF_8);
	}

	/**
	 * Reads to the end of the stream and leaves it open.
	 */
	public static String read(InputStream in) throws IOException
	{
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private TextFileReader()
	{
	}
}
