package lanvarex.ptrac.exif;

/**
 * User roles; each role is one bit of the stored permissions.
 */
public enum EUserRole
{
	/**
	 * Masks are stored with the users, so existing masks must stay unchanged.
	 */
	NONE(0, "No role"), //								Any session
	/**
	 * Each mask is a distinct power of two, so roles combine with OR without clashing; NONE adds
	 * nothing.
	 */
	TIMEREG(1, "Time registration"), //				Registers own time
	PROJECT_ADMIN(2, "Project administrator"), //	Administers projects
	REPORT_ADMIN(4, "Report administrator"), //		Reads reports
	USER_ADMIN(8, "User administrator"), //			Administers users, groups and calendars
	/**
	 * A further role needs an unused bit, such as 32.
	 */
	SUPERUSER(16, "Super user"); //						Has every role

	/**
	 * Constructor.
	 * 
	 * @param mask Role bit
	 * @param description Description, for GUI
	 */
	EUserRole(int mask, String description)
	{
		_mask = mask;
		_description = description;
	}

	/**
	 * Returns the description of this role.
	 * 
	 * @return The description
	 */
	public String getDescription()
	{
		return _description;
	}

	/**
	 * Returns the bit of this role.
	 * 
	 * @return The role mask
	 */
	public int getRoleMask()
	{
		return _mask;
	}

	// ----

	private final String _description;
	private final int _mask;
}
