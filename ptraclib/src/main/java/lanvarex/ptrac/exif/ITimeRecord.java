package lanvarex.ptrac.exif;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;

/**
 * Interface to time recordings stored with a day.
 */
public interface ITimeRecord extends IPObject
{
	/**
	 * Comment of this time record, may be unset.
	 */
	String getComment();

	/**
	 * Target date this time record belongs to.
	 */
	Date getDate();

	/**
	 * Returns the project object identifier linked to this time record.
	 * 
	 * @return The object identifier
	 */
	ObjectId getProjectOid();

	/**
	 * Recorded time; check hasTime first, since the time may be unset.
	 */
	Time getTime();

	/**
	 * Returns the user object identifier linked to this time record.
	 * 
	 * @return The object identifier
	 */
	ObjectId getUserOid();

	/**
	 * Returns TRUE if the given time record has a time recording.
	 * 
	 * @return TRUE if the given time record has a time recording
	 */
	boolean hasTime();

	/**
	 * Returns TRUE if this time record is frozen.
	 * 
	 * @return TRUE or FALSE
	 */
	boolean isFrozen();

	/**
	 * Sets or resets the comment.
	 * 
	 * @param comment New comment, optional
	 */
	void setComment(String comment);

	/**
	 * Sets or resets the frozen state.
	 * 
	 * @param frozen The new frozen state
	 */
	void setFrozen(boolean frozen);

	/**
	 * Sets or resets the time of this time record.
	 * 
	 * @param time The new time, optional
	 */
	void setTime(Time time);
}
