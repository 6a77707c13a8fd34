package lanvarex.ptrac.exif;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * Project interface.
 */
public interface IProject extends IPObject
{
	/**
	 * Returns the number of child projects.
	 * 
	 * @return The number of child projects
	 */
	int getChildCount();

	/**
	 * Returns the creation date.
	 * 
	 * @return The creation date
	 */
	Timestamp getDateCreation();

	/**
	 * Returns the deletion date.
	 * 
	 * @return The deletion date, or unset if not deleted
	 */
	Timestamp getDateDeleted();

	/**
	 * Returns the last modification date.
	 * 
	 * @return The modification date
	 */
	Timestamp getDateModified();

	/**
	 * Returns the project description.
	 * 
	 * @return The description, may be null
	 */
	String getDescription();

	/**
	 * Returns the project name.
	 * 
	 * @return The name
	 */
	String getName();

	/**
	 * Returns the project note.
	 * 
	 * @return The note, may be null
	 */
	String getNote();

	/**
	 * Returns the object identifier of the parent project.
	 * 
	 * @return The parent object identifier, or unset for a top project
	 */
	ObjectId getParentOid();

	/**
	 * Returns the number of time records of this project.
	 * 
	 * @return The number of time records
	 */
	int getTimeRecordCount();

	/**
	 * Returns TRUE if time can be recorded on this project.
	 * 
	 * @return TRUE or FALSE
	 */
	boolean isActive();

	/**
	 * Returns TRUE if this project records paid time off.
	 * 
	 * @return TRUE or FALSE
	 */
	boolean isPto();

	/**
	 * Sets the active state.
	 * 
	 * @param active The active state
	 */
	void setActive(boolean active);

	/**
	 * Sets the deletion time; a set time marks the project as deleted.
	 * 
	 * @param dateDeleted The deletion time, null if not deleted
	 */
	void setDateDeleted(Timestamp dateDeleted);

	/**
	 * Sets the project description.
	 * 
	 * @param description The description
	 */
	void setDescription(String description);

	/**
	 * Sets the project name.
	 * 
	 * @param name The name
	 */
	void setName(String name);

	/**
	 * Sets the project note.
	 * 
	 * @param note The note
	 */
	void setNote(String note);

	/**
	 * Sets the parent project.
	 * 
	 * @param parentOid The parent object identifier, optional
	 */
	void setParentOid(ObjectId parentOid);

	/**
	 * Sets the paid time off state.
	 * 
	 * @param pto The paid time off state
	 */
	void setPto(boolean pto);
}
