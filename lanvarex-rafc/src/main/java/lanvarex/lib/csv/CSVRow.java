package lanvarex.lib.csv;

import java.util.List;

/**
 * A row of CSV values.
 */
public class CSVRow
{
	public boolean getBoolValue(int itemNo)
	{
		return getIntValue(itemNo) != 0;
	}


	/**
	 * Gives 0 for text that is not numeric; an itemNo outside the row throws
	 * IndexOutOfBoundsException.
	 */
	public double getDoubleValue(int itemNo)
	{
		String s = _values.get(itemNo);
		double d;
		try
		{
			d = Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			d = 0;
		}

		return d;
	}


	/**
	 * Gives 0 for text that is not an integer, including "1.5".
	 */
	public int getIntValue(int itemNo)
	{
		String s = _values.get(itemNo);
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


	/**
	 * Returns the value at the given position.
	 * 
	 * @return java.lang.String
	 */
	public String getStringValue(int itemNo)
	{
		return _values.get(itemNo);
	}


	/**
	 * Returns the number of values.
	 * 
	 * @return int
	 */
	public int size()
	{
		return _values.size();
	}


	@Override
	public String toString()
	{
		return _values.toString();
	}

	private final List<String> _values;

	/**
	 * Keeps the given list as is and does not copy it, so a later change to that list shows in
	 * this row.
	 */
	CSVRow(List<String> items)
	{
		super();
		_values = items;
	}
}
