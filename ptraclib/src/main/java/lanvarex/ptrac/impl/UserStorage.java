/*
 * Stores users, user groups and their memberships in the pt_user, pt_usergroup and pt_usergroupmap
 * tables, and answers related questions about projects, time records and day data. Each query or
 * update gets its own connection from the handler taken from the model manager and closes
 * connection, statement and result set through try-with-resources, so no database state is kept
 * between calls. Reads turn rows into model objects through createUser and createGroup, which read
 * columns by position and so rely on the fixed order of every SELECT list. Saves choose INSERT or
 * UPDATE by whether the object already has an OID, and most writes raise SQLException when they do
 * not affect exactly one row.
 */
package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.exif.lib.db.IConnection;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IResultSet;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.preproc.exif.XParsing;

/**
 * Time tracking (tt) database user table handling.
 */
public class UserStorage
{	
	// --- Create storage instance
	UserStorage(ModelMgr modelMgr) throws SQLException, XParsing
	{
		// The manager is kept because createGroup, createUser and ProjectStorage.createProject
		// pass it into every model object they build.
		_modelMgr=modelMgr;
		_connHandler=_modelMgr.getConnHandler();
	}
	
	// --- Add a user to a user group
	void addGroupMember(ObjectId groupOid, ObjectId userOid) throws SQLException
	{
		// Columns are listed user first, so index 1 takes userOid and index 2 takes groupOid, the
		// reverse of the parameter order. No hasGroupMember check is made beforehand, and any row
		// count other than one raises SQLException.
		String SQL="INSERT INTO pt_usergroupmap (uuid_user,uuid_group) VALUES (?,?)";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,userOid);
			preparedStatement.setObjectId(2,groupOid);
			if (preparedStatement.executeUpdate()!=1)
				throw new SQLException("Record not inserted");
		}
	}
	
	// --- Delete an existing group
	void deleteGroup(ObjectId oid) throws SQLException
	{
		// Only the pt_usergroup row is removed; rows in pt_usergroupmap are left alone here. An
		// unknown OID deletes zero rows and raises SQLException.
		String SQL="DELETE FROM pt_usergroup WHERE uuid=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,oid);
			if (preparedStatement.executeUpdate()!=1)
				throw new SQLException("Record not deleted");
		}
	}
	
	// --- Delete an existing user
	void deleteUser(ObjectId oid) throws SQLException
	{
		// This removes the row itself, unlike the date_deleted marker that save writes. Group
		// mappings and day data are cleared separately by removeUserFromAllGroups and
		// removeUserDayData. Zero deleted rows raise SQLException.
		String SQL="DELETE FROM pt_user WHERE uuid=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,oid);
			if (preparedStatement.executeUpdate()!=1)
				throw new SQLException("Record not deleted");
		}
	}
	
	// --- Get list of all user groups
	List<UserGroup> getAllGroups() throws SQLException
	{
		List<UserGroup> result=new ArrayList<>();
		// The column order matches the positions createGroup reads. The list is sorted by name and
		// is empty when the table has no rows.
		String SQL="SELECT uuid,name,description,date_creation,date_modified FROM pt_usergroup ORDER BY name";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL); IResultSet resultSet=preparedStatement.executeQuery())
		{
			while (resultSet.next())
				result.add(createGroup(resultSet));
		}
		
		return result;
	}
	
	// --- Get list of all users
	List<User> getAllUsers(boolean withDeleted) throws SQLException
	{
		List<User> result=new ArrayList<>();
		String SQL;
		
		// A user counts as deleted when date_deleted is set, and false adds a filter that keeps
		// only rows where it is NULL. Both variants keep the 13-column order that createUser
		// expects.
		if (withDeleted)
			SQL=
				"SELECT uuid,uuid_calendar,userid,firstname,lastname,email,date_creation,date_modified,date_lastaccess,date_deleted,accesses,permissions,passwd_hash "+
				"FROM pt_user "+
				"ORDER BY userid";
		else
			SQL=
				"SELECT uuid,uuid_calendar,userid,firstname,lastname,email,date_creation,date_modified,date_lastaccess,date_deleted,accesses,permissions,passwd_hash "+
				"FROM pt_user "+
				"WHERE date_deleted IS NULL "+
				"ORDER BY userid";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL); IResultSet resultSet=preparedStatement.executeQuery())
		{
			while (resultSet.next())
				result.add(createUser(resultSet));
		}
		
		return result;
	}
	
	// --- Get user group by object ID
	UserGroup getGroup(ObjectId oid) throws SQLException
	{
		UserGroup result=null;
		// Returns null when no row matches.
		String SQL="SELECT uuid,name,description,date_creation,date_modified FROM pt_usergroup WHERE uuid=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,oid);
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				if (resultSet.next())
					result=createGroup(resultSet);
			}
		}
		
		return result;
	}
	
	// --- Get user group by name
	UserGroup getGroupByName(String name) throws SQLException
	{
		UserGroup result=null;
		// There is no ORDER BY, so if several groups share a name, which one comes first is not
		// defined. Only that first row is used, and null is returned when none matches.
		String SQL="SELECT uuid,name,description,date_creation,date_modified FROM pt_usergroup WHERE name=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setString(1,name);
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				if (resultSet.next())
					result=createGroup(resultSet);
			}
		}
		
		return result;
	}
	
	// --- Get list of members in a user group, as user OIDs
	List<ObjectId> getGroupMemberOids(ObjectId groupOid) throws SQLException
	{
		List<ObjectId> result=new ArrayList<>();
		// Only the mapping table is read, so the OIDs of users marked deleted are included too.
		// Their order is not defined.
		String SQL="SELECT uuid_user FROM pt_usergroupmap WHERE uuid_group=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,groupOid);
			
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				while (resultSet.next())
					result.add(resultSet.getObjectId(1));
			}
		}
		
		return result;
	}
	
	// --- Get list of projects assigned to a user group
	List<Project> getGroupMembersProjects(ObjectId groupOid) throws SQLException
	{
		List<Project> result=new ArrayList<>();
		// The two trailing subqueries count the time records and the child projects of each
		// project. The whole column order must match what ProjectStorage.createProject reads from
		// the result set.
		String SQL="SELECT uuid,uuid_parent,name,description,date_creation,date_modified,date_deleted,active,pto,note,(SELECT count(*) FROM pt_timedata  WHERE pt_timedata.uuid_project=pt_project.uuid),(SELECT count(*) FROM pt_project c WHERE c.uuid_parent=pt_project.uuid) FROM pt_project WHERE uuid IN (select uuid_project FROM pt_projectgroupmap WHERE uuid_group=?)";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,groupOid);
			
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				while (resultSet.next())
					result.add(ProjectStorage.createProject(_modelMgr,resultSet));
			}
		}
		
		return result;
	}
	
	// --- Get list of users in user group
	List<User> getGroupMembersUsers(ObjectId groupOid, boolean withDeleted) throws SQLException
	{
		List<User> result=new ArrayList<>();
		StringBuilder sql=new StringBuilder();
		
		sql.append(
			"SELECT uuid,uuid_calendar,userid,firstname,lastname,email,date_creation,date_modified,date_lastaccess,date_deleted,accesses,permissions,passwd_hash "+
			"FROM pt_user "+
			"WHERE "
		);
		// The filter goes in before the IN clause, so the single placeholder stays at index 1. For
		// example, withDeleted=false gives "WHERE date_deleted IS NULL AND uuid IN (...)", and
		// true gives "WHERE uuid IN (...)".
		if (!withDeleted)
			sql.append("date_deleted IS NULL AND ");
		sql.append("uuid IN (select uuid_user FROM pt_usergroupmap WHERE uuid_group=?)");
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(sql.toString()))
		{
			preparedStatement.setObjectId(1,groupOid);
			
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				while (resultSet.next())
					result.add(createUser(resultSet));
			}
		}
		
		return result;
	}
	
	// --- Get list of user groups to which the given user belongs, as group OIDs
	List<ObjectId> getGroupOidsForUser(ObjectId userOid) throws SQLException
	{
		List<ObjectId> result=new ArrayList<>();
		// This is the reverse of getGroupMemberOids: it looks up by user and returns group OIDs
		// from the mapping table alone.
		String SQL="SELECT uuid_group FROM pt_usergroupmap WHERE uuid_user=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,userOid);
			
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				while (resultSet.next())
					result.add(resultSet.getObjectId(1));
			}
		}
		
		return result;
	}
	
	// --- Get list of user groups to which a user belongs
	List<UserGroup> getGroupsForUser(ObjectId userOid) throws SQLException
	{
		List<UserGroup> result=new ArrayList<>();
		// A subquery loads the full group rows for all of the user's mappings in one query,
		// instead of one getGroup call per OID.
		String SQL=
			"SELECT uuid,name,description,date_creation,date_modified "+
			"FROM pt_usergroup "+
			"WHERE uuid IN (SELECT uuid_group FROM pt_usergroupmap WHERE uuid_user=?)";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,userOid);
			
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				while (resultSet.next())
					result.add(createGroup(resultSet));
			}
		}
		
		return result;
	}
	
	// --- Get user by object ID
	User getUser(ObjectId oid) throws SQLException
	{
		User result=null;
		// The query does not filter on date_deleted, so deleted users are returned as well.
		// Returns null when no row matches.
		String SQL="SELECT uuid,uuid_calendar,userid,firstname,lastname,email,date_creation,date_modified,date_lastaccess,date_deleted,accesses,permissions,passwd_hash FROM pt_user WHERE uuid=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,oid);
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				if (resultSet.next())
					result=createUser(resultSet);
			}
		}
		
		return result;
	}
	
	// --- Get user by e-mail address
	User getUserByEmail(String eMail) throws SQLException
	{
		User result=null;
		// save stores blank e-mails as NULL, and SQL equality never matches NULL, so users without
		// an address cannot be found this way. Only the first matching row is used.
		String SQL="SELECT uuid,uuid_calendar,userid,firstname,lastname,email,date_creation,date_modified,date_lastaccess,date_deleted,accesses,permissions,passwd_hash FROM pt_user WHERE email=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setString(1,eMail);
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				if (resultSet.next())
					result=createUser(resultSet);
			}
		}
		
		return result;
	}
	
	// --- Get user by user ID
	User getUserByUserId(String userId) throws SQLException
	{
		User result=null;
		// Deleted users are not filtered out, and only the first matching row is used.
		String SQL="SELECT uuid,uuid_calendar,userid,firstname,lastname,email,date_creation,date_modified,date_lastaccess,date_deleted,accesses,permissions,passwd_hash FROM pt_user WHERE userid=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setString(1,userId);
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				if (resultSet.next())
					result=createUser(resultSet);
			}
		}
		
		return result;
	}
	
	// --- Is given group member in group?
	boolean hasGroupMember(ObjectId groupOid, ObjectId userOid) throws SQLException
	{
		boolean result=false;
		// True as soon as one mapping row exists for the pair.
		String SQL="SELECT uuid_user FROM pt_usergroupmap WHERE uuid_group=? AND uuid_user=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,groupOid);
			preparedStatement.setObjectId(2,userOid);
			
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				if (resultSet.next())
					result=true;
			}
		}
		
		return result;
	}
	
	// --- Are there any time records for the given user?
	boolean isUserInUse(ObjectId userOid) throws SQLException
	{
		// A count query always yields one row, and any value above zero, e.g. 3 time records,
		// gives true.
		String SQL="SELECT count(uuid) FROM pt_timedata WHERE uuid_user=?";
		boolean result=false;

		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,userOid);
			try (IResultSet resultSet=preparedStatement.executeQuery())
			{
				if (resultSet.next())
					if (resultSet.getLong(1)>0)
						result=true;
			}
		}
		
		return result;
	}
	
	// --- Remove a user from a user group
	void removeGroupMember(ObjectId groupOid, ObjectId userOid) throws SQLException
	{
		// A user who is not mapped to the group deletes zero rows, which raises SQLException.
		String SQL="DELETE FROM pt_usergroupmap WHERE uuid_group=? AND uuid_user=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,groupOid);
			preparedStatement.setObjectId(2,userOid);
			if (preparedStatement.executeUpdate()!=1)
				throw new SQLException("Record not deleted");
		}
	}
	
	// --- Remove user-specific day data for a given user
	void removeUserDayData(ObjectId userOid) throws SQLException
	{
		String SQL="DELETE FROM pt_daydata WHERE uuid_user=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,userOid);
			// The row count is not checked, so a user with no day data deletes nothing and no
			// error is raised.
			preparedStatement.executeUpdate();
		}
	}
	
	// --- Remove user from all groups
	void removeUserFromAllGroups(ObjectId userOid) throws SQLException
	{
		String SQL="DELETE FROM pt_usergroupmap WHERE uuid_user=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setObjectId(1,userOid);
			// Zero deleted rows are accepted here, so a user in no group is not an error.
			preparedStatement.executeUpdate();
		}
	}
	
	// --- Save a non-persistent or persistent user
	void save(User user) throws SQLException
	{
		// A null OID makes the insert branch generate a fresh identifier.
		save(user,null);
	}
	
	// --- Save a non-persistent or persistent user
	void save(User user, ObjectId oid) throws SQLException
	{
		// An OID already on the object selects UPDATE, otherwise INSERT. The oid argument is used
		// only when inserting.
		if (user.hasOid())
		{
			// Update existing user record
			String SQL="UPDATE pt_user SET uuid_calendar=?,userid=?,firstname=?,lastname=?,email=?,permissions=?,date_modified=?,date_deleted=? WHERE uuid=?";
			
			try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
			{
				String eMail=user.getEMail();
				
				preparedStatement.setObjectId(1,user.getCalendarOid());
				preparedStatement.setString(2,user.getUserId());
				preparedStatement.setString(3,user.getFirstName());
				preparedStatement.setString(4,user.getLastName());
				// A null or blank e-mail is stored as NULL; createUser turns NULL back into an
				// empty string.
				if (eMail!=null && !eMail.isBlank())
					preparedStatement.setString(5,eMail);
				else
					preparedStatement.setString(5,null);
				preparedStatement.setInt(6,user.getPermissionCode());
				// date_modified is always set to now. passwd_hash, accesses and date_lastaccess
				// are not written by this update.
				preparedStatement.setTimestamp(7,Timestamp.getCurrent());
				// The user's own value is written, so one save can mark a user deleted or, with
				// null, clear the marker so the user shows up again in filtered lists.
				preparedStatement.setTimestamp(8,user.getDateDeleted());
				preparedStatement.setObjectId(9,user.getOid());
				// Zero updated rows, for example when no row has this OID, raise SQLException.
				if (preparedStatement.executeUpdate()!=1)
					throw new SQLException("Record not modified");
			}
		}
		else
		{
			// Create new user record
			ObjectId userOid;
			
			// A caller-supplied OID lets a new user take a given identifier; without one, a new
			// identifier is generated.
			if (oid!=null)
				userOid=oid;
			else
				userOid=ObjectId.generateNewId();
			String SQL="INSERT INTO pt_user (uuid,uuid_calendar,userid,firstname,lastname,email,date_creation,date_modified,date_lastaccess,accesses,permissions,passwd_hash) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
			
			try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
			{
				Timestamp currentTime=Timestamp.getCurrent();
				String eMail=user.getEMail();
				
				preparedStatement.setObjectId(1,userOid);
				preparedStatement.setObjectId(2,user.getCalendarOid());
				preparedStatement.setString(3,user.getUserId());
				preparedStatement.setString(4,user.getFirstName());
				preparedStatement.setString(5,user.getLastName());
				if (eMail!=null && !eMail.isBlank())
					preparedStatement.setString(6,eMail);
				else
					preparedStatement.setString(6,null);
				// Creation, modification and last-access dates share one timestamp. The access
				// count starts at 0 and the password hash at NULL, which setPasswordHash sets
				// later. date_deleted is not in the column list.
				preparedStatement.setTimestamp(7,currentTime);
				preparedStatement.setTimestamp(8,currentTime);
				preparedStatement.setTimestamp(9,currentTime);
				preparedStatement.setInt(10,0);
				preparedStatement.setInt(11,user.getPermissionCode());
				preparedStatement.setString(12,null);
				if (preparedStatement.executeUpdate()!=1)
					throw new SQLException("Record not inserted");
			}
			// The OID is assigned only after a successful insert, so on failure the user still has
			// none and the next save inserts again.
			user.setOid(userOid);
		}
	}
	
	// --- Save a non-persistent or persistent user group
	void save(UserGroup group) throws SQLException
	{
		// The same UPDATE-or-INSERT choice as for users applies, but a new group always gets a
		// generated OID.
		if (group.hasOid())
		{
			// Update existing user group record
			String SQL="UPDATE pt_usergroup SET name=?,description=?,date_modified=? WHERE uuid=?";
			
			try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
			{
				preparedStatement.setString(1,group.getName());
				preparedStatement.setString(2,group.getDescription());
				preparedStatement.setTimestamp(3,Timestamp.getCurrent());
				preparedStatement.setObjectId(4,group.getOid());
				if (preparedStatement.executeUpdate()!=1)
					throw new SQLException("Record not modified");
			}
		}
		else
		{
			// Create new user group record
			ObjectId groupOid=ObjectId.generateNewId();
			String SQL="INSERT INTO pt_usergroup (uuid,name,description,date_creation,date_modified) VALUES (?,?,?,?,?)";
			
			try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
			{
				Timestamp currentTime=Timestamp.getCurrent();
				
				preparedStatement.setObjectId(1,groupOid);
				preparedStatement.setString(2,group.getName());
				preparedStatement.setString(3,group.getDescription());
				preparedStatement.setTimestamp(4,currentTime);
				preparedStatement.setTimestamp(5,currentTime);
				if (preparedStatement.executeUpdate()!=1)
					throw new SQLException("Record not inserted");
			}
			// As with users, the group receives its OID only once the insert has succeeded.
			group.setOid(groupOid);
		}
	}
	
	// --- Set password hash for user
	void setPasswordHash(ObjectId userOid, String passwordHash) throws SQLException
	{
		// Once a user row exists, this is the only method here that writes passwd_hash; an unknown
		// user OID raises SQLException.
		String SQL="UPDATE pt_user SET passwd_hash=? WHERE uuid=?";
		
		try (IConnection connection=_connHandler.getConnection(); IPreparedStatement preparedStatement=connection.prepareStatement(SQL))
		{
			preparedStatement.setString(1,passwordHash);
			preparedStatement.setObjectId(2,userOid);
			if (preparedStatement.executeUpdate()!=1)
				throw new SQLException("Record not modified");
		}
	}
	
	// --- Create user group element from result set
	private UserGroup createGroup(IResultSet resultSet) throws SQLException
	{
		// Columns are read by position, so every group query must select uuid, name, description,
		// date_creation and date_modified in that order.
		ObjectId oid=resultSet.getObjectId(1);
		String name=resultSet.getString(2);
		String description=resultSet.getString(3);
		Timestamp dateCreation=resultSet.getTimestamp(4);
		Timestamp dateModified=resultSet.getTimestamp(5);
		
		return new UserGroup(_modelMgr,oid,name,description,dateCreation,dateModified);
	}
	
	// --- Create user element from result set
	private User createUser(IResultSet resultSet) throws SQLException
	{
		// Positions 1 to 13 follow the column list shared by every user query in this class.
		ObjectId oid=resultSet.getObjectId(1);
		ObjectId uuidCal=resultSet.getObjectId(2);
		String userId=resultSet.getString(3);
		String firstName=resultSet.getString(4);
		String lastName=resultSet.getString(5);
		String eMail=resultSet.getString(6);
		Timestamp dateCreation=resultSet.getTimestamp(7);
		Timestamp dateModified=resultSet.getTimestamp(8);
		Timestamp dateLastAccess=resultSet.getTimestamp(9);
		Timestamp dateDeleted=resultSet.getTimestamp(10);
		int accesses=resultSet.getInt(11);
		int permCode=resultSet.getInt(12);
		String passwordHash=resultSet.getString(13);
		
		// A NULL e-mail becomes an empty string, the inverse of save storing blank values as NULL.
		if (eMail==null)
			eMail="";
		
		return new User(_modelMgr,oid,uuidCal,userId,firstName,lastName,eMail,dateCreation,dateModified,dateLastAccess,dateDeleted,accesses,permCode,passwordHash);
	}
	
	// --- Data members
	private final IConnectionHandler _connHandler;
	/**
	 * Shared with every User, UserGroup and Project built from the rows read here.
	 */
	private final ModelMgr _modelMgr;
}
