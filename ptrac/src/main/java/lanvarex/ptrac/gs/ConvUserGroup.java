package lanvarex.ptrac.gs;

import java.util.List;

import lanvarex.ptrac.exif.IUserGroup;

/**
 * A static container class for all conversion methods related to user groups.
 * 
 */
public class ConvUserGroup {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConvUserGroup() {
	}

	/**
	 * Creates a new transportable user group.
	 * 
	 * @param group
	 *          The internal group to convert.
	 * @return Converted group, or {@code null} if {@code group} is {@code null}.
	 */
	public static GsUserGroup toGsUserGroup(IUserGroup group) {
		// Null stays null, so a list with null entries converts position for position.
		GsUserGroup gs = null;
		if (group != null) {
			gs = new GsUserGroup();
			gs.setOid(group.getOid());
			gs.setName(group.getName());
			gs.setDescription(group.getDescription());
			gs.setDateCreation(group.getDateCreation());
			gs.setDateModified(group.getDateModified());
		}
		return gs;
	}

	/**
	 * Creates a vector of transportable user groups.
	 * 
	 * @param groups
	 *          The groups to convert.
	 * @return Converted groups. Never {@code null}.
	 */
	public static GsUserGroup[] toGsUserGroupVector(List<IUserGroup> groups) {
		// The array has the list's size. An empty list gives an empty array, and a null list
		// throws.
		GsUserGroup[] vec = new GsUserGroup[groups.size()];
		for (int i = 0, max = groups.size(); i < max; i++) {
			vec[i] = toGsUserGroup(groups.get(i));
		}
		return vec;
	}

	/**
	 * Creates a vector of group selections, all unselected.
	 * 
	 * @param groups
	 *          The groups to convert.
	 * @return Converted groups. Never {@code null}.
	 */
	public static GsUserGroupSel[] toGsUserGroupSelVector(List<IUserGroup> groups) {
		GsUserGroupSel[] vec = new GsUserGroupSel[groups.size()];
		for (int i = 0, max = groups.size(); i < max; i++) {
			// Unlike toGsUserGroup, there is no null check here, so a null entry throws a
			// NullPointerException.
			IUserGroup group = groups.get(i);
			GsUserGroupSel sel = new GsUserGroupSel();
			sel.setOid(group.getOid());
			sel.setName(group.getName());
			// Every entry starts unselected, whatever the group holds.
			sel.setSelected(false);
			vec[i] = sel;
		}
		return vec;
	}

	/**
	 * Updates a user group with the transportable data (name and description).
	 * 
	 * @param gs
	 *          The transportable group.
	 * @param group
	 *          The group to update.
	 */
	public static void toUserGroup(GsUserGroup gs, IUserGroup group) {
		// The oid and dates of group are left untouched. Only name and description change.
		group.setName(gs.getName());
		group.setDescription(gs.getDescription());
	}
}
