package lanvarex.ptrac.exif;

/**
 * Receives serialized users.
 */
public interface ISrUserListener
{
	/**
	 * Receives a serialized user.
	 * 
	 * @param user The user
	 * @return TRUE to continue, FALSE to stop
	 * @throws Exception Processing error
	 */
	boolean notify(SrUser user) throws Exception;
}
