package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import lanvarex.ptrac.exif.ITimeDataMgrCache;

/**
 * Import cache: users by user id and projects by name, each looked up once.
 */
class TimeDataMgrCache implements ITimeDataMgrCache {
	private final ModelMgr _modelMgr;
	private final Map<String, User> _users=new HashMap<>();
	private final Map<String, Project> _projects=new HashMap<>();

	TimeDataMgrCache(ModelMgr modelMgr) {
		_modelMgr=modelMgr;
	}

	// Returns the project with the given name, or null.
	Project getProject(String name) throws SQLException {
		// containsKey is used rather than a null check from get, so a name with no project caches
		// its null and the storage is asked only once.
		if (!_projects.containsKey(name)) {
			_projects.put(name, _modelMgr.getProjectStorage().getProject(name));
		}
		return _projects.get(name);
	}

	// Returns the user with the given user id, or null.
	User getUser(String userId) throws SQLException {
		// As with projects, a missing user is cached as null and never looked up again.
		if (!_users.containsKey(userId)) {
			_users.put(userId, _modelMgr.getUserStorage().getUserByUserId(userId));
		}
		return _users.get(userId);
	}
}
