/*
 * Holds one project's time total as a plain bean: the project oid and name travel with a GsTime,
 * so a caller can show the sum beside the name, and each field stays null until its setter runs.
 */
package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * Time total of a project.
 */
public class GsProjectTime {
	/** Project oid. */
	private ObjectId _projectOid;
	/** Project name. */
	private String _projectName;
	/** Time total. */
	private GsTime _time;

	public ObjectId getProjectOid() {
		return _projectOid;
	}

	public String getProjectName() {
		return _projectName;
	}

	public GsTime getTime() {
		return _time;
	}

	public void setProjectOid(ObjectId projectOid) {
		_projectOid = projectOid;
	}

	public void setProjectName(String projectName) {
		_projectName = projectName;
	}

	public void setTime(GsTime time) {
		_time = time;
	}
}
