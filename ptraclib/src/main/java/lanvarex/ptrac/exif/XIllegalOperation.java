package lanvarex.ptrac.exif;

/**
 * Illegal operation.
 */
public class XIllegalOperation extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 * 
	 * @param message Error message
	 */
	public XIllegalOperation(String message)
	{
		// Thrown by IUserMgr for super-user deletion, duplicate logins, or undeleting undeleted
		// users.
		super(message);
	}
}
