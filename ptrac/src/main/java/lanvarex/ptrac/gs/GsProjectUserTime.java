/*
 * Holds one user's time total on one project, pairing each oid with its name so a row can be shown
 * without further lookups; the fields are independent and unset ones stay null.
 */
package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * Time total of a user on a project.
 */
public class GsProjectUserTime {
	/** Project oid. */
	private ObjectId _projectOid;
	/** Project name. */
	private String _projectName;
	/** User oid. */
	private ObjectId _userOid;
	/** User name. */
	private String _userName;
	/** Time total. */
	private GsTime _time;

	public ObjectId getProjectOid() {
		return _projectOid;
	}

	public String getProjectName() {
		return _projectName;
	}

	public ObjectId getUserOid() {
		return _userOid;
	}

	public String getUserName() {
		return _userName;
	}

	/**
	 * Returns the stored GsTime reference itself, so edits made through it also change this
	 * object.
	 */
	public GsTime getTime() {
		return _time;
	}

	public void setProjectOid(ObjectId projectOid) {
		_projectOid = projectOid;
	}

	public void setProjectName(String projectName) {
		_projectName = projectName;
	}

	public void setUserOid(ObjectId userOid) {
		_userOid = userOid;
	}

	public void setUserName(String userName) {
		_userName = userName;
	}

	public void setTime(GsTime time) {
		_time = time;
	}
}
