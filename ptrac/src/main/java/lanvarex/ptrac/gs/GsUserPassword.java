package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * The GIP stub of a password change.
 */
public class GsUserPassword {
	/** User oid. */
	private ObjectId _userOid;
	/** Current password. */
	private String _oldPassword;
	/** New password. */
	private String _newPassword;

	public ObjectId getUserOid() {
		return _userOid;
	}

	/**
	 * Both passwords are kept as plain String fields; nothing here compares or hashes them.
	 */
	public String getOldPassword() {
		return _oldPassword;
	}

	public String getNewPassword() {
		return _newPassword;
	}

	public void setUserOid(ObjectId userOid) {
		_userOid = userOid;
	}

	public void setOldPassword(String oldPassword) {
		_oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		_newPassword = newPassword;
	}
}
