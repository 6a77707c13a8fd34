package lanvarex.ptrac.exif;

/**
 * Event actions.
 */
public enum EEventAction
{
	/**
	 * Codes are what fromCode matches on, so existing codes must stay unique and unchanged; names
	 * are only for display.
	 */
	UNKNOWN(-1, "Unknown"), //							Unknown
	MISC(0, "Miscellaneous"), //						Miscellaneous
	ERROR(1, "Error"), //								Error
	USER_CREATE(2, "Create user"), //				User created
	USER_DELETE(3, "Delete user"), //				User deleted
	USER_MODIFY(4, "Modify user"), //				User modified
	GROUP_CREATE(5, "Create group"), //			Group created
	GROUP_DELETE(6, "Delete group"), //			Group deleted
	GROUP_MODIFY(7, "Modify group"), //			Group modified
	PROJECT_CREATE(8, "Create project"), //			Project created
	PROJECT_DELETE(9, "Delete project"), //			Project deleted
	PROJECT_MODIFY(10, "Modify project"), //			Project modified
	CALENDAR_CREATE(11, "Create calendar"), //		Calendar created
	CALENDAR_DELETE(12, "Delete calendar"), //		Calendar deleted
	CALENDAR_MODIFY(13, "Modify calendar"), //		Calendar modified
	SESSION_CREATE(14, "Created session"), //		Create session
	SESSION_ERROR(15, "Session error"), //			Session error
	SESSION_FORGET(16, "Forget session"), //			Session forgotten
	SESSION_SWITCH(17, "Switch user"); //			Session user switch

	/**
	 * Returns the enum with the given code or EEventAction::UNKNOWN.
	 *
	 * @param code The enum code
	 * @return The enum, or EEventAction::UNKNOWN
	 */
	public static EEventAction fromCode(int code)
	{
		for (EEventAction action : values())
		{
			if (action.getCode() == code)
				return action;
		}

		// Unmatched codes, including -1, map to UNKNOWN instead of throwing.
		return UNKNOWN;
	}

	/**
	 * Constructor
	 * 
	 * @param code Enum code
	 * @param name Enum name, for GUI
	 */
	EEventAction(int code, String name)
	{
		_code = code;
		_name = name;
	}

	/**
	 * Returns the code of this enum.
	 * 
	 * @return The enum code
	 */
	public int getCode()
	{
		return _code;
	}

	/**
	 * Returns the name of this enum.
	 * 
	 * @return The enum name
	 */
	public String getName()
	{
		return _name;
	}
	
	// ----
	
	private final int _code;
	private final String _name;
}
