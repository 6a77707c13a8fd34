package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * A date range for a user.
 */
public class GsDateRangeUser extends GsDateRange {
	/** User oid, null for the session user. */
	private ObjectId _userOid;

	/**
	 * Null means the session user, not all users.
	 */
	public ObjectId getUserOid() {
		return _userOid;
	}

	public void setUserOid(ObjectId userOid) {
		_userOid = userOid;
	}
}
