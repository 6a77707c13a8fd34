package lanvarex.ptrac.exif;

/**
 * Receives serialized user groups.
 */
public interface ISrUserGroupListener
{
	/**
	 * Receives a serialized user group.
	 * 
	 * @param group The user group
	 * @return TRUE to continue, FALSE to stop
	 * @throws Exception Processing error
	 */
	boolean notify(SrUserGroup group) throws Exception;
}
