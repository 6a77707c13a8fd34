/*
 * Totals the time of a list of time records, either per project or per project and user, and
 * resolves project and user names through the two managers given at construction. Records without
 * time are skipped. Each method first sums into a sorted map, then builds one output element per
 * key in map order. Names are looked up once per output element, and every lookup may throw
 * SQLException.
 */
package lanvarex.ptrac.web.core;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.exif.Time;
import lanvarex.ptrac.gs.ConvTime;
import lanvarex.ptrac.gs.GsProjectTime;
import lanvarex.ptrac.gs.GsProjectUserTime;

/**
 * Sums the time of time records per project, or per project and user.
 */
public class ProjectTimeUtils {
	public ProjectTimeUtils(IUserMgr userMgr, IProjectMgr projectMgr) {
		_userMgr = userMgr;
		_projectMgr = projectMgr;
	}

	/** Returns the time totals per project, ordered by project oid. */
	public GsProjectTime[] getProjectTimes(List<ITimeRecord> records) throws SQLException {
		// A TreeMap without a comparator sorts by the natural order of ObjectId. merge stores the
		// first value and adds each later one. For example, records of 60 and 30 on one project
		// give 90.
		Map<ObjectId, Integer> sums = new TreeMap<>();
		for (ITimeRecord rec : records) {
			if (rec.hasTime()) {
				sums.merge(rec.getProjectOid(), rec.getTime().getValue(), Integer::sum);
			}
		}
		// One element per distinct project, so an empty record list or one with no timed records
		// gives an empty array.
		GsProjectTime[] answer = new GsProjectTime[sums.size()];
		int i = 0;
		for (Map.Entry<ObjectId, Integer> sum : sums.entrySet()) {
			GsProjectTime gs = new GsProjectTime();
			gs.setProjectOid(sum.getKey());
			gs.setProjectName(getProjectName(sum.getKey()));
			gs.setTime(ConvTime.toGsTime(new Time(sum.getValue())));
			answer[i++] = gs;
		}
		return answer;
	}

	/** Returns the time totals per project and user, ordered by project oid and user oid. */
	public GsProjectUserTime[] getProjectUserTimes(List<ITimeRecord> records) throws SQLException {
		// The key is the project oid text followed directly by the user oid text, so the TreeMap
		// orders by that combined string. For each key, keys keeps the first record so its oids
		// can be read later. The sums for the same keys are kept in a separate HashMap.
		Map<String, ITimeRecord> keys = new TreeMap<>();
		Map<String, Integer> sums = new HashMap<>();
		for (ITimeRecord rec : records) {
			if (rec.hasTime()) {
				String key = rec.getProjectOid().toString() + rec.getUserOid();
				keys.putIfAbsent(key, rec);
				sums.merge(key, rec.getTime().getValue(), Integer::sum);
			}
		}
		GsProjectUserTime[] answer = new GsProjectUserTime[keys.size()];
		int i = 0;
		for (Map.Entry<String, ITimeRecord> key : keys.entrySet()) {
			ITimeRecord rec = key.getValue();
			// An unknown user gives a null user name and does not cause a failure.
			IUser user = _userMgr.getUser(rec.getUserOid());
			GsProjectUserTime gs = new GsProjectUserTime();
			gs.setProjectOid(rec.getProjectOid());
			gs.setProjectName(getProjectName(rec.getProjectOid()));
			gs.setUserOid(rec.getUserOid());
			gs.setUserName(user != null ? user.getFullName() : null);
			// sums holds every key that keys holds, because both maps are filled in the same step,
			// so this get finds the total for the pair.
			gs.setTime(ConvTime.toGsTime(new Time(sums.get(key.getKey()))));
			answer[i++] = gs;
		}
		return answer;
	}

	private String getProjectName(ObjectId projectOid) throws SQLException {
		IProject project = _projectMgr.getProject(projectOid);
		// When the project is not found, the name is null rather than an error.
		return project != null ? project.getName() : null;
	}

	private final IProjectMgr _projectMgr;
	private final IUserMgr _userMgr;
}
