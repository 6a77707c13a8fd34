package lanvarex.ptrac.exif;

/**
 * Illegal time format.
 */
public class XIllegalTimeFormat extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message Error message
	 */
	public XIllegalTimeFormat(String message)
	{
		// Thrown by Time's text constructor, also for numbers beyond int range.
		super(message);
	}
}
