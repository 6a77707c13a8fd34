/*
 * Holds one account record in memory: identity, names, e-mail, calendar link, timestamps, an
 * access counter, a permission bit code and a stored password hash. The full constructor fills
 * every field at once from stored values, while the owner-only constructor leaves them null or
 * zero for a new record that setters then fill. Permissions are kept as a raw int and wrapped in
 * an AccountPermission only on read, so the int setter and the object setter write the same field.
 * A non-null deletion timestamp is the only thing that marks the account deleted.
 */
package lanvarex.ptrac.impl;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.exif.AccountPermission;
import lanvarex.ptrac.exif.IUser;

public class User extends PObject implements IUser {

	private int _accesses;
	private ObjectId _calendarOid;
	private Timestamp _dateCreation;
	private Timestamp _dateDeleted;
	private Timestamp _dateLastAccess;
	private Timestamp _dateModified;
	private String _eMail;
	private String _firstName;
	private String _hash;
	private String _lastName;
	private int _permissions;
	private String _userId;

	User(final ModelMgr owner) {
		super(owner);
	}

	/**
	 * Copies each value without checks; nulls pass through, and a null deletion date means the
	 * user counts as not deleted.
	 */
	User(final ModelMgr owner, final ObjectId oid, final ObjectId calendarOid, final String userId, final String firstName, final String lastName, final String eMail, final Timestamp dateCreation, final Timestamp dateModified, final Timestamp dateLastAccess, final Timestamp dateDeleted, final int acceses, final int permissions, final String hash) {

		super(owner, oid);
		_userId = userId;
		_calendarOid = calendarOid;
		_firstName = firstName;
		_lastName = lastName;
		_eMail = eMail;
		_dateCreation = dateCreation;
		_dateModified = dateModified;
		_dateLastAccess = dateLastAccess;
		_dateDeleted = dateDeleted;
		_accesses = acceses;
		_permissions = permissions;
		_hash = hash;

	}

	@Override
	public int getAccesses() {
		return _accesses;
	}

	@Override
	public ObjectId getCalendarOid() {
		return _calendarOid;
	}

	@Override
	public Timestamp getDateCreation() {
		return _dateCreation;
	}

	@Override
	public Timestamp getDateDeleted() {
		return _dateDeleted;
	}

	@Override
	public Timestamp getDateLastAccess() {
		return _dateLastAccess;
	}

	@Override
	public Timestamp getDateModified() {
		return _dateModified;
	}

	@Override
	public String getEMail() {
		return _eMail;
	}

	@Override
	public String getFirstName() {
		return _firstName;
	}

	/**
	 * Builds a display name from the non-empty name parts and puts one space between them only
	 * when both are present. If both parts are missing or empty, it falls back to the user id. For
	 * example, first "Ann" with last "" gives "Ann", "Ann" with "Lee" gives "Ann Lee", and null
	 * with "" gives the user id.
	 */
	@Override
	public String getFullName() {

		final StringBuilder b = new StringBuilder();

		if ((_firstName != null) && !_firstName.isEmpty()) {
			b.append(_firstName);
		}

		if ((_lastName != null) && !_lastName.isEmpty()) {

			if (b.length() > 0) {
				b.append(' ');
			}
			b.append(_lastName);
		}
		if (b.length() == 0) {
			b.append(_userId);
		}

		return b.toString();
	}

	@Override
	public String getHash() {
		return _hash;
	}

	@Override
	public String getLastName() {
		return _lastName;
	}

	/**
	 * Raw bit code for callers that handle the int directly; getPermissions wraps this same value.
	 */
	public int getPermissionCode() {
		return _permissions;
	}

	@Override
	public AccountPermission getPermissions() {
		// Builds a new wrapper on each call, so changes to the returned object do not reach this
		// user until it is passed back to setPermissions.
		return new AccountPermission(_permissions);
	}

	@Override
	public String getUserId() {
		return _userId;
	}

	@Override
	public boolean isDeleted() {
		// Deleted state comes from the timestamp alone, so setDateDeleted(null) is what restores a
		// user.
		return _dateDeleted != null;
	}

	@Override
	public void setCalendarOid(final ObjectId calendarOid) {
		_calendarOid = calendarOid;
	}

	public void setDateDeleted(final Timestamp dateDeleted) {
		_dateDeleted = dateDeleted;
	}

	@Override
	public void setEMail(final String eMail) {
		_eMail = eMail;
	}

	@Override
	public void setFirstName(final String firstName) {
		_firstName = firstName;
	}

	public void setHash(final String hash) {
		_hash = hash;
	}

	@Override
	public void setLastName(final String lastName) {
		_lastName = lastName;
	}

	public void setPermissionCode(final int permissionCode) {
		_permissions = permissionCode;
	}

	@Override
	public void setPermissions(final AccountPermission permissions) {
		// Keeps only the int value, so a null argument throws here.
		_permissions = permissions.getValue();
	}

	@Override
	public void setUserId(final String userId) {
		_userId = userId;
	}
}
