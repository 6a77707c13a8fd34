package lanvarex.ptrac.exif;

import java.sql.SQLException;
import java.util.List;

import lanvarex.lib.misc.ObjectId;

/**
 * Interface to the event logger.
 */
public interface IEventLogMgr
{
	/**
	 * Returns the list of events within the given range.
	 *
	 * @param range Date range
	 * @return List of events, may be empty
	 * @throws SQLException SQL error
	 */
	List<IEvent> getEvents(DateRange range) throws SQLException;

	/**
	 * Stores a new event in the event log.
	 *
	 * @param action The event action
	 * @param loginOid The login object identifier, optional
	 * @param details The event detail, optional
	 * @throws SQLException SQL error
	 */
	void storeEvent(EEventAction action, ObjectId loginOid, String details) throws SQLException;
}
