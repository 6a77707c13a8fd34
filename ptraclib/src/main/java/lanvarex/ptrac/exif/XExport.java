package lanvarex.ptrac.exif;

/**
 * Export error.
 */
public class XExport extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message Error message
	 * @param cause Cause
	 */
	public XExport(String message, Throwable cause)
	{
		// Keeps the underlying failure as cause, preserving its stack trace.
		super(message, cause);
	}
}
