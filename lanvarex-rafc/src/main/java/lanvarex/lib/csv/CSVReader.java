package lanvarex.lib.csv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lanvarex.lib.fileutils.InvalidCSVFileException;
import lanvarex.lib.misc.StringIgnoreCaseComparator;

/**
 * Reads CSV data. The first row must contain the names of the respective fields.
 */
public class CSVReader
{
	/**
	 * The first row gives the field names and every later row becomes a Row keyed by those names.
	 */
	public CSVReader(String str) throws InvalidCSVFileException
	{
		_parser = new CSVParser(str);
		List<CSVParser.Row> rows = _parser.getRows();

		int cnt = rows.size();

		// Empty file or no names?
		if (cnt < 2)
			throw new InvalidCSVFileException("Must a least have two rows");

		// Process the first row
		processHeaderLine(rows.get(0));

		// Process the rest of the payload
		for (int i = 1; i < cnt; i++)
		{
			// An empty line in the data still becomes a row, holding one empty value for the first
			// field.
			processLine(rows.get(i));
		}
	}



	public List<Row> getRows()
	{
		return Collections.unmodifiableList(_specs);
	}

	private void processHeaderLine(CSVParser.Row row)
	{
		List<String> items = row.getItems();
		_fieldNames.addAll(items);
	}

	private void processLine(CSVParser.Row row)
	{
		List<String> items = row.getItems();

		Row spec = new Row();
		// Values after the last field name have no name to be found by, e.g. after a trailing comma.
		int cnt = Math.min(items.size(), _fieldNames.size());

		// Fill a new row and add it to the list
		for (int fieldNumber = 0; fieldNumber < cnt; fieldNumber++)
		{
			spec.addItem(fieldNumber, items.get(fieldNumber));
		}

		this._specs.add(spec);
	}

	private final List<String> _fieldNames = new ArrayList<String>();
	private final CSVParser _parser;
	private final List<Row> _specs = new ArrayList<Row>();



	/**
	 * 
	 * CLASS Row.
	 */
	public class Row
	{
		private Row()
		{
			// Field names are looked up case-insensitively, so "Name" and "NAME" refer to the same
			// value.
			_values = new TreeMap<String, String>(new StringIgnoreCaseComparator());
		}

		public boolean getBoolValue(String fieldName)
		{
			// Any value that is not an integer counts as false.
			return getIntValue(fieldName) != 0;
		}


		/**
		 * Returns 0 when the value is not numeric or the field is missing.
		 */
		public double getDoubleValue(String fieldName)
		{
			String s = _values.get(fieldName);
			double d;
			try
			{
				d = s == null ? 0 : Double.parseDouble(s);
			}
			catch (NumberFormatException e)
			{
				d = 0;
			}

			return d;
		}


		/**
		 * Non-integers such as "1.5" give 0; a field that is missing gives null, and parseInt
		 * throws NumberFormatException on null, so this also returns 0.
		 */
		public int getIntValue(String fieldName)
		{
			String s = _values.get(fieldName);
			int i;
			try
			{
				i = Integer.parseInt(s);
			}
			catch (NumberFormatException e)
			{
				i = 0;
			}

			return i;
		}


		public String getValue(String fieldName)
		{
			return _values.get(fieldName);
		}

		public boolean hasValue(String fieldName)
		{
			return _values.containsKey(fieldName);
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> value : _values.entrySet())
			{
				sb.append(value.getKey());
				sb.append("=");
				sb.append(value.getValue());
				sb.append("\n");
			}
			return sb.toString();
		}

		private void addItem(int fieldNo, String item)
		{
			// Header names that repeat, even only in case, map to one key, so the later column
			// overwrites the earlier one.
			String fieldName = _fieldNames.get(fieldNo);
			if (item == null)
				_values.put(fieldName, "");
			else
				_values.put(fieldName, item);
		}


		private final Map<String, String> _values;
	}
}
