package lanvarex.ptrac.exif;

/**
 * Serializable user group, as stored in backups.
 */
public class SrUserGroup
{
	private String _name;
	private String _description;

	// ----

	/**
	 * Returns the serialized form of the given user group.
	 * 
	 * @param group The user group
	 * @return The serialized user group
	 */
	public static SrUserGroup toSrUserGroup(IUserGroup group)
	{
		SrUserGroup sr = new SrUserGroup();

		sr._name = group.getName();
		sr._description = group.getDescription();

		return sr;
	}

	/**
	 * Returns the group name.
	 * 
	 * @return The name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Copies the given serialized user group into the given user group.
	 * 
	 * @param modelMgr Model manager
	 * @param sr The serialized user group
	 * @param group The target user group
	 */
	public static void toUserGroup(IModelMgr modelMgr, SrUserGroup sr, IUserGroup group)
	{
		// Only name and description are carried. Membership comes back through the group names
		// stored in each SrUser.
		group.setName(sr._name);
		group.setDescription(sr._description);
	}
}
