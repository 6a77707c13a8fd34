package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * The groups selected for an object (user or project).
 */
public class GsUserGroupSelection {
	/** Oid of the user or project. */
	private ObjectId _objectOid;
	/** Groups with their selection. */
	private GsUserGroupSel[] _selection;

	/**
	 * Refers to either a user or a project; which one is not recorded here.
	 */
	public ObjectId getObjectOid() {
		return _objectOid;
	}

	public GsUserGroupSel[] getSelection() {
		return _selection;
	}

	public void setObjectOid(ObjectId objectOid) {
		_objectOid = objectOid;
	}

	/**
	 * Stored by reference.
	 */
	public void setSelection(GsUserGroupSel[] selection) {
		_selection = selection;
	}
}
