/*
 * Fixed periods in milliseconds, read through getTime; for example MINUTE is 1000 * 60 = 60000.
 */
package lanvarex.lib.scheduler;

public enum ScheduledTime
{
	HOUR(1000 * 60 * 60),
	P24HOURS(1000 * 60 * 60 * 24),
	P12HOURS(1000 * 60 * 60 * 12),
	WEEK(1000 * 60 * 60 * 24 * 7),

	MINUTE(1000 * 60),
	SECOND(1000);

	ScheduledTime(long timems)
	{
		_time = timems;
	}

	public long getTime()
	{
		return _time;
	}

	private final long _time;
}
