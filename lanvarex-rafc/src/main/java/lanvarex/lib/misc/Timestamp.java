/*
 * Holds a point in time as epoch milliseconds and converts to and from java.sql.Timestamp. Each
 * field getter builds a ZonedDateTime in the system default zone on every call, so year, month (1
 * to 12), day, hour and minute depend on that zone. toString uses the local text form of
 * java.sql.Timestamp.
 */
package lanvarex.lib.misc;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * A point in time in epoch milliseconds; the field getters use the default time zone.
 */
public class Timestamp
{
	public Timestamp(long millis)
	{
		_millis = millis;
	}

	public Timestamp(java.sql.Timestamp timestamp)
	{
		this(timestamp.getTime());
	}

	public static Timestamp getCurrent()
	{
		return new Timestamp(System.currentTimeMillis());
	}

	public long getTimeInMillis()
	{
		return _millis;
	}

	public int getYear()
	{
		return toZoned().getYear();
	}

	public int getMonth()
	{
		return toZoned().getMonthValue();
	}

	public int getDay()
	{
		return toZoned().getDayOfMonth();
	}

	public int getHour()
	{
		return toZoned().getHour();
	}

	public int getMinute()
	{
		return toZoned().getMinute();
	}

	public java.sql.Timestamp toSQLTimestamp()
	{
		return new java.sql.Timestamp(_millis);
	}

	@Override
	public String toString()
	{
		return toSQLTimestamp().toString();
	}

	private ZonedDateTime toZoned()
	{
		return Instant.ofEpochMilli(_millis).atZone(ZoneId.systemDefault());
	}

	private final long _millis;
}
