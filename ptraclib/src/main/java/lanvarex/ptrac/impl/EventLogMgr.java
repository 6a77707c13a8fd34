/*
 * Exposes the event log through IEventLogMgr by passing each call on to the EventLogStorage shared
 * by the model manager.
 */
package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.IEvent;
import lanvarex.ptrac.exif.IEventLogMgr;

public class EventLogMgr
extends ManagerBase
implements IEventLogMgr {


	@Override
	public List<IEvent> getEvents(final DateRange range)
	throws SQLException {
			final List<Event> events= _storage.getEvents(range);
			// Copying into a new list turns the List<Event> into the List<IEvent> the interface
			// returns, since Java generics are invariant.
			return (new ArrayList<>(events));
	}


	@Override
	public void storeEvent(final EEventAction action, final ObjectId userId, final String message)
	throws SQLException {
		_storage.storeEvent(action, userId, message);
	}


	EventLogMgr(final ModelMgr modelMgr)
	throws SQLException {
		super(modelMgr);
		_storage= modelMgr.getEventLogStorage();
	}


	private final EventLogStorage _storage;
}
