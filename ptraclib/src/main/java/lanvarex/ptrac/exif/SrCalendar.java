package lanvarex.ptrac.exif;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.misc.Date;

/**
 * Serializable calendar, as stored in backups.
 */
public class SrCalendar
{
	private String _name;
	private String _description;
	private int[] _workHours;
	private SrDay[] _holidays;

	// ----

	/**
	 * Copies the given serialized calendar into the given calendar.
	 * 
	 * @param timeDataMgr Time data manager, creates the holidays
	 * @param sr The serialized calendar
	 * @param calendar The target calendar
	 */
	public static void toCalendar(ITimeDataMgr timeDataMgr, SrCalendar sr, ICalendar calendar)
	{
		calendar.setName(sr._name);
		calendar.setDescription(sr._description);

		// Work hours are stored by WeekDay ordinal, so the array needs an entry for every weekday,
		// or this loop throws ArrayIndexOutOfBoundsException. Reordering WeekDay would move the
		// stored hours to other days.
		for (WeekDay weekDay : WeekDay.values())
			calendar.setWorkHours(weekDay, new Time(sr._workHours[weekDay.ordinal()]));

		List<IDay> holidays = new ArrayList<>();

		// Every holiday gets a Time object, even when the stored time is zero, so createDay never
		// receives a null time here.
		for (SrDay day : sr._holidays)
			holidays.add(timeDataMgr.createDay(day._date, day._holiday, new Time(day._time), day._comment));

		calendar.setHolidays(holidays);
	}

	/**
	 * Returns the serialized form of the given calendar, with all holidays it holds.
	 * 
	 * @param calendar The calendar
	 * @return The serialized calendar
	 * @throws SQLException SQL error
	 */
	public static SrCalendar toSrCalendar(ICalendar calendar) throws SQLException
	{
		SrCalendar sr = new SrCalendar();

		sr._name = calendar.getName();
		sr._description = calendar.getDescription();
		// The array length follows WeekDay, so a calendar serialized here always fits toCalendar's
		// loop.
		sr._workHours = new int[WeekDay.values().length];

		for (WeekDay weekDay : WeekDay.values())
			sr._workHours[weekDay.ordinal()] = calendar.getWorkHours(weekDay).getValue();

		List<IDay> holidays = calendar.getHolidays(0);
		sr._holidays = new SrDay[holidays.size()];

		for (int i = 0; i < sr._holidays.length; i++)
		{
			IDay day = holidays.get(i);
			SrDay srDay = new SrDay();

			srDay._date = day.getDate();
			srDay._holiday = day.isHoliday();
			srDay._time = day.getWorkHours().getValue();
			srDay._comment = day.getComment();
			sr._holidays[i] = srDay;
		}

		return sr;
	}

	/**
	 * Returns the calendar name.
	 * 
	 * @return The name
	 */
	public String getName()
	{
		return _name;
	}

	// ----

	private static class SrDay
	{
		private Date _date;
		private boolean _holiday;
		private int _time;
		private String _comment;
	}
}
