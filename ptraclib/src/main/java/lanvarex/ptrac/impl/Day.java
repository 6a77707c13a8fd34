/*
 * Represents one calendar day for display, holding its date, a holiday flag, worked time and an
 * optional comment, all fixed at construction. Its names are built from the date's day of the
 * month and its weekday number.
 */
package lanvarex.ptrac.impl;

import lanvarex.lib.misc.Date;
import lanvarex.ptrac.exif.IDay;
import lanvarex.ptrac.exif.Time;

public class Day
implements IDay {


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDay#getComment()
	 */
	@Override
	public String getComment() {
		// A null or blank comment falls back to the long name, so the result is never empty.
		if(_comment == null || _comment.trim().isEmpty()) {
			return (getLongName());
		} else {
			return (_comment);
		}
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDay#getDate()
	 */
	@Override
	public Date getDate() {
		return (_date);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDay#getLongName()
	 */
	@Override
	public String getLongName() {
		final String day= "" + _date.getDay();
		String wday;
		// Weekdays are numbered 1 for Monday through 7 for Sunday. Day 5 with weekday 3 gives "5
		// Wednesday", and any other number gives X.
		switch(_date.getWeekDay()) {
			case 1: wday= "Monday"; break;
			case 2: wday= "Tuesday"; break;
			case 3: wday= "Wednesday"; break;
			case 4: wday= "Thursday"; break;
			case 5: wday= "Friday"; break;
			case 6: wday= "Saturday"; break;
			case 7: wday= "Sunday"; break;
			default: wday= "X";
		 }
		return (day + " " + wday);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDay#getShortName()
	 */
	@Override
	public String getShortName() {
		final String day= "" + _date.getDay();
		String wday;
		switch(_date.getWeekDay()) {
			// Tuesday and Thursday both give T, and Saturday and Sunday both give S.
			case 1: wday= "M"; break;
			case 2: wday= "T"; break;
			case 3: wday= "W"; break;
			case 4: wday= "T"; break;
			case 5: wday= "F"; break;
			case 6: wday= "S"; break;
			case 7: wday= "S"; break;
			default: wday= "X";
		 }
		return (day + " " + wday);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDay#getWorkHours()
	 */
	@Override
	public Time getWorkHours() {
		return (_time);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDay#isHoliday()
	 */
	@Override
	public boolean isHoliday() {
		return (_holiday);
	}


	Day(final Date date, final boolean holiday) {
		// A day built from only a date and a holiday flag starts with a default Time and no
		// comment, so getComment returns the long name.
		this(date, holiday, new Time(), null);
	}


	Day(final Date date, final boolean holiday, final Time time, final String comment) {
		_date= date;
		_holiday= holiday;
		_comment= comment;
		_time= time;
	}


	// -------------------------------------------------------------------------
	private final Date _date;
	private final boolean _holiday;
	private final String _comment;
	private final Time _time;
}
