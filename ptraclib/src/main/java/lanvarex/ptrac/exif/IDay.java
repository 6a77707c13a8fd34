package lanvarex.ptrac.exif;

import lanvarex.lib.misc.Date;

/**
 * Calendar day.
 */
public interface IDay
{
	/**
	 * Returns the day comment.
	 * 
	 * @return The comment, or the long name if no comment is set
	 */
	String getComment();

	/**
	 * Returns the date.
	 * 
	 * @return The date
	 */
	Date getDate();

	/**
	 * Returns the long name, e.g. "14 Tuesday".
	 * 
	 * @return The long name
	 */
	String getLongName();

	/**
	 * Returns the short name, e.g. "14 T".
	 * 
	 * @return The short name
	 */
	String getShortName();

	/**
	 * Returns the scheduled work hours of this day.
	 * 
	 * @return The work hours
	 */
	Time getWorkHours();

	/**
	 * Returns TRUE if this day is a holiday.
	 * 
	 * @return TRUE or FALSE
	 */
	boolean isHoliday();
}
