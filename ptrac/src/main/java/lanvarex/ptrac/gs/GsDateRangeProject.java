package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * A date range for a project.
 */
public class GsDateRangeProject extends GsDateRange {
	/** Project oid. */
	private ObjectId _projectOid;

	/**
	 * This may be null. Nothing here checks that the project exists.
	 */
	public ObjectId getProjectOid() {
		return _projectOid;
	}

	public void setProjectOid(ObjectId projectOid) {
		_projectOid = projectOid;
	}
}
