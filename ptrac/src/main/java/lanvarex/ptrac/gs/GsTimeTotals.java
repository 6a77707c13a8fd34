package lanvarex.ptrac.gs;

import lanvarex.lib.misc.Date;

/**
 * Time sums of a user for a date range.
 */
public class GsTimeTotals {
	/** The days of the range. */
	private Date[] _days;
	/** Time sum of each day. */
	private GsTime[] _daySum;
	/** Total time. */
	private GsTime _total;
	/** Scheduled time less paid time off. */
	private GsTime _schTotal;
	/** Total less scheduled time. */
	private GsTime _balance;
	/** Total clocked time (day records). */
	private GsTime _totalClock;
	/** Clocked time less scheduled time, plus paid time off. */
	private GsTime _diffTime;

	/**
	 * Arrays are stored and returned by reference, so callers share and can modify them.
	 */
	public Date[] getDays() {
		return _days;
	}

	public GsTime[] getDaySum() {
		return _daySum;
	}

	public GsTime getTotal() {
		return _total;
	}

	public GsTime getSchTotal() {
		return _schTotal;
	}

	public GsTime getBalance() {
		return _balance;
	}

	public GsTime getTotalClock() {
		return _totalClock;
	}

	public GsTime getDiffTime() {
		return _diffTime;
	}

	/**
	 * Parallel to daySum by index; nothing checks that both arrays have the same length.
	 */
	public void setDays(Date[] days) {
		_days = days;
	}

	public void setDaySum(GsTime[] daySum) {
		_daySum = daySum;
	}

	/**
	 * Each total is passed in ready-made; no sum or difference is computed here.
	 */
	public void setTotal(GsTime total) {
		_total = total;
	}

	public void setSchTotal(GsTime schTotal) {
		_schTotal = schTotal;
	}

	public void setBalance(GsTime balance) {
		_balance = balance;
	}

	public void setTotalClock(GsTime totalClock) {
		_totalClock = totalClock;
	}

	public void setDiffTime(GsTime diffTime) {
		_diffTime = diffTime;
	}
}
