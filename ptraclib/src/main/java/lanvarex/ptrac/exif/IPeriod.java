package lanvarex.ptrac.exif;

/**
 * Time sheet period.
 */
public interface IPeriod
{
	/**
	 * Returns the date range of this period.
	 * 
	 * @return The date range
	 */
	DateRange getDateRange();

	/**
	 * Returns the period identifier, as parsed by ITimeDataMgr.getPeriod(String).
	 * 
	 * @return The identifier
	 */
	String getId();

	/**
	 * Returns the period name.
	 * 
	 * @return The name
	 */
	String getName();
}
