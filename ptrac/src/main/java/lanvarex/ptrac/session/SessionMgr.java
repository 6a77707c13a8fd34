/*
 * Keeps sessions in an in-memory map keyed by ObjectId, and each public method first purges
 * expired entries through removeOldSessions. Tokens arrive as strings and are parsed into
 * ObjectIds; a token that fails to parse is treated like an unknown one. All map access runs under
 * the instance lock.
 */
package lanvarex.ptrac.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.XIllegalObjectId;

public class SessionMgr<T> {
	/**
	 * 30 minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
	 */
	private static final long DEFAULT_TIMEOUT = 1000 * 60 * 30;

	public SessionMgr() {
		_defaultTimout = DEFAULT_TIMEOUT;
	}

	/** @param sessionTimeout default timeout for new sessions; must be positive */
	public SessionMgr(long sessionTimeout) {
		_defaultTimout = sessionTimeout;
	}

	/**
	 * Goes through getSession, so a successful check also renews the session.
	 */
	public boolean checkSession(String sessionToken) {
		return getSession(sessionToken) != null;
	}

	/**
	 * Note: Session is renewed.
	 */
	public synchronized Session<T> getSession(String sessionToken) {
		removeOldSessions();
		Session<T> answer = null;
		if (sessionToken != null) {
			try {
				ObjectId oid = new ObjectId(sessionToken);
				answer = _sessions.get(oid);
				if (answer != null) {
					answer.renew();
				}
			} catch (XIllegalObjectId ioEx) {
			}
		}
		return answer;
	}

	public synchronized List<Session<T>> getSessions() {
		removeOldSessions();
		List<Session<T>> answer = new ArrayList<>(_sessions.values());
		return answer;
	}

	public synchronized Session<T> newSession() {
		return newSession(_defaultTimout);
	}

	/**
	 * A non-positive default timeout given to the constructor is rejected here, when newSession()
	 * first uses it.
	 */
	public synchronized Session<T> newSession(long timeout) {
		if (timeout <= 0) {
			throw new IllegalArgumentException("Timeout must be positive.");
		}
		ObjectId oid = ObjectId.generateNewId();
		removeOldSessions();
		Session<T> answer = new Session<>(oid, timeout);
		_sessions.put(oid, answer);
		return answer;
	}

	public synchronized void removeSession(String sessionToken) {
		removeOldSessions();
		if (sessionToken != null) {
			try {
				ObjectId oid = new ObjectId(sessionToken);
				_sessions.remove(oid);
			} catch (XIllegalObjectId ioEx) {
			}
		}
	}

	private void removeOldSessions() {
		// Expired keys are collected first and removed afterwards, because removing from the
		// HashMap while streaming its entries would throw ConcurrentModificationException.
		List<ObjectId> toRemove = new ArrayList<>();
		_sessions.entrySet().stream().filter(s -> s.getValue().isExpired())
				.forEachOrdered(t -> toRemove.add(t.getKey()));
		toRemove.forEach(s -> _sessions.remove(s));
	}

	private final long _defaultTimout;
	private final Map<ObjectId, Session<T>> _sessions = new HashMap<>();
}
