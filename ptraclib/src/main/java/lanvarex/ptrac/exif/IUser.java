package lanvarex.ptrac.exif;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * User interface.
 */
public interface IUser extends IPObject
{
	/**
	 * Returns the number of user accesses.
	 *
	 * @return The number of user accesses
	 */
	int getAccesses();

	/**
	 * Returns the object identifier of the calendar used by this user.
	 *
	 * @return The calendar object identifier
	 */
	ObjectId getCalendarOid();

	/**
	 * Returns the creation date.
	 *
	 * @return The creation date.
	 */
	Timestamp getDateCreation();

	/**
	 * Returns the deletion date.
	 *
	 * @return The deletion date or unset
	 */
	Timestamp getDateDeleted();

	/**
	 * Returns the last access date.
	 *
	 * @return The last access date or unset
	 */
	Timestamp getDateLastAccess();

	/**
	 * Returns the last modification date.
	 *
	 * @return The last modification date.
	 */
	Timestamp getDateModified();

	/**
	 * Returns the e-mail.
	 *
	 * @return The e-mail or unset
	 */
	String getEMail();

	/**
	 * Returns the first name.
	 *
	 * @return The first name or unset
	 */
	String getFirstName();

	/**
	 * Returns the full user name (first and last name).
	 *
	 * @return The full user name
	 */
	String getFullName();

	/**
	 * Returns the password hash.
	 *
	 * @return The password hash or null (not set)
	 */
	String getHash();

	/**
	 * Returns the last name.
	 *
	 * @return The last name or unset
	 */
	String getLastName();

	/**
	 * Returns the permissions.
	 *
	 * @return The permissions
	 */
	AccountPermission getPermissions();

	/**
	 * Returns the user ID.
	 *
	 * @return The user ID
	 */
	String getUserId();

	/**
	 * Returns TRUE if this account has been deleted.
	 *
	 * @return TRUE or FALSE
	 */
	boolean isDeleted();

	/**
	 * Sets the calendar object identifier to be linked with this user.
	 *
	 * @param calendarOid The calendar object identifier
	 */
	void setCalendarOid(ObjectId calendarOid);

	/**
	 * Sets the email.
	 *
	 * @param email New email or unset
	 */
	void setEMail(String email);

	/**
	 * Sets the first name.
	 *
	 * @param firstName The first name
	 */
	void setFirstName(String firstName);

	/**
	 * Sets the last name.
	 *
	 * @param lastName New last name or unset
	 */
	void setLastName(String lastName);

	/**
	 * Sets the account permissions.
	 *
	 * @param permissions Account permissions
	 */
	void setPermissions(AccountPermission permissions);

	/**
	 * Sets the user ID.
	 *
	 * @param userId User ID
	 */
	void setUserId(String userId);
}
