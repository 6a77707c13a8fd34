package lanvarex.ptrac.exif;

import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * Serializable user, as stored in backups. The calendar and the groups are kept by name.
 */
public class SrUser
{
	private String _userId;
	private String _firstName;
	private String _lastName;
	private String _email;
	private int _permissions;
	private String _hash;
	private String _calendar;
	private String[] _groups;
	private Timestamp _dateDeleted;

	// ----

	/**
	 * Returns the serialized form of the given user.
	 * 
	 * @param modelMgr Model manager, resolves the calendar and group names
	 * @param user The user
	 * @return The serialized user
	 * @throws Exception Read error
	 */
	public static SrUser toSrUser(IModelMgr modelMgr, IUser user) throws Exception
	{
		SrUser sr = new SrUser();

		sr._userId = user.getUserId();
		sr._firstName = user.getFirstName();
		sr._lastName = user.getLastName();
		sr._email = user.getEMail();
		sr._permissions = user.getPermissions().getValue();
		sr._hash = user.getHash();
		sr._dateDeleted = user.getDateDeleted();

		// If the calendar oid no longer resolves, _calendar stays null and the link is dropped on
		// restore.
		if (user.getCalendarOid() != null)
		{
			ICalendar calendar = modelMgr.getTimeDataMgr().getCalendar(user.getCalendarOid(), null);
			if (calendar != null)
				sr._calendar = calendar.getName();
		}

		IUserMgr userMgr = modelMgr.getUserMgr();
		List<String> groups = new ArrayList<>();

		// Groups are stored by name, not oid, because oids are not carried into a restored
		// database.
		for (ObjectId groupOid : userMgr.getGroupOidsForUser(user.getOid()))
			groups.add(userMgr.getGroup(groupOid).getName());

		// A user without groups gives an empty array, not null.
		sr._groups = groups.toArray(new String[groups.size()]);

		return sr;
	}

	/**
	 * Copies the given serialized user into the given user; the hash and the groups are left to
	 * the caller.
	 * 
	 * @param modelMgr Model manager, resolves the calendar name
	 * @param sr The serialized user
	 * @param user The target user
	 * @throws Exception Read error
	 */
	public static void toUser(IModelMgr modelMgr, SrUser sr, IUser user) throws Exception
	{
		// The hash, the groups and the deletion date are not set here. Callers restore them
		// separately through IUserMgr.
		user.setUserId(sr._userId);
		user.setFirstName(sr._firstName);
		user.setLastName(sr._lastName);
		user.setEMail(sr._email);
		user.setPermissions(new AccountPermission(sr._permissions));

		// An unset or unknown calendar name clears the link instead of failing the restore.
		ICalendar calendar = (sr._calendar == null) ? null : modelMgr.getTimeDataMgr().getCalendar(sr._calendar, null);
		user.setCalendarOid(calendar == null ? null : calendar.getOid());
	}

	/**
	 * Returns the deletion time.
	 * 
	 * @return The time the user was marked as deleted, null if not deleted
	 */
	public Timestamp getDateDeleted()
	{
		return _dateDeleted;
	}

	/**
	 * Returns the names of the groups of the user.
	 * 
	 * @return The group names, may be null
	 */
	public String[] getGroups()
	{
		return _groups;
	}

	/**
	 * Returns the password hash.
	 * 
	 * @return The hash, may be null
	 */
	public String getHash()
	{
		return _hash;
	}

	/**
	 * Returns the user login.
	 * 
	 * @return The login
	 */
	public String getUserId()
	{
		return _userId;
	}
}
