package lanvarex.ptrac.gs;

import lanvarex.lib.misc.Date;

/**
 * The GIP stub of a date range.
 */
public class GsDateRange {
	/** First date. */
	private Date _from;
	/** Last date. */
	private Date _to;

	public Date getFrom() {
		return _from;
	}

	/**
	 * The stub does not check this against from, and either may be null.
	 */
	public Date getTo() {
		return _to;
	}

	public void setFrom(Date from) {
		_from = from;
	}

	public void setTo(Date to) {
		_to = to;
	}
}
