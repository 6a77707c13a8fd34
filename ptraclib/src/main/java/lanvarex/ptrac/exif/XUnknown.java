package lanvarex.ptrac.exif;

/**
 * Unknown error.
 */
public class XUnknown extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message Error message
	 */
	public XUnknown(String message)
	{
		// Message-only checked exception. It keeps no cause.
		super(message);
	}
}
