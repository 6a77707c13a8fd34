package lanvarex.ptrac.gs;

import lanvarex.lib.misc.Date;

/**
 * The GIP stub of a calendar day.
 */
public class GsDay {
	/** Date. */
	private Date _date;
	/** Short name. */
	private String _shortName;
	/** Whether the day is a holiday. */
	private boolean _holiday;
	/** Comment. */
	private String _comment;
	/** Work hours. */
	private GsTime _workHours;

	public Date getDate() {
		return _date;
	}

	public String getShortName() {
		return _shortName;
	}

	/**
	 * Nothing ties this flag to the work hours. The two are set independently.
	 */
	public boolean isHoliday() {
		return _holiday;
	}

	public String getComment() {
		return _comment;
	}

	/**
	 * This is null until set. A holiday's hours are not forced to zero here.
	 */
	public GsTime getWorkHours() {
		return _workHours;
	}

	public void setDate(Date date) {
		_date = date;
	}

	public void setShortName(String shortName) {
		_shortName = shortName;
	}

	public void setHoliday(boolean holiday) {
		_holiday = holiday;
	}

	public void setComment(String comment) {
		_comment = comment;
	}

	public void setWorkHours(GsTime workHours) {
		_workHours = workHours;
	}
}
