/*
 * Immutable action log entry with the acting user's id, a timestamp, a numeric action code and a
 * message. The raw code is kept as it is and is mapped to EEventAction by getAction on every call.
 */
package lanvarex.ptrac.impl;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.IEvent;

/**
 * One entry of the action log.
 */
public class Event implements IEvent {
	private final ObjectId _user;
	private final Timestamp _timestamp;
	private final int _actionCode;
	private final String _message;

	Event(ObjectId user, Timestamp timestamp, int actionCode, String message) {
		_user=user;
		_timestamp=timestamp;
		_actionCode=actionCode;
		_message=message;
	}

	@Override
	public EEventAction getAction() {
		return EEventAction.fromCode(_actionCode);
	}

	@Override
	public String getMessage() {
		return _message;
	}

	@Override
	public Timestamp getTimestamp() {
		return _timestamp;
	}

	@Override
	public ObjectId getUser() {
		return _user;
	}
}
