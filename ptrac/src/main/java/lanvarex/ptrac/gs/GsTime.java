package lanvarex.ptrac.gs;

/**
 * The GIP stub of a time (duration).
 */
public class GsTime {
	/** Total minutes; the value read back. */
	private int _minutes;
	/** Clock time, e.g. "1:30". */
	private String _time;
	/** Clock time, e.g. "1:30". */
	private String _hourMinutes;
	/** Decimal hours, e.g. 1.5. */
	private double _decimalHours;

	public int getMinutes() {
		return _minutes;
	}

	public String getTime() {
		return _time;
	}

	public String getHourMinutes() {
		return _hourMinutes;
	}

	public double getDecimalHours() {
		return _decimalHours;
	}

	/**
	 * Only stores minutes; the other forms are not derived, so 90 minutes matches "1:30" and 1.5
	 * only if those are set too.
	 */
	public void setMinutes(int minutes) {
		_minutes = minutes;
	}

	public void setTime(String time) {
		_time = time;
	}

	public void setHourMinutes(String hourMinutes) {
		_hourMinutes = hourMinutes;
	}

	public void setDecimalHours(double decimalHours) {
		_decimalHours = decimalHours;
	}
}
