package lanvarex.ptrac.session;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Time;

/**
 * A session identified by an object id, with an attached object. It expires when it has not been
 * renewed within its timeout.
 */
public class Session<T> {
	/** @param timeout inactivity timeout in milliseconds */
	public Session(ObjectId oid, long timeout) {
		_oid = oid;
		_timeout = timeout;
		// Starts the clock at creation; without it the last access would be 0 and the session
		// would expire at once.
		renew();
	}

	/** Time passed since the last renewal. */
	public Time getInactiveTime() {
		return new Time(System.currentTimeMillis() - _lastAccess);
	}

	public T getObject() {
		return _object;
	}

	/** The session token: the string form of the session's object id. */
	public String getToken() {
		return _oid.toString();
	}

	public boolean isExpired() {
		// Strictly greater: with a 30000 ms timeout, exactly 30000 ms idle still counts as live.
		return getInactiveTime().getTotalMillis() > _timeout;
	}

	public void renew() {
		_lastAccess = System.currentTimeMillis();
	}

	public void setObject(T object) {
		_object = object;
	}

	private long _lastAccess;
	private T _object;
	private final ObjectId _oid;
	private final long _timeout;
}
