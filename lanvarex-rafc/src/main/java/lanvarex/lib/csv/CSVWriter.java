/*
 * Builds CSV text in memory: each addLine call joins its values with the separator, quotes any
 * value holding the separator, a quote or a line break, and ends the line with "\n". toString
 * returns all lines added so far, and CSVParser.Row.toString reuses prepareItem with a comma.
 */
package lanvarex.lib.csv;

import java.util.Collection;

/**
 * Writes data in CSV format.
 */
public class CSVWriter
{
	public CSVWriter()
	{
		_separator = ',';
	}


	public CSVWriter(char separator)
	{
		_separator = separator;
	}

	/**
	 * Quotes the value when it holds the separator, a quote or a line break.
	 */
	static String prepareItem(String item, char separator)
	{
		if (item.indexOf(separator) < 0 && !item.contains("\"") && item.indexOf('\n') < 0 && item.indexOf('\r') < 0)
			return item;
		return quoteItem(item);
	}

	/**
	 * Wraps the value in quotes and doubles each inner quote, so a"b becomes "a""b".
	 */
	static String quoteItem(String item)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("\"");
		for (char chr : item.toCharArray())
		{
			if (chr == '"')
				sb.append("\"");
			sb.append(chr);
		}
		sb.append("\"");
		return sb.toString();
	}


	public void addLine(String... items)
	{
		StringBuilder line = new StringBuilder();

		for (int i = 0; i < items.length; i++)
		{
			if (i > 0)
				line.append(_separator);
			line.append(prepareItem(items[i], _separator));

		}

		_csv.append(line);
		_csv.append("\n");
	}


	public void addLine(Collection<String> items)
	{
		// Values are written in the collection's iteration order.
		addLine(items.toArray(new String[items.size()]));
	}


	@Override
	public String toString()
	{
		return _csv.toString();
	}

	private final StringBuilder _csv = new StringBuilder();
	private final char _separator;
}
