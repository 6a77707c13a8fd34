package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * Time total of a user on a project.
 */
public class GsTimeAccum {
	/** Project oid. */
	private ObjectId _projectOid;
	/** User oid. */
	private ObjectId _userOid;
	/** Time total. */
	private GsTime _time;

	/**
	 * Same keys as GsProjectUserTime without the names; the GsTime is stored by reference.
	 */
	public ObjectId getProjectOid() {
		return _projectOid;
	}

	public ObjectId getUserOid() {
		return _userOid;
	}

	public GsTime getTime() {
		return _time;
	}

	public void setProjectOid(ObjectId projectOid) {
		_projectOid = projectOid;
	}

	public void setUserOid(ObjectId userOid) {
		_userOid = userOid;
	}

	public void setTime(GsTime time) {
		_time = time;
	}
}
