package lanvarex.ptrac.exif;

import lanvarex.lib.misc.Timestamp;

/**
 * User group interface.
 */
public interface IUserGroup extends IPObject
{
	/**
	 * Returns the creation date.
	 *
	 * @return The creation date
	 */
	Timestamp getDateCreation();

	/**
	 * Returns the modification date.
	 *
	 * @return The modification date
	 */
	Timestamp getDateModified();

	/**
	 * Returns the user group description.
	 *
	 * @return The group description, may be null.
	 */
	String getDescription();

	/**
	 * Returns the user group name.
	 *
	 * @return The group name
	 */
	String getName();

	/**
	 * Sets the group description.
	 *
	 * @param description New description
	 */
	void setDescription(String description);

	/**
	 * Sets the group name.
	 *
	 * @param name New group name
	 */
	void setName(String name);
}
