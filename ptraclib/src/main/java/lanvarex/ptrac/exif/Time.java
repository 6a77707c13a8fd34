package lanvarex.ptrac.exif;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Immutable time duration in minutes, may be negative.
 */
public class Time
{
	private final int _minutes;

	// ----

	/**
	 * Constructor, zero minutes.
	 */
	public Time()
	{
		this(0);
	}

	/**
	 * Constructor.
	 * 
	 * @param minutes Number of minutes
	 */
	public Time(int minutes)
	{
		_minutes = minutes;
	}

	/**
	 * Constructor parsing a time text: clock time "[-]H:MM", decimal hours "[-]H[.h]" or minutes
	 * "m[-]N". A null or blank text is zero minutes.
	 * 
	 * @param text Time text, optional
	 * @throws XIllegalTimeFormat Invalid time text
	 */
	public Time(String text) throws XIllegalTimeFormat
	{
		_minutes = parse(text);
	}

	// ----

	/**
	 * Returns a new time holding the sum of this time and the given one.
	 * 
	 * @param time Time to add, null counts as zero
	 * @return The sum
	 */
	public Time add(Time time)
	{
		return new Time(_minutes + (time == null ? 0 : time._minutes));
	}

	/**
	 * Returns the number of minutes.
	 * 
	 * @return The minutes
	 */
	public int getValue()
	{
		return _minutes;
	}

	/**
	 * Returns a new time holding this time less the given one.
	 * 
	 * @param time Time to subtract, null counts as zero
	 * @return The difference
	 */
	public Time subtract(Time time)
	{
		return new Time(_minutes - (time == null ? 0 : time._minutes));
	}

	/**
	 * Returns the time as clock text "[-]H:MM", e.g. "1:30" or "-0:45".
	 * 
	 * @return The clock text
	 */
	public String toClockTime()
	{
		int abs = Math.abs(_minutes);

		return String.format("%s%d:%02d", _minutes < 0 ? "-" : "", abs / 60, abs % 60);
	}

	/**
	 * Returns the time in decimal hours, e.g. 1.5 for 90 minutes.
	 * 
	 * @return The decimal hours
	 */
	public double toDecimalTime()
	{
		return _minutes / 60.0;
	}

	// ----

	private static int parse(String text) throws XIllegalTimeFormat
	{
		if (text == null || text.isBlank())
			return 0;

		String s = text.trim();
		Matcher m;

		try
		{
			if ((m = MINUTES.matcher(s)).matches())
				return Integer.parseInt(m.group(1));

			int minutes;

			if ((m = CLOCK.matcher(s)).matches())
				minutes = (m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2))) * 60 + Integer.parseInt(m.group(3));
			else if ((m = DECIMAL.matcher(s)).matches())
				minutes = (int) Math.round(Double.parseDouble(m.group(2).replace(',', '.')) * 60);
			else
				throw new XIllegalTimeFormat("Illegal time: " + text);

			return m.group(1).isEmpty() ? minutes : -minutes;
		}
		catch (NumberFormatException e)
		{
			// Numbers too large for an int
			throw new XIllegalTimeFormat("Illegal time: " + text);
		}
	}

	private static final Pattern CLOCK = Pattern.compile("(-?)(\\d*):([0-5]\\d)");
	private static final Pattern DECIMAL = Pattern.compile("(-?)(\\d+(?:[.,]\\d*)?|[.,]\\d+)");
	private static final Pattern MINUTES = Pattern.compile("m(-?\\d+)");
}
