package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * The GIP stub of a project.
 */
public class GsProject {
	/** Project oid. */
	private ObjectId _oid;
	/** Parent project oid, unset for a top project. */
	private ObjectId _parentOid;
	/** Name. */
	private String _name;
	/** Description. */
	private String _description;
	/** Note. */
	private String _note;
	/** Whether time can be recorded on the project. */
	private boolean _active;
	/** Whether the project records paid time off. */
	private boolean _pto;
	/** Creation time. */
	private Timestamp _dateCreation;
	/** Modification time. */
	private Timestamp _dateModified;
	/** Deletion time, unset unless deleted. */
	private Timestamp _dateDeleted;
	/** Number of time records. */
	private int _timeRecordCount;
	/** Number of child projects. */
	private int _childCount;

	public ObjectId getOid() {
		return _oid;
	}

	/**
	 * This is null for a top project. ConvProject.toProject copies it back, so a received stub can
	 * move the project.
	 */
	public ObjectId getParentOid() {
		return _parentOid;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public String getNote() {
		return _note;
	}

	/**
	 * Both flags are false until set.
	 */
	public boolean isActive() {
		return _active;
	}

	public boolean isPto() {
		return _pto;
	}

	/**
	 * ConvProject.toGsProject fills the timestamps and counts, but toProject never copies them
	 * back, so client changes to them are dropped.
	 */
	public Timestamp getDateCreation() {
		return _dateCreation;
	}

	public Timestamp getDateModified() {
		return _dateModified;
	}

	public Timestamp getDateDeleted() {
		return _dateDeleted;
	}

	/**
	 * The counts are 0 until set, the same as a project with no records or children.
	 */
	public int getTimeRecordCount() {
		return _timeRecordCount;
	}

	public int getChildCount() {
		return _childCount;
	}

	public void setOid(ObjectId oid) {
		_oid = oid;
	}

	public void setParentOid(ObjectId parentOid) {
		_parentOid = parentOid;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setNote(String note) {
		_note = note;
	}

	public void setActive(boolean active) {
		_active = active;
	}

	public void setPto(boolean pto) {
		_pto = pto;
	}

	public void setDateCreation(Timestamp dateCreation) {
		_dateCreation = dateCreation;
	}

	public void setDateModified(Timestamp dateModified) {
		_dateModified = dateModified;
	}

	public void setDateDeleted(Timestamp dateDeleted) {
		_dateDeleted = dateDeleted;
	}

	public void setTimeRecordCount(int timeRecordCount) {
		_timeRecordCount = timeRecordCount;
	}

	public void setChildCount(int childCount) {
		_childCount = childCount;
	}
}
