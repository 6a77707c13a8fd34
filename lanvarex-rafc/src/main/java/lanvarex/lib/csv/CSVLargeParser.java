package lanvarex.lib.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Streams CSV line by line and hands each parsed row to a listener, so the whole input is never
 * held in memory.
 */
public class CSVLargeParser
{
	public CSVLargeParser(InputStream stream)
	{
		_in = stream;
	}

	public void parse(CSVListener listener) throws UnsupportedEncodingException, IOException
	{
		// The stream is always decoded as UTF-8, whatever encoding the data really has.
		InputStreamReader isr = new InputStreamReader(_in, "UTF-8");
		_reader = new BufferedReader(isr);
		String l;
		CSVRow row;

		// Each physical line is one record, so a quoted value that spans a line break is split
		// into two rows.
		while ((l = readLine()) != null)
		{
			row = processLine(l);
			try
			{
				// A failing listener does not stop parsing; the offending line is printed and the
				// next line is processed.
				listener.row(row);
			}
			catch (Exception e)
			{
				System.err.println("Error: " + l);
			}
		}
	}


	/**
	 * Reads a line. Returns {@code null} at the end of file or stream.
	 * 
	 * @return The line read, or null if all data has been read.
	 * @throws IOException
	 */
	public String readLine() throws IOException
	{
		// Only set inside parse, so calling this before parse throws.
		if (_reader == null)
			throw new IOException("File not open.");
		return _reader.readLine();
	}

	/**
	 * Parses the line.
	 */

	private CSVRow processLine(String l)
	{
		StringBuilder val = new StringBuilder();
		List<String> row = new ArrayList<String>();
		char sep = _separator.charAt(0);
		// A quote toggles the state; separators are only honoured outside quotes.
		int state = 0; // 0 = inside word; 1= inside quotes

		String item;
		int chrPos = 0;
		int maxPos = l.length();
		char x, y;

		for (int i = 0; i < maxPos; i++)
		{
			x = l.charAt(i);
			if (state == 0 && x == sep)
			{
				item = val.toString();
				row.add(item);
				val = new StringBuilder();
			}
			else
			{
				// Read the next character
				chrPos = i;
				// Zero marks "no next character" at the end of the line, so a trailing quote never
				// matches a doubled quote.
				y = chrPos < maxPos - 1 ? l.charAt(chrPos + 1) : 0;

				// A doubled quote inside quotes yields one literal quote and skips the second quote;
				// outside quotes it is an empty quoted value.
				if (x == _quote && y == _quote && state != 0)
				{
					val.append(_quote);
					i++;
				}
				else if (x == _quote && state == 0)
				{
					state = 1;
				}
				else if (x == _quote && state != 0)
				{
					state = 0;
				}
				else
				{
					val.append(x);
				}
			}
		}

		// The last value is always added, so an empty line gives one empty value and "a," gives
		// two values.
		row.add(val.toString());
		return new CSVRow(row);
	}

	private final InputStream _in;
	private BufferedReader _reader = null;
	private final String _separator = ",";
	private final char _quote = '"';
}
