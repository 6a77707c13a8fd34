package lanvarex.ptrac.exif;

/**
 * Export parameters.
 */
public class DataExportParam
{
	private final boolean _exportCalendars;
	private final boolean _exportGroups;
	private final boolean _exportProjects;
	private final boolean _exportUsers;

	// ----

	/**
	 * Constructor.
	 * 
	 * @param exportProjects Export/Import projects
	 * @param exportUsers Export/Import users
	 * @param exportGroups Export/Import groups
	 * @param exportCalendars Export/Import time data
	 */
	public DataExportParam(boolean exportProjects, boolean exportUsers, boolean exportGroups, boolean exportCalendars)
	{
		_exportProjects = exportProjects;
		_exportUsers = exportUsers;
		_exportGroups = exportGroups;
		_exportCalendars = exportCalendars;
	}

	// ----

	/**
	 * Returns TRUE if the calendars should be exported/imported, FALSE otherwise.
	 *
	 * @return TRUE or FALSE
	 */
	public boolean isExportCalendars()
	{
		return _exportCalendars;
	}

	/**
	 * Returns TRUE if the groups should be exported/imported, FALSE otherwise.
	 *
	 * @return TRUE or FALSE
	 */
	public boolean isExportGroups()
	{
		return _exportGroups;
	}

	/**
	 * Returns TRUE if the projects should be exported/imported, FALSE otherwise.
	 *
	 * @return TRUE or FALSE
	 */
	public boolean isExportProjects()
	{
		return _exportProjects;
	}

	/**
	 * Returns TRUE if the users should be exported/imported, FALSE otherwise.
	 *
	 * @return TRUE or FALSE
	 */
	public boolean isExportUsers()
	{
		return _exportUsers;
	}
}
