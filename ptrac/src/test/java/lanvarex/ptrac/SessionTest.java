/*
 * Tests the session endpoints over HTTP on each engine. A session is created from a login with
 * either the plain password or the encrypted one returned by an earlier login, then read by token,
 * listed, forgotten alone or with all of a user's sessions, and switched from a super user to
 * another user. Reads with no token or an unknown token answer null, while protected endpoints
 * answer 401 or 403. A switch keeps the super user's token and rights but changes the session's
 * user, so project lists follow the switched-to user, and the switch is logged under the super
 * user.
 */
package lanvarex.ptrac;

import static lanvarex.ptrac.exif.EUserRole.TIMEREG;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.util.Map;

import org.testng.annotations.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lanvarex.lib.misc.Date;

/** W3 sessions through SessionCntrl. */
public class SessionTest extends WebBase {

	/** W3: log in (plain and encrypted password), get, duration, list, forget, forget a user's, switch to a user. */
	@Test(dataProvider = "engines")
	public void w3Sessions(String engine) throws Exception {
		use(engine);
		User u = user(null, TIMEREG);
		String login = u.login, oid = u.oid;
		// The session made along with the user is ended first, so exactly two of its sessions
		// exist when they are counted below.
		post("/session/forgetSession", u.token, null);
		JsonObject s1 = obj("/session/createSession", null, Map.of("_user", login, "_password", PW));
		assertTrue(s1.get("_authenticated").getAsBoolean());
		assertEquals(str(s1, "_userOid"), oid);
		assertEquals(str(s1, "_userName"), "First " + login);
		assertTrue(s1.get("_permTimereg").getAsBoolean());
		assertFalse(s1.get("_permSuperuser").getAsBoolean());
		// The reply carries the password in encrypted form, different from PW; logging in with it
		// as _encrypted gives a second, distinct session for the same user.
		String t1 = str(s1, "_token"), encrypted = str(s1, "_password");
		assertNotEquals(encrypted, PW);
		JsonObject s2 = obj("/session/createSession", null, Map.of("_user", login, "_encrypted", encrypted));
		String t2 = str(s2, "_token");
		assertNotEquals(t2, t1);
		assertEquals(str(s2, "_userOid"), oid);
		// A wrong password gives null, not an error status.
		assertNull(post("/session/createSession", null, Map.of("_user", login, "_password", "wrong-pw1")));

		JsonObject got = obj("/session/getSession", t1, null);
		assertEquals(str(got, "_token"), t1);
		assertEquals(str(got, "_userOid"), oid);
		// The session duration is 120 and is read without a token; every listed session must have
		// been inactive for less than that.
		assertEquals(post("/session/getSessionDuration", null, null).getAsInt(), 120);
		int mine = 0;
		for (JsonElement e : post("/session/getSessions", admin, null).getAsJsonArray())
			if (login.equals(e.getAsJsonObject().get("_userId").getAsString())) {
				mine++;
				assertTrue(e.getAsJsonObject().get("_permTimereg").getAsBoolean());
				assertTrue(e.getAsJsonObject().get("_timeSecInactive").getAsInt() < 120);
			}
		// The two counted sessions are t1 and t2.
		assertEquals(mine, 2);

		// Forgetting t1 leaves t2 alive; forgetUserSession, called by the admin with the user's
		// oid, then ends t2 as well.
		post("/session/forgetSession", t1, null);
		assertNull(post("/session/getSession", t1, null));
		assertNotNull(post("/session/getSession", t2, null));
		post("/session/forgetUserSession", admin, q(oid));
		assertNull(post("/session/getSession", t2, null));

		// a new super user session switches to the user and sees that user's projects
		String g = oid(group(u)), p = oid(project(null));
		select("/project/setProjectGroupSelection", p, g, true);
		// A fresh super user session is switched, leaving the shared admin session as it was; the
		// token is sent upper-cased with a Bearer prefix and still accepted.
		String su = login(ADMIN, ADMIN_PW);
		assertEquals(str(obj("/session/switchToUser", "Bearer " + su.toUpperCase(), q(oid)), "_userId"), login);
		// After the switch the session has u's oid but keeps token su and the super user flag.
		JsonObject now = obj("/session/getSession", su, null);
		assertEquals(str(now, "_userOid"), oid);
		assertEquals(str(now, "_token"), su);
		assertTrue(now.get("_permSuperuser").getAsBoolean());
		assertNotNull(find(post("/project/getProjectsForUser", su, null), "_oid", p));
		// the switch is logged under the super user
		String today = Date.getCurrent().toString();
		// The event is found by its message, made of the login and the user name.
		JsonObject event = find(post("/log/getEvents", admin, Map.of("_from", today, "_to", today)), "_message",
				"Switch to user " + login + " - First " + login);
		assertEquals(str(event, "_action"), "SESSION_SWITCH");
		assertEquals(str(event, "_user"), oid(obj("/user/getUserByLogin", admin, q(ADMIN))));
		// Ends the switched session.
		post("/session/forgetSession", su, null);
	}

	/** W3 rules: token forms, no or unknown session, the super user role, bad credentials, unknown user; no session is refused with 401. */
	@Test(dataProvider = "engines")
	public void w3Rules(String engine) throws Exception {
		use(engine);
		User u = user(null, TIMEREG);
		String login = u.login, oid = u.oid, t = u.token;
		// A token is accepted with a leading space, a Bearer prefix and in upper case, both by
		// getSession and by a protected endpoint.
		assertEquals(str(obj("/session/getSession", " Bearer " + t.toUpperCase(), null), "_userOid"), oid);
		assertEquals(send("/project/getProjects", "Bearer " + t.toUpperCase(), null).statusCode(), 200);
		// No token or an unknown token reads as null, and an unknown login gives null.
		assertNull(post("/session/getSession", null, null));
		assertNull(post("/session/getSession", "nosession", null));
		assertNull(post("/session/createSession", null, Map.of("_user", unique("nobody"), "_password", PW)));
		// A malformed encrypted password is refused with 403 instead of giving null.
		assertEquals(send("/session/createSession", null, Map.of("_user", login, "_encrypted", "garbage")).statusCode(), 403);

		// A protected endpoint answers 401 when the token is not a session.
		assertEquals(send("/session/getSessions", "nosession", null).statusCode(), 401);
		// A TIMEREG user can't switch users (403), and the refused call leaves its session intact.
		assertEquals(send("/session/switchToUser", t, q(oid)).statusCode(), 403);
		assertNotNull(post("/session/getSession", t, null));
		// Switching to UNKNOWN answers null.
		assertNull(post("/session/switchToUser", admin, q(UNKNOWN)));
	}
}
