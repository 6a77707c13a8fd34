package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * The GIP stub of the current session.
 */
public class GsSession {
	/** Session token, sent back in the Authorization header. */
	private String _token;
	/** User oid. */
	private ObjectId _userOid;
	/** Full name of the user. */
	private String _userName;
	/** Whether the session is authenticated. */
	private boolean _authenticated;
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
	/** Encrypted password for a later login, set on creation only. */
	private String _password;

	/**
	 * Null until setToken is called; the stub does not derive it from the user oid.
	 */
	public String getToken() {
		return _token;
	}

	public ObjectId getUserOid() {
		return _userOid;
	}

	public String getUserName() {
		return _userName;
	}

	/**
	 * False until set, so a freshly built stub reads as unauthenticated with every permission flag
	 * off.
	 */
	public boolean isAuthenticated() {
		return _authenticated;
	}

	public boolean isPermAdminProject() {
		return _permAdminProject;
	}

	public boolean isPermAdminReport() {
		return _permAdminReport;
	}

	public boolean isPermAdminUser() {
		return _permAdminUser;
	}

	/**
	 * Each role flag is independent; setting super user here does not turn on the other flags.
	 */
	public boolean isPermSuperuser() {
		return _permSuperuser;
	}

	public boolean isPermTimereg() {
		return _permTimereg;
	}

	public String getPassword() {
		return _password;
	}

	public void setToken(String token) {
		_token = token;
	}

	public void setUserOid(ObjectId userOid) {
		_userOid = userOid;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	public void setAuthenticated(boolean authenticated) {
		_authenticated = authenticated;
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

	/**
	 * Stored exactly as passed; any encryption has to happen before this call.
	 */
	public void setPassword(String password) {
		_password = password;
	}
}
