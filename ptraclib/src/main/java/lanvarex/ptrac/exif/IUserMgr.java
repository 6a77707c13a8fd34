package lanvarex.ptrac.exif;

import java.sql.SQLException;
import java.util.List;

import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;

/**
 * User and user group management interface.
 */
public interface IUserMgr
{
	/**
	 * Adds the given user to the given group.
	 * 
	 * @param groupOid User group object identifier
	 * @param userOid User object identifier
	 * @throws SQLException SQL error
	 */
	void addGroupMember(ObjectId groupOid, ObjectId userOid) throws SQLException;

	/**
	 * Returns the user with the given login and password.
	 * 
	 * @param userId User login
	 * @param password Password
	 * @return The user, or null if unknown or the password is wrong
	 * @throws SQLException SQL error
	 * @throws Exception Password check error
	 */
	IUser checkCredentials(String userId, String password) throws SQLException, Exception;

	/**
	 * Creates the super user.
	 * 
	 * @param userId User login
	 * @param password Password
	 * @throws SQLException SQL error
	 * @throws XIllegalOperation The super user or the login exists already
	 */
	void createSuperUser(String userId, String password) throws SQLException, XIllegalOperation;

	/**
	 * Creates a new unstored user.
	 * 
	 * @return The user
	 */
	IUser createUser();

	/**
	 * Stores a user read from a backup.
	 * 
	 * @param srUser Serialized user
	 * @param output Status output listener
	 * @param warning Warning output listener
	 * @throws Exception Create error
	 */
	void createUser(SrUser srUser, IOutputListener output, IOutputListener warning) throws Exception;

	/**
	 * Creates a new unstored user group.
	 * 
	 * @return The user group
	 */
	IUserGroup createUserGroup();

	/**
	 * Stores a user group read from a backup.
	 * 
	 * @param srUserGroup Serialized user group
	 * @param output Status output listener
	 * @param warning Warning output listener
	 * @throws Exception Create error
	 */
	void createUserGroup(SrUserGroup srUserGroup, IOutputListener output, IOutputListener warning) throws Exception;

	/**
	 * Deletes the given user group.
	 * 
	 * @param groupOid User group object identifier
	 * @throws SQLException SQL error
	 */
	void deleteGroup(ObjectId groupOid) throws SQLException;

	/**
	 * Deletes the given user; a user still referenced is only marked as deleted.
	 * 
	 * @param userOid User object identifier
	 * @throws SQLException SQL error
	 * @throws XIllegalOperation The user is the super user
	 */
	void deleteUser(ObjectId userOid) throws SQLException, XIllegalOperation;

	/**
	 * Returns the user group with the given name.
	 * 
	 * @param name Group name
	 * @return The group, or null
	 * @throws SQLException SQL error
	 */
	IUserGroup getGroup(String name) throws SQLException;

	/**
	 * Returns the user group with the given object identifier.
	 * 
	 * @param oid Group object identifier
	 * @return The group, or null
	 * @throws SQLException SQL error
	 */
	IUserGroup getGroup(ObjectId oid) throws SQLException;

	/**
	 * Returns the projects of the given user group.
	 * 
	 * @param groupOid User group object identifier
	 * @return The projects
	 * @throws SQLException SQL error
	 */
	List<IProject> getGroupMembersProjects(ObjectId groupOid) throws SQLException;

	/**
	 * Returns the users of the given user group.
	 * 
	 * @param groupOid User group object identifier
	 * @return The users
	 * @throws SQLException SQL error
	 */
	List<IUser> getGroupMembersUsers(ObjectId groupOid) throws SQLException;

	/**
	 * Returns the object identifiers of the groups of the given user.
	 * 
	 * @param userOid User object identifier
	 * @return The group object identifiers
	 * @throws SQLException SQL error
	 */
	List<ObjectId> getGroupOidsForUser(ObjectId userOid) throws SQLException;

	/**
	 * Returns all user groups.
	 * 
	 * @return The user groups
	 * @throws SQLException SQL error
	 */
	List<IUserGroup> getGroups() throws SQLException;

	/**
	 * Returns the object identifier of the super user.
	 * 
	 * @return The object identifier
	 */
	ObjectId getSuperUserOid();

	/**
	 * Returns the user with the given login.
	 * 
	 * @param userId User login
	 * @return The user, or null
	 * @throws SQLException SQL error
	 */
	IUser getUser(String userId) throws SQLException;

	/**
	 * Returns the user with the given object identifier.
	 * 
	 * @param userOid User object identifier
	 * @return The user, or null
	 * @throws SQLException SQL error
	 */
	IUser getUser(ObjectId userOid) throws SQLException;

	/**
	 * Returns the user with the given e-mail.
	 * 
	 * @param eMail E-mail
	 * @return The user, or null
	 * @throws SQLException SQL error
	 */
	IUser getUserByEmail(String eMail) throws SQLException;

	/**
	 * Returns the user export/import object.
	 * 
	 * @param output Status output listener
	 * @param warning Warning output listener
	 * @return The export/import object
	 */
	IUserExpImp getUserExpImp(IOutputListener output, IOutputListener warning);

	/**
	 * Returns all users, those marked as deleted included.
	 * 
	 * @return The users
	 * @throws SQLException SQL error
	 */
	List<IUser> getAllUsers() throws SQLException;

	/**
	 * Returns all users not marked as deleted.
	 * 
	 * @return The users
	 * @throws SQLException SQL error
	 */
	List<IUser> getUsers() throws SQLException;

	/**
	 * Returns TRUE if the super user exists.
	 * 
	 * @return TRUE or FALSE
	 * @throws SQLException SQL error
	 */
	boolean hasSuperUser() throws SQLException;

	/**
	 * Removes the given user from the given group.
	 * 
	 * @param groupOid User group object identifier
	 * @param userOid User object identifier
	 * @throws SQLException SQL error
	 */
	void removeGroupMember(ObjectId groupOid, ObjectId userOid) throws SQLException;

	/**
	 * Inserts or updates the given user.
	 * 
	 * @param user The user
	 * @throws SQLException SQL error
	 */
	void save(IUser user) throws SQLException;

	/**
	 * Inserts or updates the given user group.
	 * 
	 * @param userGroup The user group
	 * @throws SQLException SQL error
	 */
	void save(IUserGroup userGroup) throws SQLException;

	/**
	 * Passes every user group, serialized, to the given listener until it returns FALSE.
	 * 
	 * @param listener The listener
	 * @throws SQLException SQL error
	 * @throws Exception Listener error
	 */
	void serializeGroups(ISrUserGroupListener listener) throws SQLException, Exception;

	/**
	 * Passes every user, those marked as deleted included, serialized, to the given listener until
	 * it returns FALSE.
	 * 
	 * @param listener The listener
	 * @throws SQLException SQL error
	 * @throws Exception Listener error
	 */
	void serializeUsers(ISrUserListener listener) throws SQLException, Exception;

	/**
	 * Sets the password of the given user.
	 * 
	 * @param userOid User object identifier
	 * @param password The password, null to block the login
	 * @throws SQLException SQL error
	 */
	void setPassword(ObjectId userOid, String password) throws SQLException;

	/**
	 * Clears the deleted mark of the given user.
	 * 
	 * @param userOid User object identifier
	 * @throws SQLException SQL error
	 * @throws XIllegalOperation The user is not marked as deleted
	 */
	void undeleteUser(ObjectId userOid) throws SQLException, XIllegalOperation;
}
