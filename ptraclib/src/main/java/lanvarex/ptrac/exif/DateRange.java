package lanvarex.ptrac.exif;

import lanvarex.lib.misc.Date;

/**
 * Immutable date range, both ends inclusive; an unset end means unbounded.
 */
public class DateRange
{
	private final Date _from;
	private final Date _to;

	// ----

	/**
	 * Constructor.
	 * 
	 * @param from First date, optional
	 * @param to Last date, optional
	 */
	public DateRange(Date from, Date to)
	{
		// The ends are not compared, so from may lie after to.
		_from = from;
		_to = to;
	}

	// ----

	/**
	 * Returns the range from the 1st of January to the 31st of December of the given year.
	 * 
	 * @param year The year
	 * @return The date range
	 */
	public static DateRange getYearRange(int year)
	{
		return new DateRange(Date.getDate(year, 1, 1), Date.getDate(year, 12, 31));
	}

	/**
	 * Returns the first date.
	 * 
	 * @return The first date, may be null
	 */
	public Date getFrom()
	{
		return _from;
	}

	/**
	 * Returns the last date.
	 * 
	 * @return The last date, may be null
	 */
	public Date getTo()
	{
		return _to;
	}

	@Override
	public String toString()
	{
		// An unset end prints as "null".
		return _from + " - " + _to;
	}
}
