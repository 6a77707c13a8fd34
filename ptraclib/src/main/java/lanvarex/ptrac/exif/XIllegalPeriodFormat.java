package lanvarex.ptrac.exif;

/**
 * Illegal period format.
 */
public class XIllegalPeriodFormat extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message Error message
	 */
	public XIllegalPeriodFormat(String message)
	{
		// Thrown by ITimeDataMgr.getPeriod when the period text cannot be read.
		super(message);
	}
}
