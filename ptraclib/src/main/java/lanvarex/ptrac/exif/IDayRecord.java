package lanvarex.ptrac.exif;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;

/**
 * Day calendar record.
 * 
 * If a day is not explicitly present in the list of returned calendar records, then the corresponding day is considered NOT set. If a day is present, then the
 * 'isFrozen()' method of the corresponding calendar record instance returns TRUE if the day is frozen.
 */
public interface IDayRecord extends IPObject
{
	/**
	 * Returns the day comment.
	 * 
	 * @return The comment, may be empty but never null
	 */
	String getComment();

	/**
	 * Returns the target date.
	 * 
	 * @return The date
	 */
	Date getDate();

	/**
	 * Returns the day time.
	 * 
	 * @return The time, never null
	 */
	Time getTime();

	/**
	 * Returns the user object identifier linked to this time record.
	 * 
	 * @return The object identifier
	 */
	ObjectId getUserOid();

	/**
	 * Returns TRUE if this day record is frozen.
	 * 
	 * @return TRUE or FALSE
	 */
	boolean isFrozen();

	/**
	 * Sets the day comment.
	 * 
	 * @param comment New comment, optional
	 */
	void setComment(String comment);

	/**
	 * Sets the frozen state of this day record.
	 * 
	 * @param frozen The new frozen state
	 */
	void setFrozen(boolean frozen);

	/**
	 * Sets the day time.
	 * 
	 * @param time New day time
	 */
	void setTime(Time time);
}
