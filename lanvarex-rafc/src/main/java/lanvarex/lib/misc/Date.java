/*
 * Wraps a LocalDate, so instances never change and addDays returns a new Date. The getDate
 * variants turn invalid input into IllegalArgumentException or ParseException instead of java.time
 * exceptions.
 */
package lanvarex.lib.misc;

import java.text.ParseException;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.IsoFields;

/**
 * An immutable calendar date without time. The text form is ISO yyyy-MM-dd; weeks follow ISO-8601
 * (day 1 = Monday).
 */
public class Date implements Comparable<Date>
{
	private Date(LocalDate date)
	{
		_date = date;
	}

	/**
	 * The month is 1-based; day 31 in month 4 is rejected with IllegalArgumentException because
	 * April has 30 days.
	 */
	public static Date getDate(int year, int month, int day)
	{
		try
		{
			return new Date(LocalDate.of(year, month, day));
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static Date getDate(String date) throws ParseException
	{
		try
		{
			return fromDateString(date);
		}
		catch (DateTimeParseException e)
		{
			// getErrorIndex gives the character position where parsing stopped.
			throw new ParseException(e.getMessage(), e.getErrorIndex());
		}
	}

	/**
	 * Unlike getDate(String), this lets a malformed string escape as an unchecked
	 * DateTimeParseException.
	 */
	public static Date fromDateString(String date)
	{
		return new Date(LocalDate.parse(date));
	}

	public static Date getCurrent()
	{
		return new Date(LocalDate.now());
	}

	public static Date fromTimestamp(Timestamp timestamp)
	{
		// Converts through the system default zone, so the same instant can give different dates
		// on machines in different zones.
		return new Date(Instant.ofEpochMilli(timestamp.getTimeInMillis()).atZone(ZoneId.systemDefault()).toLocalDate());
	}

	public static int getDaysInMonth(int year, int month)
	{
		try
		{
			return YearMonth.of(year, month).lengthOfMonth();
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * The result is 52 or 53.
	 */
	public static int getNumberOfWeeks(int year)
	{
		// 28 December always lies in the last ISO week of its year.
		return LocalDate.of(year, 12, 28).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	/**
	 * dayOfWeek runs from 1 = Monday to 7 = Sunday. The year is the ISO week-based year, so day 1
	 * of week 1 can fall in the previous December.
	 */
	public static Date getDateFromWeek(int year, int week, int dayOfWeek)
	{
		// 4 January always lies in ISO week 1.
		return new Date(LocalDate.of(year, 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week).with(ChronoField.DAY_OF_WEEK, dayOfWeek));
	}

	public Date addDays(int days)
	{
		return new Date(_date.plusDays(days));
	}

	public int getYear()
	{
		return _date.getYear();
	}

	public int getMonth()
	{
		return _date.getMonthValue();
	}

	public int getDay()
	{
		return _date.getDayOfMonth();
	}

	public int getWeekDay()
	{
		return _date.getDayOfWeek().getValue();
	}

	/**
	 * valueOf takes the calendar fields of the local date, not an instant.
	 */
	public java.sql.Date toSQLDate()
	{
		return java.sql.Date.valueOf(_date);
	}

	@Override
	public int compareTo(Date o)
	{
		return _date.compareTo(o._date);
	}

	@Override
	public boolean equals(Object o)
	{
		// Equality and ordering both follow the wrapped date, so equal dates also compare as 0.
		return o instanceof Date && _date.equals(((Date) o)._date);
	}

	@Override
	public int hashCode()
	{
		return _date.hashCode();
	}

	@Override
	public String toString()
	{
		return _date.toString();
	}

	private final LocalDate _date;
}
