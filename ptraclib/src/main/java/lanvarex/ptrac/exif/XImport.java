package lanvarex.ptrac.exif;

/**
 * Import error.
 */
public class XImport extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message Error message
	 */
	public XImport(String message)
	{
		// Message only. Use the two-argument form to keep a wrapped failure as cause.
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * @param message Error message
	 * @param cause Cause
	 */
	public XImport(String message, Throwable cause)
	{
		super(message, cause);
	}
}
