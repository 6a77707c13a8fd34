package lanvarex.ptrac.exif;

import java.sql.SQLException;
import java.util.List;

/**
 * Work calendar: work hours per week day and holidays.
 */
public interface ICalendar extends IPObject
{
	/**
	 * Returns one day for each date of the given range: holidays as set, other days with the
	 * work hours of their week day.
	 * 
	 * @param range Date range
	 * @return The days, in date order
	 * @throws SQLException SQL error
	 */
	List<IDay> getDays(DateRange range) throws SQLException;

	/**
	 * Returns the calendar description.
	 * 
	 * @return The description, may be null
	 */
	String getDescription();

	/**
	 * Returns the holidays of the given year.
	 * 
	 * @param year The year; 0 or less returns all holidays held
	 * @return The holidays, in date order
	 * @throws SQLException SQL error
	 */
	List<IDay> getHolidays(int year) throws SQLException;

	/**
	 * Returns the calendar name.
	 * 
	 * @return The name
	 */
	String getName();

	/**
	 * Returns the work hours of the given week day.
	 * 
	 * @param weekDay The week day
	 * @return The work hours
	 */
	Time getWorkHours(WeekDay weekDay);

	/**
	 * Sets the calendar description.
	 * 
	 * @param description The description
	 */
	void setDescription(String description);

	/**
	 * Replaces the holidays.
	 * 
	 * @param holidays The holidays
	 */
	void setHolidays(List<IDay> holidays);

	/**
	 * Sets the calendar name.
	 * 
	 * @param name The name
	 */
	void setName(String name);

	/**
	 * Sets the work hours of the given week day.
	 * 
	 * @param weekDay The week day
	 * @param time The work hours
	 */
	void setWorkHours(WeekDay weekDay, Time time);
}
