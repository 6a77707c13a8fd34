/*
 * Carries one user account between client and server: identity (oid, login id, names, e-mail), the
 * calendar oid, the login flag and access count, four timestamps, and the roles held both as an
 * int array and as five boolean flags. Each property has a plain getter and setter that store or
 * return the value as given, with no validation and no field derived from another, so any
 * agreement between related fields rests with the caller.
 */
package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * The GIP stub of a user.
 */
public class GsUser {
	/** User oid. */
	private ObjectId _oid;
	/** Login identifier. */
	private String _userId;
	/** First name. */
	private String _firstName;
	/** Last name. */
	private String _lastName;
	/** Name to display. */
	private String _displayName;
	/** E-mail address. */
	private String _email;
	/** Calendar oid. */
	private ObjectId _calendarOid;
	/** Whether the user has a password. */
	private boolean _hasLogin;
	/** Number of accesses. */
	private int _accesses;
	/** Creation time. */
	private Timestamp _dateCreation;
	/** Modification time. */
	private Timestamp _dateModified;
	/** Last access time. */
	private Timestamp _dateLastAccess;
	/** Deletion time, null unless deleted. */
	private Timestamp _dateDeleted;
	/** Role masks; when set on save they replace the perm flags. */
	private int[] _roles;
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

	public ObjectId getOid() {
		return _oid;
	}

	public String getUserId() {
		return _userId;
	}

	public String getFirstName() {
		return _firstName;
	}

	public String getLastName() {
		return _lastName;
	}

	/**
	 * Stored on its own; setting the first or last name leaves it unchanged.
	 */
	public String getDisplayName() {
		return _displayName;
	}

	public String getEmail() {
		return _email;
	}

	public ObjectId getCalendarOid() {
		return _calendarOid;
	}

	/**
	 * A flag only; the password itself is not part of this object.
	 */
	public boolean isHasLogin() {
		return _hasLogin;
	}

	/**
	 * A primitive int, so it reads 0 until set.
	 */
	public int getAccesses() {
		return _accesses;
	}

	public Timestamp getDateCreation() {
		return _dateCreation;
	}

	public Timestamp getDateModified() {
		return _dateModified;
	}

	public Timestamp getDateLastAccess() {
		return _dateLastAccess;
	}

	/**
	 * Null unless set; nothing here derives it from the other fields.
	 */
	public Timestamp getDateDeleted() {
		return _dateDeleted;
	}

	/**
	 * Returns the array held in the field, not a copy, so writes to its elements change this
	 * object; null until set.
	 */
	public int[] getRoles() {
		return _roles;
	}

	/**
	 * Independent of getRoles; the flags and the masks can disagree when only one side was set.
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

	public void setOid(ObjectId oid) {
		_oid = oid;
	}

	public void setUserId(String userId) {
		_userId = userId;
	}

	public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	public void setLastName(String lastName) {
		_lastName = lastName;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	public void setEmail(String email) {
		_email = email;
	}

	public void setCalendarOid(ObjectId calendarOid) {
		_calendarOid = calendarOid;
	}

	public void setHasLogin(boolean hasLogin) {
		_hasLogin = hasLogin;
	}

	public void setAccesses(int accesses) {
		_accesses = accesses;
	}

	public void setDateCreation(Timestamp dateCreation) {
		_dateCreation = dateCreation;
	}

	public void setDateModified(Timestamp dateModified) {
		_dateModified = dateModified;
	}

	public void setDateLastAccess(Timestamp dateLastAccess) {
		_dateLastAccess = dateLastAccess;
	}

	public void setDateDeleted(Timestamp dateDeleted) {
		_dateDeleted = dateDeleted;
	}

	/**
	 * Stores the caller's array reference as is and leaves the five perm flags untouched; nothing
	 * in this class merges the masks with them.
	 */
	public void setRoles(int[] roles) {
		_roles = roles;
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
}
