/*
 * Manages users and groups by passing reads and writes to the model's user storage and adding
 * rules on top: a fixed administrator identity, password hashing, soft or hard deletion, and
 * import from serialized records. Import runs through createUser(SrUser, ...), which saves the
 * user, adds it to the named groups, writes the imported hash and then reapplies any deletion
 * mark. Export walks all users or groups, converts each one to its serialized form and hands it to
 * a listener that can stop the walk. Status and warning text goes to the listeners passed in,
 * resolved through getOutput.
 */
package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.PasswordHash;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.exif.AccountPermission;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.ISrUserGroupListener;
import lanvarex.ptrac.exif.ISrUserListener;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserExpImp;
import lanvarex.ptrac.exif.IUserGroup;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.exif.SrUser;
import lanvarex.ptrac.exif.SrUserGroup;
import lanvarex.ptrac.exif.XIllegalOperation;

public class UserMgr extends ManagerBase implements IUserMgr {

	/**
	 * Taken from the model manager once at construction; every persistence call in this class goes
	 * through it.
	 */
	private final UserStorage _storage;

	UserMgr(final ModelMgr m) throws SQLException {

		super(m);
		_storage = m.getUserStorage();
	}

	@Override
	public void addGroupMember(final ObjectId groupOid, final ObjectId userOid) throws SQLException {
		_storage.addGroupMember(groupOid, userOid);
	}

	@Override
	public IUser checkCredentials(final String userId, final String password) throws SQLException, Exception {

		final User user = getUser(userId);

		if (user == null) {
			return null;
		}

		final String hash = user.getHash();

		// Starts as failed, so a user with a null or blank hash can never log in whatever password
		// is given; only a successful hash check clears it.
		boolean bFailed = true;

		if ((hash != null) && !hash.isBlank()) {

			bFailed = !PasswordHash.check(password, hash);
		}

		if (bFailed) {
			return null;
		}

		return user;
	}

	@Override
	public void createSuperUser(final String userId, final String password) throws SQLException, XIllegalOperation {

		// Rejects a second administrator or a clash with an existing user id before anything is
		// written.
		if (hasSuperUser()) {
			throw new XIllegalOperation("Administrator already exists.");
		}

		if (getUser(userId) != null) {
			throw new XIllegalOperation("User " + userId + " already exists.");
		}

		final IUser user = createUser();

		user.setUserId(userId);
		user.setEMail("");
		user.setFirstName("Administrator");
		user.setLastName("");
		user.setPermissions(new AccountPermission(EUserRole.SUPERUSER.getRoleMask()));

		// The administrator is saved under the fixed oid instead of a generated one, and
		// hasSuperUser and deleteUser recognise it by that oid. The password is set after the
		// save, keyed by the same oid.
		final ObjectId superUserOid = getSuperUserOid();
		_storage.save((User) user, superUserOid);
		setPassword(superUserOid, password);

		Log.info("Added administrator user (superuser).");
	}

	@Override
	public User createUser() {
		return new User(getModelMgr());
	}

	@Override
	public void createUser(final SrUser srUser, final IOutputListener output, final IOutputListener warning) throws Exception {

		final IOutputListener statusOutput = getOutput(output);
		final IOutputListener warningOutput = getOutput(warning);

		final User user = createUser();

		SrUser.toUser(getModelMgr(), srUser, user);
		// The save comes before group membership and the hash, because both of those are keyed by
		// the user's oid.
		save(user);

		final String[] groups = srUser.getGroups();
		final StringBuilder sb = new StringBuilder();

		// Each group name goes into the status line even when no group of that name exists.
		// Unknown names are skipped without notice, and a storage error ends the loop with a
		// warning but does not stop the import.
		if (groups != null) {

			try {

				final IUserMgr userMgr = getModelMgr().getUserMgr();
				final ObjectId userOid = user.getOid();

				for (final String name : groups) {

					if (sb.length() > 0) {
						sb.append(", ");
					}
					sb.append(name);
					final IUserGroup group = userMgr.getGroup(name);

					if (group != null) {
						userMgr.addGroupMember(group.getOid(), userOid);
					}
				}

			} catch (final SQLException e) {
				warningOutput.println("Not able to add user " + srUser.getUserId() + " to groups.");
			}
		}

		final ObjectId userOid = user.getOid();
		// Stores the serialized hash exactly as given, unlike setPassword, which salts a plain
		// password first.
		_storage.setPasswordHash(userOid, srUser.getHash());

		// The insert does not write the deletion mark, so a user marked deleted is saved again.
		if (srUser.getDateDeleted() != null) {
			user.setDateDeleted(srUser.getDateDeleted());
			save(user);
		}

		if (sb.length() > 0) {
			statusOutput.println("Saved user: " + user.getFullName() + ", groups: " + sb.toString());
		}
		else {
			statusOutput.println("Saved user: " + user.getFullName() + " (no groups)");
		}
	}

	@Override
	public UserGroup createUserGroup() {
		return new UserGroup(getModelMgr());
	}

	@Override
	public void createUserGroup(final SrUserGroup srUserGroup, final IOutputListener output, final IOutputListener warning) throws Exception {

		final IOutputListener statusOutput = getOutput(output);

		final UserGroup userGroup = createUserGroup();
		SrUserGroup.toUserGroup(getModelMgr(), srUserGroup, userGroup);
		save(userGroup);

		statusOutput.println("Saved group: " + userGroup.getName());
	}

	@Override
	public void deleteGroup(final ObjectId groupOid) throws SQLException {
		_storage.deleteGroup(groupOid);
	}

	@Override
	public void deleteUser(final ObjectId userOid) throws SQLException, XIllegalOperation {

		// The fixed administrator oid can never be deleted; comparison uses equals because
		// getSuperUserOid builds a new object on each call.
		if (userOid.equals(getSuperUserOid())) {
			throw new XIllegalOperation("Cannot delete the administrator user.");
		}

		// A user still in use is only marked deleted with the current time, so references stay
		// valid and undeleteUser can restore it. An unused user is removed for good: its day data
		// and group links go first, then the user record.
		if (_storage.isUserInUse(userOid)) {

			final User user = getUser(userOid);
			user.setDateDeleted(Timestamp.getCurrent());
			_storage.save(user);
		}
		else {

			_storage.removeUserDayData(userOid);
			_storage.removeUserFromAllGroups(userOid);
			_storage.deleteUser(userOid);
		}
	}

	@Override
	public List<IUser> getAllUsers() throws SQLException {
		// Passes true to storage where getUsers passes false; serializeUsers exports this list.
		return new ArrayList<IUser>(_storage.getAllUsers(true));
	}

	@Override
	public UserGroup getGroup(final String name) throws SQLException {
		return _storage.getGroupByName(name);
	}

	@Override
	public UserGroup getGroup(final ObjectId oid) throws SQLException {
		return _storage.getGroup(oid);
	}

	@Override
	public List<IProject> getGroupMembersProjects(final ObjectId groupOid) throws SQLException {
		final List<? extends IProject> list = _storage.getGroupMembersProjects(groupOid);
		return new ArrayList<IProject>(list);
	}

	@Override
	public List<IUser> getGroupMembersUsers(final ObjectId groupOid) throws SQLException {
		final List<? extends IUser> list = _storage.getGroupMembersUsers(groupOid, false);
		return new ArrayList<IUser>(list);
	}

	@Override
	public List<ObjectId> getGroupOidsForUser(final ObjectId userOid) throws SQLException {
		return _storage.getGroupOidsForUser(userOid);
	}

	@Override
	public List<IUserGroup> getGroups() throws SQLException {

		final List<UserGroup> list = _storage.getAllGroups();
		return new ArrayList<IUserGroup>(list);
	}

	@Override
	public ObjectId getSuperUserOid() {
		// Constant identity of the administrator account, built anew on each call.
		return new ObjectId("ba031d60414111ebb3780242ac130002");
	}

	@Override
	public User getUser(final String userId) throws SQLException {
		return _storage.getUserByUserId(userId);
	}

	@Override
	public User getUser(final ObjectId userOid) throws SQLException {
		return _storage.getUser(userOid);
	}

	@Override
	public IUser getUserByEmail(final String eMail) throws SQLException {
		return _storage.getUserByEmail(eMail);
	}

	@Override
	public IUserExpImp getUserExpImp(final IOutputListener output, final IOutputListener warning) {
		// Resolves both listeners through getOutput before handing them to the exporter and
		// importer.
		return new UserExpImp(this, getOutput(output), getOutput(warning));
	}

	@Override
	public List<IUser> getUsers() throws SQLException {

		final List<User> users = _storage.getAllUsers(false);
		return new ArrayList<IUser>(users);
	}

	@Override
	public boolean hasSuperUser() throws SQLException {
		return getUser(getSuperUserOid()) != null;
	}

	@Override
	public void removeGroupMember(final ObjectId groupOid, final ObjectId userOid) throws SQLException {
		_storage.removeGroupMember(groupOid, userOid);
	}

	@Override
	public void save(final IUser user) throws SQLException {
		_storage.save((User)user);
	}

	@Override
	public void save(final IUserGroup userGroup) throws SQLException {
		_storage.save((UserGroup)userGroup);
	}

	@Override
	public void serializeGroups(final ISrUserGroupListener listener) throws SQLException, Exception {

		// Stops as soon as the listener returns false, so a listener can cut the export short; the
		// same rule holds in serializeUsers.
		for (final IUserGroup g : getGroups()) {

			final SrUserGroup s = SrUserGroup.toSrUserGroup(g);

			if (!listener.notify(s)) {
				break;
			}
		}
	}

	@Override
	public void serializeUsers(final ISrUserListener listener) throws SQLException, Exception {

		for (final IUser u : getAllUsers()) {

			final SrUser s = SrUser.toSrUser(getModelMgr(), u);

			if (!listener.notify(s)) {
				break;
			}
		}
	}

	@Override
	public void setPassword(final ObjectId userOid, final String password) throws SQLException {

		// A null password stores a null hash, which checkCredentials then treats as never
		// matching. Any hashing failure is rethrown as an SQLException.
		String salted = null;

		try {

			if (password != null) {
				salted = PasswordHash.getSaltedHash(password);
			}

		} catch (final Exception e) {
			throw new SQLException("Failed salting password.");
		}

		_storage.setPasswordHash(userOid, salted);
	}

	@Override
	public void undeleteUser(final ObjectId userOid) throws SQLException, XIllegalOperation {

		final User user = getUser(userOid);

		// Only a user marked deleted can be restored; clearing the timestamp is enough, since
		// isDeleted reads only that field.
		if (!user.isDeleted()) {
			throw new XIllegalOperation("The specified user is not marked as deleted.");
		}

		user.setDateDeleted(null);
		_storage.save(user);
	}
}
