package lanvarex.ptrac.exif;

/**
 * Days of the week.
 */
public enum WeekDay
{
	/**
	 * The order is significant: ordinals index SrCalendar work hours, so reordering remaps stored
	 * calendars.
	 */
	MONDAY,
	TUESDAY,
	WEDNESDAY,
	THURSDAY,
	FRIDAY,
	SATURDAY,
	SUNDAY
}
