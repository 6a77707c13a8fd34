package lanvarex.ptrac.exif;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * Event log entry.
 */
public interface IEvent
{
	/**
	 * Returns the event action.
	 * 
	 * @return The action
	 */
	EEventAction getAction();

	/**
	 * Returns the event message.
	 * 
	 * @return The message, may be null
	 */
	String getMessage();

	/**
	 * Returns the time of the event.
	 * 
	 * @return The timestamp
	 */
	Timestamp getTimestamp();

	/**
	 * Returns the object identifier of the acting user.
	 * 
	 * @return The user object identifier, may be null
	 */
	ObjectId getUser();
}
