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

// Storage of the projects and of their user groups.
public class ProjectStorage {
	// Same columns as in UserStorage.getGroupMembersProjects, read by createProject.
	private static final String SELECT="SELECT uuid,uuid_parent,name,description,date_creation,date_modified,date_deleted,active,pto,note,(SELECT count(*) FROM pt_timedata WHERE pt_timedata.uuid_project=pt_project.uuid),(SELECT count(*) FROM pt_project c WHERE c.uuid_parent=pt_project.uuid) FROM pt_project ";
	private final IConnectionHandler _connHandler;
	private final ModelMgr _modelMgr;

	ProjectStorage(ModelMgr modelMgr) throws SQLException, XParsing {
		_modelMgr=modelMgr;
		_connHandler=_modelMgr.getConnHandler();
	}

	// Returns a new Project for the row the result set points to.
	static Project createProject(ModelMgr modelMgr, IResultSet rs) throws SQLException {
		// Columns follow SELECT: 11 is the time record count and 12 the child count, both read as
		// long and narrowed to int.
		return new Project(modelMgr, rs.getObjectId(1), rs.getObjectId(2), rs.getString(3), rs.getString(4), rs.getTimestamp(5),
				rs.getTimestamp(6), rs.getTimestamp(7), rs.getBoolean(8), rs.getBoolean(9), rs.getString(10), rs.getLong(11).intValue(),
				rs.getLong(12).intValue());
	}

	// Adds the project to the user group.
	void addGroupMember(ObjectId groupOid, ObjectId projectOid) throws SQLException {
		// Parameters bind in statement order, so the project comes first even though the method
		// takes the group first.
		update("INSERT INTO pt_projectgroupmap (uuid_project,uuid_group) VALUES (?,?)", projectOid, groupOid);
	}

	// Deletes the project; its group rows go with it.
	void deleteProject(ObjectId oid) throws SQLException {
		// Throws unless exactly one row is deleted, so an unknown identifier fails.
		update("DELETE FROM pt_project WHERE uuid=?", oid);
	}

	// Returns the user groups of the project.
	List<ObjectId> getGroupOids(ObjectId projectOid) throws SQLException {
		List<ObjectId> oids=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement("SELECT uuid_group FROM pt_projectgroupmap WHERE uuid_project=?")) {
			stmt.setObjectId(1, projectOid);
			try (IResultSet rs=stmt.executeQuery()) {
				while (rs.next()) {
					oids.add(rs.getObjectId(1));
				}
			}
		}
		return oids;
	}

	// Returns the project with the given UUID, deleted or not, or null.
	Project getProject(ObjectId oid) throws SQLException {
		List<Project> projects=select("WHERE uuid=?", oid);
		return projects.isEmpty() ? null : projects.get(0);
	}

	// Returns the project with the given name, deleted or not, or null.
	Project getProject(String name) throws SQLException {
		// Names are matched exactly. If several projects share a name, the first row the database
		// returns is taken.
		List<Project> projects=select("WHERE name=?", name);
		return projects.isEmpty() ? null : projects.get(0);
	}

	// Returns all projects, deleted ones included.
	List<Project> getProjects() throws SQLException {
		return select("ORDER BY name");
	}

	// Returns the projects of the user groups the user belongs to, deleted ones included.
	List<Project> getProjectsForUser(ObjectId userOid) throws SQLException {
		// A project reachable through several of the user's groups comes back once, because IN
		// matches each project row once.
		return select("WHERE uuid IN (SELECT m.uuid_project FROM pt_projectgroupmap m,pt_usergroupmap u WHERE m.uuid_group=u.uuid_group AND u.uuid_user=?) ORDER BY name", userOid);
	}

	// Removes the project from the user group.
	void removeGroupMember(ObjectId groupOid, ObjectId projectOid) throws SQLException {
		update("DELETE FROM pt_projectgroupmap WHERE uuid_group=? AND uuid_project=?", groupOid, projectOid);
	}

	// Updates a stored project, or inserts a new one under the given UUID (a new one if null).
	void save(Project project, ObjectId oid) throws SQLException {
		Timestamp now=Timestamp.getCurrent();
		// The project's own identifier chooses update or insert; the oid argument is used only for
		// an insert.
		if (project.hasOid()) {
			String sql="UPDATE pt_project SET uuid_parent=?,name=?,description=?,date_modified=?,date_deleted=?,active=?,pto=?,note=? WHERE uuid=?";
			try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
				setValues(stmt, project, now);
				// Parameter 5 is the deletion date here and the creation date in the insert, so
				// setValues leaves it out.
				stmt.setTimestamp(5, project.getDateDeleted());
				stmt.setObjectId(9, project.getOid());
				// Zero changed rows means the stored project is gone, which is reported as an
				// exception.
				if (stmt.executeUpdate() != 1) {
					throw new SQLException("Record not modified");
				}
			}
		}
		else {
			// A given identifier is kept, so a project can be stored under a known UUID.
			ObjectId newOid=(oid != null) ? oid : ObjectId.generateNewId();
			String sql="INSERT INTO pt_project (uuid_parent,name,description,date_modified,date_creation,active,pto,note,uuid,date_deleted) VALUES (?,?,?,?,?,?,?,?,?,?)";
			try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
				setValues(stmt, project, now);
				stmt.setTimestamp(5, now);
				stmt.setObjectId(9, newOid);
				stmt.setTimestamp(10, project.getDateDeleted());
				if (stmt.executeUpdate() != 1) {
					throw new SQLException("Record not inserted");
				}
			}
			// The identifier is set only after the insert succeeds, so a failed insert leaves the
			// project unsaved.
			project.setOid(newOid);
		}
	}

	// Returns the projects of the given condition; the parameters are object identifiers or strings.
	private List<Project> select(String condition, Object... params) throws SQLException {
		List<Project> projects=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(SELECT+condition)) {
			setParams(stmt, params);
			try (IResultSet rs=stmt.executeQuery()) {
				while (rs.next()) {
					projects.add(createProject(_modelMgr, rs));
				}
			}
		}
		return projects;
	}

	private static void setParams(IPreparedStatement stmt, Object... params) throws SQLException {
		for (int i=0; i<params.length; i++) {
			// Any parameter that is not an ObjectId is cast to String, so another type throws
			// ClassCastException and null is bound as a null string.
			if (params[i] instanceof ObjectId) {
				stmt.setObjectId(i+1, (ObjectId)params[i]);
			}
			else {
				stmt.setString(i+1, (String)params[i]);
			}
		}
	}

	// Sets the columns that insert and update share, in the order of both statements.
	private static void setValues(IPreparedStatement stmt, Project project, Timestamp now) throws SQLException {
		stmt.setObjectId(1, project.getParentOid());
		stmt.setString(2, project.getName());
		stmt.setString(3, project.getDescription());
		// date_modified is set to the current time on every save, in both statements.
		stmt.setTimestamp(4, now);
		stmt.setBoolean(6, project.isActive());
		stmt.setBoolean(7, project.isPto());
		stmt.setString(8, project.getNote());
	}

	// Runs a statement that must change exactly one row.
	private void update(String sql, ObjectId... oids) throws SQLException {
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql)) {
			// The cast passes the array itself as the parameter list.
			setParams(stmt, (Object[])oids);
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not modified");
			}
		}
	}
}
