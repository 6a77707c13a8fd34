package lanvarex.lib.misc;

/**
 * Simple class to handle time in millisecond based format.
 */
public class Time implements Comparable<Time> {
	/**
	 * Compares this time with another time.
	 * 
	 * @param other A time to compare to.
	 * @return -1 if the time is lower, 1 if the time is higher and zero if equal.
	 */
	@Override
	public int compareTo(Time other) {
		if (_millis < other._millis) {
			return -1;
		} else if (_millis > other._millis) {
			return 1;
		}
		return 0;
	}

	/**
	 * Returns days part of the time.
	 * 
	 * @return Days part of the time.
	 */
	public int getDays() {
		// Integer division; a negative total gives zero or negative parts, which are formatted as
		// they are.
		return (int)(_millis / MSECS_PER_DAY);
	}

	/**
	 * Returns a formatted string of the time.
	 * 
	 * @return Formatted string of the time.
	 */
	public String getFormattedMillis() {
		int days = getDays();
		int hours = getHours();
		int minutes = getMinutes();
		int seconds = getSeconds();
		int millis = getMillis();

		// The days part is shown only when it is positive; for example, 90061001 ms formats as "1D
		// 01:01:01.001".
		if (days > 0) {
			return String.format("%dD %02d:%02d:%02d.%03d", days, hours, minutes, seconds, millis);
		} else {
			return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
		}
	}

	/**
	 * Returns a formatted string of the time at second resolution.
	 * 
	 * @return Formatted string of the time.
	 */
	public String getFormattedSec() {
		int days = getDays();
		int hours = getHours();
		int minutes = getMinutes();
		int seconds = getSeconds();

		if (days > 0) {
			return String.format("%dD %02d:%02d:%02d", days, hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		}
	}

	/**
	 * Returns hours part of the time.
	 * 
	 * @return Hours part of the time.
	 */
	public int getHours() {
		// The remainder within the day is taken first so hours stay in 0-23.
		return (int)((_millis % MSECS_PER_DAY) / MSECS_PER_HOUR);
	}

	/**
	 * Returns milliseconds part of the time.
	 * 
	 * @return Milliseconds part of the time.
	 */
	public int getMillis() {
		return (int)(_millis % 1000);
	}

	/**
	 * Returns minutes part of the time.
	 * 
	 * @return Minutes part of the time.
	 */
	public int getMinutes() {
		return (int)((_millis % MSECS_PER_HOUR) / MSECS_PER_MIN);
	}

	/**
	 * Returns seconds part of the time.
	 * 
	 * @return Seconds part of the time.
	 */
	public int getSeconds() {
		// Gives the same result as (_millis % MSECS_PER_MIN) / 1000 for non-negative values.
		return (int)((_millis / 1000) % SECS_PER_MIN);
	}

	/**
	 * Returns the total number of milliseconds of the time.
	 * 
	 * @return Total number of milliseconds of the time.
	 */
	public long getTotalMillis() {
		return _millis;
	}

	@Override
	public String toString() {
		return getFormattedMillis();
	}

	/**
	 * Constructor.
	 */
	public Time() {
		_millis = 0;
	}

	/**
	 * Create a time based on a number of milliseconds.
	 * 
	 * @param millis Number of milliseconds to base the time on.
	 */
	public Time(long millis) {
		_millis = millis;
	}

	/**
	 * Returns a time object based on clock specification.
	 * 
	 * @param hours Number of hours, 0-23.
	 * @param minutes Number of minutes, 0-59.
	 * @param seconds Number of seconds, 0-59.
	 * @param millis Number of milliseconds, 0-999.
	 * @return Time created.
	 */
	public static Time getTime(int hours, int minutes, int seconds, int millis) {
		if (!isValidTime(hours, minutes, seconds, millis)) {
			// This overload throws Error, while the overload that takes days throws a checked
			// Exception.
			throw new Error("Invalid parameters.");
		}
		// The cast to long keeps the multiplication from overflowing int; for example, 1 h 2 min 3
		// s 4 ms gives 3723004.
		return new Time(((long)hours * SECS_PER_HOUR + (long)minutes * SECS_PER_MIN + seconds) * 1000 + millis);
	}

	/**
	 * Returns a time object based on clock specification.
	 * 
	 * @param days Number of days.
	 * @param hours Number of hours, 0-23.
	 * @param minutes Number of minutes, 0-59.
	 * @param seconds Number of seconds, 0-59.
	 * @param millis Number of milliseconds, 0-999.
	 * @return Time created.
	 * @throws Exception Thrown if parameters are invalid.
	 */
	public static Time getTime(int days, int hours, int minutes, int seconds, int millis) throws Exception {
		if (!isValidTime(hours, minutes, seconds, millis)) {
			throw new Exception("Invalid time specification.");
		}
		// Days are not range-checked, so any number of days, including a negative one, is
		// accepted.
		return new Time(((long)days * SECS_PER_DAY + (long)hours * SECS_PER_HOUR + (long)minutes * SECS_PER_MIN + seconds) * 1000 + millis);
	}

	private static boolean isValidTime(int hours, int minutes, int seconds, int millis) {
		// Each field must be within its clock range.
		return (hours < 24 && hours >= 0 && minutes < 60 && minutes >= 0 && seconds < 60 && seconds >= 0 && millis < 1000 && millis >= 0);
	}

	private final long _millis;

	private static final long MSECS_PER_DAY  = 86400000;
	private static final long MSECS_PER_HOUR = 3600000;
	private static final long MSECS_PER_MIN  = 60000;
	private static final long SECS_PER_DAY   = 24 * 3600;
	private static final long SECS_PER_HOUR  = 3600;
	private static final long SECS_PER_MIN   = 60;
}
