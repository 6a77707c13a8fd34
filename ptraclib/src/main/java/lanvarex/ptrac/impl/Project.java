/*
 * Holds a project's stored values, plus a time record count and a child count that come only from
 * the full constructor and have no setters. A project built with only the model manager has no id
 * and starts active; the full constructor sets every field, as a storage read would. Whether a
 * project counts as deleted depends on its deletion timestamp alone, and DataImport copies that
 * timestamp, so a restored deleted project stays deleted.
 */
package lanvarex.ptrac.impl;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.exif.IProject;

/**
 * Project, optionally below a parent project. The time record and child counts are read with the
 * project and are not saved.
 */
public class Project extends PObject implements IProject {
	private ObjectId _parentOid;
	private String _name;
	private String _description;
	/**
	 * Creation and modification times have no setters and come only from the full constructor.
	 */
	private Timestamp _dateCreation;
	private Timestamp _dateModified;
	private Timestamp _dateDeleted;
	/**
	 * New projects start active; the full constructor overrides this with the stored value.
	 */
	private boolean _active=true;
	private boolean _pto;
	private String _note;
	private int _timeRecordCount;
	private int _childCount;

	Project(ModelMgr modelMgr) {
		super(modelMgr);
	}

	Project(ModelMgr modelMgr, ObjectId oid, ObjectId parentOid, String name, String description, Timestamp dateCreation,
			Timestamp dateModified, Timestamp dateDeleted, boolean active, boolean pto, String note, int timeRecordCount, int childCount) {
		super(modelMgr, oid);
		_parentOid=parentOid;
		_name=name;
		_description=description;
		_dateCreation=dateCreation;
		_dateModified=dateModified;
		_dateDeleted=dateDeleted;
		_active=active;
		_pto=pto;
		_note=note;
		_timeRecordCount=timeRecordCount;
		_childCount=childCount;
	}

	@Override
	public int getChildCount() {
		return _childCount;
	}

	@Override
	public Timestamp getDateCreation() {
		return _dateCreation;
	}

	@Override
	public Timestamp getDateDeleted() {
		return _dateDeleted;
	}

	@Override
	public Timestamp getDateModified() {
		return _dateModified;
	}

	@Override
	public String getDescription() {
		return _description;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getNote() {
		return _note;
	}

	@Override
	public ObjectId getParentOid() {
		return _parentOid;
	}

	@Override
	public int getTimeRecordCount() {
		return _timeRecordCount;
	}

	@Override
	public boolean isActive() {
		return _active;
	}

	/**
	 * setDateDeleted(null) makes the project count as not deleted again.
	 */
	boolean isDeleted() {
		return _dateDeleted != null;
	}

	@Override
	public boolean isPto() {
		return _pto;
	}

	@Override
	public void setActive(boolean active) {
		_active=active;
	}

	@Override
	public void setDateDeleted(Timestamp dateDeleted) {
		_dateDeleted=dateDeleted;
	}

	@Override
	public void setDescription(String description) {
		_description=description;
	}

	@Override
	public void setName(String name) {
		_name=name;
	}

	@Override
	public void setNote(String note) {
		_note=note;
	}

	@Override
	public void setParentOid(ObjectId parentOid) {
		_parentOid=parentOid;
	}

	@Override
	public void setPto(boolean pto) {
		_pto=pto;
	}
}
