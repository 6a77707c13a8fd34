package lanvarex.lib.csv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses data in CSV format
 */
public class CSVParser
{
	/**
	 * Parses the given CSV text.
	 * 
	 * @param csv
	 *          CSV data
	 */
	public CSVParser(String csv)
	{
		this.parse(csv);
	}




	/**
	 * Returns the parsed rows.
	 * 
	 * @return java.util.List
	 */
	public List<Row> getRows()
	{
		return Collections.unmodifiableList(_rows);
	}


	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (Row r : _rows)
		{
			sb.append(r.toString());
			sb.append("\n");
		}
		return sb.toString();
	}


	private void parse(String csv)
	{
		// Splits on "\n" and on "\r\n", so no "\r" from CRLF input stays in the last value.
		String[] lines = csv.split("\r?\n");
		for (String line : lines)
		{
			processLine(line);
		}
	}



	private void processLine(String l)
	{
		StringBuilder item = new StringBuilder();
		Row row = new Row();
		char sep = _separator.charAt(0);
		int state = 0; // 0 = inside word; 1= inside quotes

		int chrPos = 0;
		int maxPos = l.length();
		char x, y;

		for (int i = 0; i < maxPos; i++)
		{
			x = l.charAt(i);
			// Separators inside quotes are kept as part of the value.
			if (state == 0 && x == sep)
			{
				row.addItem(item.toString());
				item = new StringBuilder();
			}
			else
			{
				// Read the next character
				chrPos = i;
				// Zero stands for "no next character", so a closing quote at the end of the line
				// is not taken as an escaped quote.
				y = chrPos < maxPos - 1 ? l.charAt(chrPos + 1) : 0;

				// Two quotes in a row inside a quoted value stand for one literal quote; outside,
				// they are an empty quoted value.
				if (x == _quote && y == _quote && state != 0)
				{
					item.append(_quote);
					i++;
				}
				else
				{
					if (x == _quote && state == 0)
					{
						state = 1;
					}
					else if (x == _quote && state != 0)
					{
						state = 0;
					}
					else
					{
						item.append(x);
					}
				}
			}
		}
		// The value after the last separator is always added, even when it is empty.
		row.addItem(item.toString());
		_rows.add(row);
	}

	private final char _quote = '"';
	private final List<Row> _rows = new ArrayList<Row>();
	private final String _separator = ",";



	/**
	 * Class row.
	 */
	public class Row
	{
		private Row()
		{
			super();
		}

		public List<String> getItems()
		{
			return Collections.unmodifiableList(_items);
		}


		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < _items.size(); i++)
			{
				if (i > 0)
					sb.append(",");
				// Values with a comma or a quote are quoted again, so the output can be parsed
				// back into the same values.
				sb.append(CSVWriter.prepareItem(_items.get(i), ','));
			}
			return sb.toString();
		}

		private void addItem(String item)
		{
			_items.add(item);
		}

		private final List<String> _items = new ArrayList<String>();
	}
}
