package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * A user group with a selection flag.
 */
public class GsUserGroupSel {
	/** Group oid. */
	private ObjectId _oid;
	/** Group name. */
	private String _name;
	/** Whether the group is selected. */
	private boolean _selected;

	/**
	 * Carries only oid and name, not the full GsUserGroup.
	 */
	public ObjectId getOid() {
		return _oid;
	}

	public String getName() {
		return _name;
	}

	/**
	 * False until setSelected(true) is called.
	 */
	public boolean isSelected() {
		return _selected;
	}

	public void setOid(ObjectId oid) {
		_oid = oid;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setSelected(boolean selected) {
		_selected = selected;
	}
}
