package lanvarex.ptrac.gs;

/**
 * The GIP stub of a backup export request.
 */
public class GsExport {
	/** Web socket receiving the progress output, may be null. */
	private String _socketId;
	/** Export projects. */
	private boolean _exportProjects;
	/** Export users. */
	private boolean _exportUsers;
	/** Export user groups. */
	private boolean _exportGroups;
	/** Export calendars and time data. */
	private boolean _exportCalendars;

	/**
	 * A null id means no progress output is sent.
	 */
	public String getSocketId() {
		return _socketId;
	}

	/**
	 * All flags are false until set, so an empty request exports none of the parts.
	 */
	public boolean isExportProjects() {
		return _exportProjects;
	}

	public boolean isExportUsers() {
		return _exportUsers;
	}

	public boolean isExportGroups() {
		return _exportGroups;
	}

	/**
	 * Calendars and time data go together under this one flag.
	 */
	public boolean isExportCalendars() {
		return _exportCalendars;
	}

	public void setSocketId(String socketId) {
		_socketId = socketId;
	}

	public void setExportProjects(boolean exportProjects) {
		_exportProjects = exportProjects;
	}

	public void setExportUsers(boolean exportUsers) {
		_exportUsers = exportUsers;
	}

	public void setExportGroups(boolean exportGroups) {
		_exportGroups = exportGroups;
	}

	public void setExportCalendars(boolean exportCalendars) {
		_exportCalendars = exportCalendars;
	}
}
