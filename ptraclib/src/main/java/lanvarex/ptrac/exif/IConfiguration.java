package lanvarex.ptrac.exif;

/**
 * System configuration data.
 */
public interface IConfiguration
{
	/**
	 * Returns the company name.
	 * 
	 * @return The company name
	 */
	String getCompanyName();

	/**
	 * Returns the time sheet period type.
	 * 
	 * @return The period type
	 */
	EPeriodType getPeriodType();

	/**
	 * Returns TRUE if web sockets are used.
	 * 
	 * @return TRUE or FALSE
	 */
	boolean isUseWebSockets();

	/**
	 * Sets the company name.
	 * 
	 * @param companyName The company name
	 */
	void setCompanyName(String companyName);

	/**
	 * Sets the time sheet period type.
	 * 
	 * @param periodType The period type
	 */
	void setPeriodType(EPeriodType periodType);

	/**
	 * Sets the use of web sockets.
	 * 
	 * @param useWebSockets TRUE to use web sockets
	 */
	void setUseWebSockets(boolean useWebSockets);
}
