package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XInvalidArg;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.AccountPermission;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserGroup;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.exif.XIllegalOperation;
import lanvarex.ptrac.gs.ConvProject;
import lanvarex.ptrac.gs.ConvUser;
import lanvarex.ptrac.gs.ConvUserGroup;
import lanvarex.ptrac.gs.GsProject;
import lanvarex.ptrac.gs.GsUser;
import lanvarex.ptrac.gs.GsUserGroup;
import lanvarex.ptrac.gs.GsUserGroupSel;
import lanvarex.ptrac.gs.GsUserGroupSelection;
import lanvarex.ptrac.gs.GsUserPassword;
import lanvarex.ptrac.gs.GsUserRole;

/**
 * Controller class for user management service requests.
 */
@RestController
public class UserCntrl extends BaseCntrl {

	/**
	 * All endpoints in this controller are mapped under this path.
	 */
	private static final String PREFIX = "/user";

	/**
	 * Create a new user and store in database.
	 * @param userData The user data object.
	 * @return The created user.
	 */
	@Operation(summary = "Create a new user", 
			description = "Create a new user and store in database.")
	@PostMapping(value = PREFIX + "/createUser", produces = "application/json")
	public @ResponseBody GsUser createUser(@RequestHeader(name="Authorization") String sessionId, @RequestBody GsUser userData) 
			throws XAuthorization, XSession, SQLException {

		// Only a user administrator may create accounts. The session is checked before any object
		// is built.
		assertSession(sessionId, EUserRole.USER_ADMIN);

		// As in saveUser, only a super user may create a user with an admin role.
		if (!getUser(sessionId).getPermissions().hasPermission(EUserRole.SUPERUSER) && 
				AccountPermission.newAccountPermission(userData.getRoles()).hasAdminRole()) {
			throw new XAuthorization("No permission for the operation.");
		}

		IUserMgr usrMgr = getUserMgr();

		// The empty user comes from the manager, so it gets its OID and defaults there. ConvUser
		// then copies the request fields onto it.
		IUser user = usrMgr.createUser();
		ConvUser.toUser(userData, user);

		// The user is saved before the event is logged, so the event text uses the stored user id
		// and name.
		usrMgr.save(user);
		
		storeEvent(sessionId, EEventAction.USER_CREATE, "Created user " + user.getUserId() + " - " + user.getFullName());

		return ConvUser.toGsUser(user);
	}

	/**
	 * Create a new group and store in database.
	 * @param groupData Group data to create group from.
	 * @return The created group.
	 * @throws SQLException 
	 * @throws XSession 
	 * @throws XAuthorization 
	 */
	@Operation(summary = "Create a new user group", 
			description = "Create a new user group and store in database.")
	@PostMapping(value = PREFIX + "/createUserGroup", produces = "application/json")
	public @ResponseBody GsUserGroup createUserGroup(@RequestHeader(name="Authorization") String sessionId, @RequestBody GsUserGroup groupData) 
			throws XAuthorization, XSession, SQLException {

		assertSession(sessionId, EUserRole.USER_ADMIN);
		IUserMgr usrMgr = getUserMgr();
		// The group comes from the manager and is filled from the request before it is saved.
		IUserGroup group = usrMgr.createUserGroup();
		ConvUserGroup.toUserGroup(groupData, group);
		usrMgr.save(group);
		
		storeEvent(sessionId, EEventAction.GROUP_CREATE, "Created group " + group.getName());

		return ConvUserGroup.toGsUserGroup(group);
	}

	/**
	 * Delete user from database.
	 * @param sessionId Session id.
	 * @param oid User OID.
	 * @exception XIllegalOperation
	 * @throws SQLException
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Delete user", 
			description = "Delete user from database.")
	@PostMapping(value = PREFIX + "/deleteUser", produces = "application/json")
	public @ResponseBody void deleteUser(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId oid) 
			throws XAuthorization, XSession, SQLException, XIllegalOperation {

		assertSession(sessionId, EUserRole.USER_ADMIN);

		// The user's sessions are dropped before the record goes, so no open session keeps acting
		// as a deleted user.
		forgetUserSessionImp(oid);
		// The name is read while the user still exists. After deleteUser the lookup could give
		// "<unknown>" in the event text.
		String userName = getUserName(oid);

		getUserMgr().deleteUser(oid);

		storeEvent(sessionId, EEventAction.USER_DELETE, "Deleted user " + userName);
	}

	/**
	 * Delete group from database.
	 * @param sessionId Session id.
	 * @param oid Group OID.
	 * @throws SQLException
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Delete user group", 
			description = "Delete user group from database.")
	@PostMapping(value = PREFIX + "/deleteUserGroup", produces = "application/json")
	public @ResponseBody void deleteUserGroup(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId oid) 
			throws XAuthorization, XSession, SQLException {

		assertSession(sessionId, EUserRole.USER_ADMIN);

		// The name is read before the delete for the same reason: afterwards the event would only
		// show "<unknown>".
		String groupName = getGroupName(oid);

		getUserMgr().deleteGroup(oid);

		storeEvent(sessionId, EEventAction.GROUP_DELETE, "Deleted group " + groupName);
	}

	/**
	 * Disable user by removing the login (password).
	 * @param sessionId Session id.
	 * @param oid User OID.
	 * @exception XAuthorization
	 * @throws SQLException
	 * @throws XSession
	 * @exception XIllegalOperation Trying to disable super user
	 */
	@Operation(summary = "Disable user", 
			description = "Disable user by removing the login (password).")
	@PostMapping(value = PREFIX + "/disableUser", produces = "application/json")
	public @ResponseBody void disableUser(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId oid) 
			throws XAuthorization, XSession, SQLException, XIllegalOperation {

		assertSession(sessionId, EUserRole.USER_ADMIN);
		// The super user must keep a login. Without this check the system could be left with no
		// account able to grant the super user role.
		if (getUserMgr().getSuperUserOid().equals(oid)) {
			throw new XIllegalOperation("Cannot disable administrator");
		}

		// Open sessions are dropped first. Otherwise a user whose login was removed could keep
		// working until the session ended.
		forgetUserSessionImp(oid);
		// A null password removes the login, which is how a user is disabled. The record and its
		// group memberships stay in place.
		getUserMgr().setPassword(oid, null);

		storeEvent(sessionId, EEventAction.USER_MODIFY, "Disabled user " + getUserName(oid));
	}

	/**
	 * Check if a user exists.
	 * @param sessionId Session id.
	 * @param userEmail User e-mail.
	 * @return TRUE if the user exists.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Check if a user exists by e-mail", 
			description = "Check if a user (by the user e-mail address) exists.")
	@PostMapping(value = PREFIX + "/existsUserByEmail", produces = "application/json")
	public @ResponseBody Boolean existsUserByEmail(@RequestHeader(name="Authorization") String sessionId, @RequestBody String userEmail) 
			throws XAuthorization, XSession, SQLException {
		// Any valid session may check whether an address is taken. No admin role is needed.
		assertSession(sessionId, EUserRole.NONE);
		// The input is normalised with prepString first, so lookups match stored values the same
		// way every time.
		userEmail = prepString(userEmail);
		return (getUserMgr().getUserByEmail(userEmail) != null);
	}

	/**
	 * Check if a user exists.
	 * @param sessionId Session id.
	 * @param userName User login identifier.
	 * @return TRUE if the user exists.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Check if a user exists", 
			description = "Check if a user (by the user login identifier) exists.")
	@PostMapping(value = PREFIX + "/existsUserByLogin", produces = "application/json")
	public @ResponseBody Boolean existsUserByLogin(@RequestHeader(name="Authorization") String sessionId, @RequestBody String userName) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		// The login name is normalised the same way before the lookup.
		userName = prepString(userName);
		return (getUserMgr().getUser(userName) != null);
	}

	/**
	 * Lookup a user by the OID.
	 * @param sessionId Session id.
	 * @param oid User OID.
	 * @return Resulting user.
	 * @throws SQLException
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get user", 
			description = "Lookup a user by the OID.")
	@PostMapping(value = PREFIX + "/getUser", produces = "application/json")
	public @ResponseBody GsUser getUser(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId oid) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		// No check for a missing user is made here; the result is whatever ConvUser gives for a
		// null user.
		return ConvUser.toGsUser(getUserMgr().getUser(oid));
	}

	/**
	 * Get user by the e-mail address.
	 * @param sessionId Session id.
	 * @param userEmail E-mail address.
	 * @return Resulting user.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get user by the e-mail address", 
			description = "Get user by the e-mail address")
	@PostMapping(value = PREFIX + "/getUserByEmail", produces = "application/json")
	public @ResponseBody GsUser getUserByEmail(@RequestHeader(name="Authorization") String sessionId, @RequestBody String userEmail) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		userEmail = prepString(userEmail);
		return ConvUser.toGsUser(getUserMgr().getUserByEmail(userEmail));
	}

	/**
	 * Lookup a user by the user login identifier.
	 * @param sessionId Session id.
	 * @param userName User login identifier.
	 * @return Resulting user.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get user by login", 
			description = "Lookup a user by the user login identifier.")
	@PostMapping(value = PREFIX + "/getUserByLogin", produces = "application/json")
	public @ResponseBody GsUser getUserByLogin(@RequestHeader(name="Authorization") String sessionId, @RequestBody String userName) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		userName = prepString(userName);
		return ConvUser.toGsUser(getUserMgr().getUser(userName));
	}

	/**
	 * Lookup a user group by the OID.
	 * @param sessionId Session id.
	 * @param oid Group OID.
	 * @return User group or null if not found.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get user group", 
			description = "Lookup a user group by the OID.")
	@PostMapping(value = PREFIX + "/getUserGroup", produces = "application/json")
	public @ResponseBody GsUserGroup getUserGroup(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId oid) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		return ConvUserGroup.toGsUserGroup(getUserMgr().getGroup(oid));
	}

	/**
	 * Lookup a user group by the group name.
	 * @param sessionId Session id.
	 * @param groupName Group name.
	 * @return User group or null if not found.
	 * @throws XAuthorization
	 * @throws SQLException 
	 * @throws XSession 
	 */
	@Operation(summary = "Get user group by group name", 
			description = "Lookup a user group by the group name.")
	@PostMapping(value = PREFIX + "/getUserGroupByName", produces = "application/json")
	public @ResponseBody GsUserGroup getUserGroupByName(@RequestHeader(name="Authorization") String sessionId, @RequestBody String groupName) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		// The group name is passed on as given, without prepString, unlike the user lookups.
		return ConvUserGroup.toGsUserGroup(getUserMgr().getGroup(groupName));
	}

	/**
	 * Get the project members of the group.
	 * @param sessionId Session id.
	 * @param groupOid Group OID.
	 * @return List of project.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get projects in group", 
			description = "Get the project members of the group.")
	@PostMapping(value = PREFIX + "/getUserGroupProjectMemb", produces = "application/json")
	public @ResponseBody GsProject[] getUserGroupProjectMemb(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId groupOid) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		return ConvProject.toGsProjectVector(getUserMgr().getGroupMembersProjects(groupOid));
	}

	/**
	 * Get the groups selected for the specified user.
	 * @param sessionId Session id.
	 * @param userOid User OID.
	 * @return Users and group selected.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get the user group selection", 
			description = "Get the groups selected for the specified user.")
	@PostMapping(value = PREFIX + "/getUserGroupSelection", produces = "application/json")
	public @ResponseBody GsUserGroupSel[] getUserGroupSelection(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId userOid) 
			throws XAuthorization, XSession, SQLException {

		assertSession(sessionId, EUserRole.NONE);

		// An OID whose isNull() is true is treated the same as no user. This lets a client ask for
		// the plain group list with an empty OID.
		if (userOid.isNull()) {
			userOid = null;
		}
		// Every defined group is returned, one entry each. The user's memberships only decide
		// which entries are marked.
		GsUserGroupSel[] userGroupSel = ConvUserGroup.toGsUserGroupSelVector(getUserMgr().getGroups());

		// No user specified: pass an un-selected list of groups back.
		if (userOid == null) {
			for (GsUserGroupSel ug : userGroupSel) {
				ug.setSelected(false);
			}
		} else {
			List<ObjectId> uglist = getUserMgr().getGroupOidsForUser(userOid);
			// The set gives fast lookups while marking. A TreeSet needs ObjectId to be comparable,
			// otherwise it throws ClassCastException.
			Set<ObjectId> ugset = new TreeSet<ObjectId>(uglist);
			// Mark the groups the specified user is a member of.
			for (GsUserGroupSel sl : userGroupSel) {
				// Entries for groups the user is not in keep whatever selection state the
				// conversion gave them. Only member groups are set here.
				if (ugset.contains(sl.getOid())) {
					sl.setSelected(true);
				}
			}
		}
		return userGroupSel;
	}

	/**
	 * Get the user members of the group.
	 * @param sessionId Session id.
	 * @param groupOid Group OID.
	 * @return List of users in the group.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get the user members of the group", 
			description = "Get the user members of the group.")
	@PostMapping(value = PREFIX + "/getUserGroupUserMemb", produces = "application/json")
	public @ResponseBody GsUser[] getUserGroupUserMemb(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId groupOid) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		return ConvUser.toGsUserVector(getUserMgr().getGroupMembersUsers(groupOid));
	}

	/**
	 * Get all the defined user groups.
	 * @param sessionId Session id.
	 * @return Array of defined user groups.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get user groups", 
			description = "Get all the defined user groups.")
	@PostMapping(value = PREFIX + "/getUserGroups", produces = "application/json")
	public @ResponseBody GsUserGroup[] getUserGroups(@RequestHeader(name="Authorization") String sessionId) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		return ConvUserGroup.toGsUserGroupVector(getUserMgr().getGroups());
	}

	/**
	 * Get all the defined user roles.
	 * @param sessionId Session id.
	 * @return Array of defined user roles.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get user roles", 
			description = "Get all the defined user roles.")
	@PostMapping(value = PREFIX + "/getUserRoles", produces = "application/json")
	public @ResponseBody GsUserRole[] getUserRoles(@RequestHeader(name="Authorization") String sessionId) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		// The roles come from the enum itself, not from the database, so the list changes only
		// when EUserRole does.
		return ConvUser.toGsUserRoleVector(EUserRole.values());
	}

	/**
	 * Get all the defined users.
	 * @param sessionId Session id.
	 * @return Array of defined users.
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Get users", 
			description = "Get all the defined users.")
	@PostMapping(value = PREFIX + "/getUsers", produces = "application/json")
	public @ResponseBody GsUser[] getUsers(@RequestHeader(name="Authorization") String sessionId) 
			throws XAuthorization, XSession, SQLException {
		assertSession(sessionId, EUserRole.NONE);
		return ConvUser.toGsUserVector(getUserMgr().getUsers());
	}

	/**
	 * Save data for the provided user. The previous data is replaced.
	 * @param sessionId Session id.
	 * @param gsUser User data to be saved.
	 * @throws XSession
	 * @throws XAuthorization
	 * @throws SQLException
	 */
	@Operation(summary = "Save user", 
			description = "Save user data to the database.")
	@PostMapping(value = PREFIX + "/saveUser", produces = "application/json")
	public @ResponseBody void saveUser(@RequestHeader(name="Authorization") String sessionId, @RequestBody GsUser gsUser) 
			throws XAuthorization, XSession, SQLException, XInvalidArg {

		assertSession(sessionId, EUserRole.USER_ADMIN);

		IUserMgr usrMgr = getUserMgr();
		// The user must already exist. This endpoint never creates users; that is what createUser
		// is for.
		IUser user = usrMgr.getUser(gsUser.getOid());
		if (user == null) {
			throw new XInvalidArg("User not found");
		}

		// Only a super user may save roles that include an admin role. A user administrator can
		// still edit users, but cannot raise anyone, including themselves, to admin.
		if (!getUser(sessionId).getPermissions().hasPermission(EUserRole.SUPERUSER) && 
				AccountPermission.newAccountPermission(gsUser.getRoles()).hasAdminRole()) {
			throw new XAuthorization("No permission for the operation.");
		}

		// The stored user is overwritten with the request data, so fields left out of gsUser are
		// replaced, not merged.
		ConvUser.toUser(gsUser, user);
		getUserMgr().save(user);

		storeEvent(sessionId, EEventAction.USER_MODIFY, "Modified user " + user.getUserId() + " - " + user.getFullName());
	}

	/**
	 * Save data for the provided user group. The previous data is replaced.
	 * @param sessionId Session id.
	 * @param gsGroup User group data to be saved.
	 * @throws XSession
	 * @throws XAuthorization
	 * @throws SQLException
	 */
	@Operation(summary = "Save user group", 
			description = "Save user group to the database.")
	@PostMapping(value = PREFIX + "/saveUserGroup", produces = "application/json")
	public @ResponseBody void saveUserGroup(@RequestHeader(name="Authorization") String sessionId, @RequestBody GsUserGroup gsGroup) 
			throws XAuthorization, XSession, SQLException, XInvalidArg {

		assertSession(sessionId, EUserRole.USER_ADMIN);

		// The group must already exist; saving never creates a new one.
		IUserGroup group = getUserMgr().getGroup(gsGroup.getOid());
		if (group == null) {
			throw new XInvalidArg("Group not found");
		}

		// The request data replaces the stored group fields.
		ConvUserGroup.toUserGroup(gsGroup, group);
		getUserMgr().save(group);

		storeEvent(sessionId, EEventAction.GROUP_MODIFY, "Modified group " + group.getName());
	}

	/**
	 * Change the password for the current user.
	 * @param sessionId Session id.
	 * @param userPasswd User and password data used to change password.
	 * @throws SQLException
	 * @throws Exception 
	 * @throws XInvalidArg 
	 * @throws XAuthorization 
	 * @throws XSession 
	 */
	@Operation(summary = "Change password", 
			description = "Change the password for the current user.")
	@PostMapping(value = PREFIX + "/setPassword", produces = "application/json")
	public @ResponseBody void setPassword(@RequestHeader(name="Authorization") String sessionId, @RequestBody GsUserPassword userPasswd) 
			throws XAuthorization, XSession, SQLException, XInvalidArg, Exception {

		assertSession(sessionId, EUserRole.NONE);

		// The target user always comes from the session, never from the request. This endpoint can
		// only change the caller's own password.
		ObjectId userOid = getUserOid(sessionId);

		IUserMgr usrMgr = getUserMgr();

		IUser user = usrMgr.getUser(userOid);

		// The caller must prove the current password first. A null result from checkCredentials
		// means the old password did not match, and nothing is changed.
		if (usrMgr.checkCredentials(user.getUserId(), userPasswd.getOldPassword()) == null) {
			throw new XInvalidArg("Old password is not valid");
		}

		// The new password is passed on without checks here. Any rules on its content are left to
		// the user manager.
		usrMgr.setPassword(userOid, userPasswd.getNewPassword());

		storeEvent(sessionId, EEventAction.USER_MODIFY, "Modified password for user " + user.getUserId() + " - " + user.getFullName());
	}

	/**
	 * Service which assigns the list of groups for a user.
	 * @param sessionId Session id.
	 * @param selected User group selection.
	 * @throws SQLException
	 * @throws Exception 
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Assign groups for user", 
			description = "Service which assigns the list of groups for a user.")
	@PostMapping(value = PREFIX + "/setUserGroupSelection", produces = "application/json")
	public @ResponseBody void setUserGroupSelection(@RequestHeader(name="Authorization") String sessionId, @RequestBody GsUserGroupSelection selected) 
			throws XAuthorization, XSession, SQLException, XInvalidArg, Exception {

		assertSession(sessionId, EUserRole.USER_ADMIN);

		IUserMgr userMgr = getUserMgr();
		ObjectId userOid = selected.getObjectOid();
		// The current memberships are read once. The loop below then only applies the differences,
		// so an add is never repeated and no missing member is removed.
		List<ObjectId> uglist = userMgr.getGroupOidsForUser(userOid);
		Set<ObjectId> ugset = new HashSet<ObjectId>(uglist);
		// Only groups listed in the selection are touched. Memberships for groups left out of the
		// request stay as they are.
		for (GsUserGroupSel sl : selected.getSelection()) {
			ObjectId groupOid = sl.getOid();
			if (sl.isSelected()) {
				if (!ugset.contains(groupOid)) {
					userMgr.addGroupMember(groupOid, userOid);
				}
			} else if (!sl.isSelected() && ugset.contains(groupOid)) {
				userMgr.removeGroupMember(groupOid, userOid);
			}
		}

		// One event is logged for the whole selection, even if no membership changed.
		storeEvent(sessionId, EEventAction.USER_MODIFY, "Modified groups for user " + getUserName(userOid));
	}

	/**
	 * Service which assigns new password to a specified user (only super user).
	 * @param sessionId Session id.
	 * @param userPasswd User and new password (only super user).
	 * @throws SQLException
	 * @throws XSession
	 * @throws XAuthorization
	 */
	@Operation(summary = "Assign groups for user", 
			description = "Service which assigns new password to a specified user (only super user).")
	@PostMapping(value = PREFIX + "/setUserPassword", produces = "application/json")
	public @ResponseBody void setUserPassword(@RequestHeader(name="Authorization") String sessionId, @RequestBody GsUserPassword userPasswd) 
			throws XAuthorization, XSession, SQLException {

		// This endpoint does not call assertSession. Access is decided only by the two role checks
		// below. isSuperUser ends up meaning "allowed": a super user may set any password.
		boolean isSuperUser = hasSessionRole(sessionId, EUserRole.SUPERUSER);
		// A user administrator may only assign passwords to users without an admin role.
		if (!isSuperUser && hasSessionRole(sessionId, EUserRole.USER_ADMIN)) {
			// A user administrator is allowed only when the target account has no admin role. This
			// stops an admin from taking over a peer or a higher account by resetting its
			// password.
			IUser target = getUserMgr().getUser(userPasswd.getUserOid());
			if (target != null && !target.getPermissions().hasAdminRole())
				isSuperUser = true;
		}
		// Any other caller, including one with neither role, gets XAuthorization before anything
		// is changed.
		if (!isSuperUser) {
			throw new XAuthorization();
		}

		getUserMgr().setPassword(userPasswd.getUserOid(), userPasswd.getNewPassword());

		storeEvent(sessionId, EEventAction.USER_MODIFY, "Assigned password for user " + getUserName(userPasswd.getUserOid()));
	}

	/**
	 * Undelete a deleted user.
	 * @param sessionId Session id.
	 * @param userOid Oid of user to undelete.
	 * @throws XSession
	 * @throws XAuthorization
	 * @throws SQLException
	 * @exception XIllegalOperation
	 */
	@Operation(summary = "Undelete a deleted user.", 
			description = "Undelete a deleted user.")
	@PostMapping(value = PREFIX + "/undeleteUser", produces = "application/json")
	public @ResponseBody void undeleteUser(@RequestHeader(name="Authorization") String sessionId, @RequestBody ObjectId userOid) 
			throws XAuthorization, XSession, SQLException, XIllegalOperation {

		// Only a user administrator may restore an account. Errors from the manager, such as
		// XIllegalOperation, pass through before any event is logged.
		assertSession(sessionId, EUserRole.USER_ADMIN);

		getUserMgr().undeleteUser(userOid);

		// The name is looked up after the undelete, so the restored user is found.
		storeEvent(sessionId, EEventAction.USER_MODIFY, "Undeleted user " + getUserName(userOid));
	}

	/**
	 * Returns a printable group name for event texts. A missing group gives "<unknown>" instead of
	 * failing, so logging never stops an operation that has already run.
	 */
	private String getGroupName(ObjectId oid) throws SQLException {
		IUserGroup group = getUserMgr().getGroup(oid);
		String groupName = group != null ? group.getName() : "<unknown>";
		return groupName;
	}

	/**
	 * Returns "userId - fullName" for event texts, or "<unknown>" when no user has this OID.
	 * Callers that delete a user must call this before the delete.
	 */
	private String getUserName(ObjectId oid) throws SQLException {
		IUser user = getUserMgr().getUser(oid);
		String userName = "<unknown>";
		if (user != null) {
			userName = user.getUserId() + " - " + user.getFullName();
		}
		return userName;
	}

}
