/*
 * Holds a named user group with a description and its creation and modification timestamps as a
 * plain in-memory record. The full constructor fills it from stored values, while the owner-only
 * one leaves every field null for a new group. Only the name and description have setters, so the
 * timestamps can be set only through the constructor.
 */
package lanvarex.ptrac.impl;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.exif.IUserGroup;

public class UserGroup extends PObject implements IUserGroup {

	private Timestamp _date_creation;
	private Timestamp _date_modified;
	private String _description;
	private String _name;

	UserGroup(final ModelMgr owner) {
		super(owner);
	}

	UserGroup(final ModelMgr owner, final ObjectId oid, final String name, final String description, final Timestamp dateCreation, final Timestamp dateModified) {

		super(owner, oid);
		_name = name;
		_description = description;
		_date_creation = dateCreation;
		_date_modified = dateModified;
	}

	@Override
	public Timestamp getDateCreation() {
		return _date_creation;
	}

	@Override
	public Timestamp getDateModified() {
		return _date_modified;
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
	public void setDescription(final String description) {
		_description = description;
	}

	@Override
	public void setName(final String name) {
		_name = name;
	}
}
