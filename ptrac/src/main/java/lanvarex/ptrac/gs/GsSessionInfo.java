package lanvarex.ptrac.gs;

/**
 * The GIP stub of an active session.
 */
public class GsSessionInfo {
	/** Login identifier. */
	private String _userId;
	/** Full name of the user. */
	private String _userName;
	/** Project administrator role. */
	private boolean _permAdminProject;
	/** Report administrator role. */
	private boolean _permAdminReport;
	/** User administrator role. */
	private boolean _permAdminUser;
	/** Super user role. */
	private boolean _permSuperuser;
	/** Time registration role. */
	private boolean _permTimereg;
	/** Inactive time as text. */
	private String _timeInactive;
	/** Inactive time in seconds. */
	private int _timeSecInactive;

	/**
	 * Login identifier as text; unlike GsSession, this stub carries no user oid or token.
	 */
	public String getUserId() {
		return _userId;
	}

	public String getUserName() {
		return _userName;
	}

	/**
	 * All role flags default to false until their setters run.
	 */
	public boolean isPermAdminProject() {
		return _permAdminProject;
	}

	public boolean isPermAdminReport() {
		return _permAdminReport;
	}

	public boolean isPermAdminUser() {
		return _permAdminUser;
	}

	public boolean isPermSuperuser() {
		return _permSuperuser;
	}

	public boolean isPermTimereg() {
		return _permTimereg;
	}

	/**
	 * The text and seconds forms are set separately, and nothing here keeps them consistent.
	 */
	public String getTimeInactive() {
		return _timeInactive;
	}

	public int getTimeSecInactive() {
		return _timeSecInactive;
	}

	public void setUserId(String userId) {
		_userId = userId;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	public void setPermAdminProject(boolean permAdminProject) {
		_permAdminProject = permAdminProject;
	}

	public void setPermAdminReport(boolean permAdminReport) {
		_permAdminReport = permAdminReport;
	}

	public void setPermAdminUser(boolean permAdminUser) {
		_permAdminUser = permAdminUser;
	}

	public void setPermSuperuser(boolean permSuperuser) {
		_permSuperuser = permSuperuser;
	}

	public void setPermTimereg(boolean permTimereg) {
		_permTimereg = permTimereg;
	}

	public void setTimeInactive(String timeInactive) {
		_timeInactive = timeInactive;
	}

	/**
	 * An int of seconds, 0 until set; its largest value is about 68 years.
	 */
	public void setTimeSecInactive(int timeSecInactive) {
		_timeSecInactive = timeSecInactive;
	}
}
