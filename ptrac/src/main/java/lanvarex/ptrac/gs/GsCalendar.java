package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * The GIP stub of a calendar.
 */
public class GsCalendar {
	/** Calendar oid. */
	private ObjectId _oid;
	/** Name. */
	private String _name;
	/** Description. */
	private String _description;
	/** Year the holidays are for. */
	private int _year;
	/** Holidays. */
	private GsDay[] _holidays;
	/** Work hours on Monday. */
	private GsTime _whMon;
	/** Work hours on Tuesday. */
	private GsTime _whTue;
	/** Work hours on Wednesday. */
	private GsTime _whWed;
	/** Work hours on Thursday. */
	private GsTime _whThu;
	/** Work hours on Friday. */
	private GsTime _whFri;
	/** Work hours on Saturday. */
	private GsTime _whSat;
	/** Work hours on Sunday. */
	private GsTime _whSun;

	public ObjectId getOid() {
		return _oid;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	/**
	 * This is the year the holiday list belongs to. The weekday hours are separate fields.
	 */
	public int getYear() {
		return _year;
	}

	/**
	 * This returns the array itself, not a copy, so changes through it reach this stub.
	 */
	public GsDay[] getHolidays() {
		return _holidays;
	}

	/**
	 * There is one field per weekday, Monday to Sunday, rather than an array. Each is null until
	 * set.
	 */
	public GsTime getWhMon() {
		return _whMon;
	}

	public GsTime getWhTue() {
		return _whTue;
	}

	public GsTime getWhWed() {
		return _whWed;
	}

	public GsTime getWhThu() {
		return _whThu;
	}

	public GsTime getWhFri() {
		return _whFri;
	}

	public GsTime getWhSat() {
		return _whSat;
	}

	public GsTime getWhSun() {
		return _whSun;
	}

	public void setOid(ObjectId oid) {
		_oid = oid;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setYear(int year) {
		_year = year;
	}

	/**
	 * This stores the given array, not a copy. It may be null.
	 */
	public void setHolidays(GsDay[] holidays) {
		_holidays = holidays;
	}

	public void setWhMon(GsTime whMon) {
		_whMon = whMon;
	}

	public void setWhTue(GsTime whTue) {
		_whTue = whTue;
	}

	public void setWhWed(GsTime whWed) {
		_whWed = whWed;
	}

	public void setWhThu(GsTime whThu) {
		_whThu = whThu;
	}

	public void setWhFri(GsTime whFri) {
		_whFri = whFri;
	}

	public void setWhSat(GsTime whSat) {
		_whSat = whSat;
	}

	public void setWhSun(GsTime whSun) {
		_whSun = whSun;
	}
}
