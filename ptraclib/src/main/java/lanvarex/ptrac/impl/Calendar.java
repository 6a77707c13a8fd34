/*
 * Holds a calendar's name, description and work time per week day, together with a date-sorted
 * list of special days. getDays expands a date range into one day per date: where a stored day
 * exists for that date, that day is taken; otherwise a new Day is built with the work time of the
 * date's week day. getHolidays filters the stored days by year. CalendarStorage fills the stored
 * days for one date range, so these methods only see days of the range the calendar was read for.
 */
package lanvarex.ptrac.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.ICalendar;
import lanvarex.ptrac.exif.IDay;
import lanvarex.ptrac.exif.Time;
import lanvarex.ptrac.exif.WeekDay;

/**
 * Work calendar: work minutes per week day and the holidays read with it (those of the date range
 * it was read for).
 */
public class Calendar extends PObject implements ICalendar {
	private String _name;
	private String _description;
	/**
	 * Indexed by WeekDay.ordinal(), from MONDAY at 0 to SUNDAY at 6; the constructor fills every
	 * slot with a zero time, so no slot is null.
	 */
	private final Time[] _workHours=new Time[WeekDay.values().length];
	private List<IDay> _holidays=new ArrayList<>();

	Calendar(ModelMgr modelMgr) {
		this(modelMgr, null, null, null);
	}

	Calendar(ModelMgr modelMgr, ObjectId oid, String name, String description) {
		super(modelMgr, oid);
		_name=name;
		_description=description;
		for (WeekDay weekDay : WeekDay.values()) {
			_workHours[weekDay.ordinal()]=new Time();
		}
	}

	// One day per date: a holiday as held, any other day with the work hours of its week day.
	@Override
	public List<IDay> getDays(DateRange range) {
		Map<Date, IDay> holidays=new HashMap<>();
		// If two stored days share a date, the later one in the list wins.
		for (IDay day : _holidays) {
			holidays.put(day.getDate(), day);
		}
		List<IDay> days=new ArrayList<>();
		// Both ends are inclusive, so a range from a Monday to the following Sunday yields seven
		// days; a range whose start lies after its end yields an empty list.
		for (Date date=range.getFrom(); date.compareTo(range.getTo()) <= 0; date=date.addDays(1)) {
			IDay holiday=holidays.get(date);
			// The index getWeekDay()-1 only meets the array's WeekDay order if getWeekDay counts
			// Monday as 1 and Sunday as 7.
			days.add((holiday != null) ? holiday : new Day(date, false, _workHours[date.getWeekDay()-1], null));
		}
		return days;
	}

	@Override
	public String getDescription() {
		return _description;
	}

	@Override
	public List<IDay> getHolidays(int year) {
		List<IDay> days=new ArrayList<>();
		for (IDay day : _holidays) {
			// A year of zero or less returns every stored day; CalendarStorage.save calls this
			// with 0.
			if (year <= 0 || day.getDate().getYear() == year) {
				days.add(day);
			}
		}
		return days;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public Time getWorkHours(WeekDay weekDay) {
		return _workHours[weekDay.ordinal()];
	}

	@Override
	public void setDescription(String description) {
		_description=description;
	}

	@Override
	public void setHolidays(List<IDay> holidays) {
		// Copies the list, so later changes to the caller's list do not reach the calendar, then
		// sorts the copy by date.
		_holidays=new ArrayList<>(holidays);
		_holidays.sort((a, b) -> a.getDate().compareTo(b.getDate()));
	}

	@Override
	public void setName(String name) {
		_name=name;
	}

	@Override
	public void setWorkHours(WeekDay weekDay, Time time) {
		_workHours[weekDay.ordinal()]=time;
	}
}
