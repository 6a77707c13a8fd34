/*
 * Runs the user and group endpoints over HTTP once for each engine from the "engines" provider,
 * through the WebBase helpers. The first test follows one user through its life: creation,
 * lookups, saving, passwords, roles, group membership, disabling and both kinds of deletion. Its
 * steps depend on each other and must stay in order, because later calls reuse the oid, session
 * token and groups made earlier. The second test checks which roles each write needs and which
 * requests are refused, by status code.
 */
package lanvarex.ptrac;

import static lanvarex.ptrac.exif.EUserRole.PROJECT_ADMIN;
import static lanvarex.ptrac.exif.EUserRole.TIMEREG;
import static lanvarex.ptrac.exif.EUserRole.USER_ADMIN;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lanvarex.ptrac.exif.EUserRole;

/** W4 users and user groups through UserCntrl. */
public class UserTest extends WebBase {

	/** W4: create, look up, list, save, passwords, roles, groups and memberships, disable, delete, undelete. */
	@Test(dataProvider = "engines")
	public void w4UsersAndGroups(String engine) throws Exception {
		// Must run first: it switches the service to this engine's database and sets the admin
		// token that every later call uses.
		use(engine);
		// A unique login keeps reruns against the same database from colliding, so the repeated
		// create below fails only because of this run's own first create.
		String login = unique("ann"), mail = login + "@example.org";
		// The map is copied into a HashMap because Map.of is immutable, and the save step below
		// adds keys to it.
		Map<String, Object> data = new HashMap<>(Map.of("_userId", login, "_firstName", "Ann", "_lastName", "Lee",
				"_email", mail, "_roles", masks(TIMEREG)));
		JsonObject created = obj("/user/createUser", admin, data);
		String oid = oid(created);
		assertEquals(str(created, "_displayName"), "Ann Lee");
		// No password has been set yet, so the new user has no login.
		assertFalse(created.get("_hasLogin").getAsBoolean());
		// Posting the same login and e-mail a second time is expected to give 500.
		assertEquals(send("/user/createUser", admin, data).statusCode(), 500);

		assertEquals(str(obj("/user/getUser", admin, q(oid)), "_userId"), login);
		assertEquals(oid(obj("/user/getUserByLogin", admin, q(login))), oid);
		assertEquals(oid(obj("/user/getUserByEmail", admin, q(mail))), oid);
		assertTrue(post("/user/existsUserByLogin", admin, q(login)).getAsBoolean());
		assertFalse(post("/user/existsUserByLogin", admin, q(login + "x")).getAsBoolean());
		assertTrue(post("/user/existsUserByEmail", admin, q(mail)).getAsBoolean());
		assertFalse(post("/user/existsUserByEmail", admin, q("x" + mail)).getAsBoolean());
		assertNotNull(find(post("/user/getUsers", admin, null), "_oid", oid));

		// Adding _oid makes saveUser update this user; with the roles TIMEREG and PROJECT_ADMIN
		// the user gets the project-admin flag but not the user-admin flag.
		data.putAll(Map.of("_oid", oid, "_lastName", "Ray", "_roles", masks(TIMEREG, PROJECT_ADMIN)));
		post("/user/saveUser", admin, data);
		JsonObject saved = obj("/user/getUser", admin, q(oid));
		assertEquals(str(saved, "_displayName"), "Ann Ray");
		assertTrue(saved.get("_permAdminProject").getAsBoolean());
		assertFalse(saved.get("_permAdminUser").getAsBoolean());

		// another user's password (header in its "Bearer " form), then the user's own
		post("/user/setUserPassword", "Bearer " + admin, Map.of("_userOid", oid, "_newPassword", "first-pw1"));
		String ses = login(login, "first-pw1");
		post("/user/setPassword", ses, Map.of("_oldPassword", "first-pw1", "_newPassword", "second-pw2"));
		// With a wrong password, createSession answers 200 with an empty body, which post turns
		// into null.
		assertNull(post("/session/createSession", null, Map.of("_user", login, "_password", "first-pw1")));
		ses = login(login, "second-pw2");
		assertTrue(obj("/user/getUser", ses, q(oid)).get("_hasLogin").getAsBoolean());

		// The list is read with the user's own session, so it needs no admin role; it must hold
		// exactly one entry per EUserRole.
		JsonArray roles = post("/user/getUserRoles", ses, null).getAsJsonArray();
		assertEquals(roles.size(), EUserRole.values().length);
		// The mask is matched as a string because find compares values through getAsString.
		for (EUserRole r : EUserRole.values())
			assertEquals(str(find(roles, "_mask", "" + r.getRoleMask()), "_description"), r.getDescription());

		// groups and memberships
		JsonObject group = group();
		// g2 is never selected; it serves as the unselected case and is deleted at the end.
		String gname = str(group, "_name"), g = oid(group), g2 = oid(group());
		assertEquals(str(obj("/user/getUserGroup", ses, q(g)), "_name"), gname);
		// The name is sent as a bare string, which request passes unchanged, not as a quoted JSON
		// value from q.
		assertEquals(oid(obj("/user/getUserGroupByName", ses, gname)), g);
		post("/user/saveUserGroup", admin, Map.of("_oid", g, "_name", gname, "_description", "two"));
		assertEquals(str(find(post("/user/getUserGroups", ses, null), "_oid", g), "_description"), "two");
		select("/user/setUserGroupSelection", oid, g, true);
		JsonArray sel = post("/user/getUserGroupSelection", ses, q(oid)).getAsJsonArray();
		// The selection holds every group, selected or not, so its size equals the size of the
		// full group list.
		assertEquals(sel.size(), post("/user/getUserGroups", ses, null).getAsJsonArray().size());
		assertTrue(find(sel, "_oid", g).get("_selected").getAsBoolean());
		assertFalse(find(sel, "_oid", g2).get("_selected").getAsBoolean());
		assertNotNull(find(post("/user/getUserGroupUserMemb", ses, q(g)), "_oid", oid));
		String p = oid(project(null));
		// A child project under p, so p's entry in the group's project list reports one child.
		project(p);
		select("/project/setProjectGroupSelection", p, g, true);
		assertEquals(find(post("/user/getUserGroupProjectMemb", ses, q(g)), "_oid", p).get("_childCount").getAsInt(), 1);
		select("/user/setUserGroupSelection", oid, g, false);
		assertEquals(post("/user/getUserGroupUserMemb", ses, q(g)).getAsJsonArray().size(), 0);

		// disabled: the session ends and the login is gone
		post("/user/disableUser", admin, q(oid));
		// The session from before the disable is rejected with 401.
		assertEquals(send("/user/getUsers", ses, null).statusCode(), 401);
		assertNull(post("/session/createSession", null, Map.of("_user", login, "_password", "second-pw2")));
		assertFalse(obj("/user/getUser", admin, q(oid)).get("_hasLogin").getAsBoolean());

		// a user with time records is only marked deleted and can be undeleted
		post("/user/setUserPassword", admin, Map.of("_userOid", oid, "_newPassword", "third-pw3"));
		// One two-hour record on project p. Because the user now has records, the delete below
		// only marks the user deleted.
		post("/timerec/saveTimeRecord", login(login, "third-pw3"),
				Map.of("_date", "2024-03-04", "_projectOid", p, "_time", Map.of("_time", "2:00")));
		post("/user/deleteUser", admin, q(oid));
		assertTrue(obj("/user/getUser", admin, q(oid)).has("_dateDeleted"));
		// A user marked deleted is left out of getUsers.
		assertNull(find(post("/user/getUsers", admin, null), "_oid", oid));
		post("/user/undeleteUser", admin, q(oid));
		assertFalse(obj("/user/getUser", admin, q(oid)).has("_dateDeleted"));
		assertNotNull(find(post("/user/getUsers", admin, null), "_oid", oid));
		// one without is removed, as is a group
		String bob = user(null).oid;
		post("/user/deleteUser", admin, q(bob));
		// With no time records the user is removed, and getUser then answers with an empty body.
		assertNull(post("/user/getUser", admin, q(bob)));
		post("/user/deleteUserGroup", admin, q(g2));
		assertNull(post("/user/getUserGroup", admin, q(g2)));
	}

	/** W4 rules: the roles each write needs, admin roles kept for the super user, unknown oids, refusals. */
	@Test(dataProvider = "engines")
	public void w4Rules(String engine) throws Exception {
		use(engine);
		// ua holds only USER_ADMIN and tr only TIMEREG; plain is a third user whose password is
		// changed below.
		String ua = user(null, USER_ADMIN).token, tr = user(null, TIMEREG).token;
		User plain = user(null, TIMEREG);
		String superOid = oid(obj("/user/getUserByLogin", admin, q(ADMIN)));
		Map<String, Object> u = Map.of("_userId", unique("nu"), "_roles", masks(TIMEREG));
		// A TIMEREG user may not create users.
		assertEquals(send("/user/createUser", tr, u).statusCode(), 403);
		String nu = oid(obj("/user/createUser", ua, u));
		// A user administrator may create users, but not with PROJECT_ADMIN.
		assertEquals(send("/user/createUser", ua, Map.of("_userId", unique("nu"), "_roles", masks(PROJECT_ADMIN))).statusCode(), 403);

		// a user administrator may not hand out admin roles, nor set an admin's password
		Map<String, Object> raise = new HashMap<>(u);
		// Turns the copy of the create data into a save of user nu.
		raise.putAll(Map.of("_oid", nu, "_roles", masks(PROJECT_ADMIN)));
		assertEquals(send("/user/saveUser", ua, raise).statusCode(), 403);
		raise.put("_roles", masks(TIMEREG));
		post("/user/saveUser", ua, raise);
		// The call succeeds even though the token is upper-cased and has the "Bearer " prefix; the
		// login on the next line proves the new password took effect.
		post("/user/setUserPassword", "Bearer " + ua.toUpperCase(), Map.of("_userOid", plain.oid, "_newPassword", "pw-654321"));
		login(plain.login, "pw-654321");
		assertEquals(send("/user/setUserPassword", ua, Map.of("_userOid", superOid, "_newPassword", "x-1234567")).statusCode(), 403);
		assertEquals(send("/user/setUserPassword", tr, Map.of("_userOid", plain.oid, "_newPassword", "x-1234567")).statusCode(), 403);
		// A wrong old password gives 400, not 403.
		assertEquals(send("/user/setPassword", tr, Map.of("_oldPassword", "wrong-pw", "_newPassword", "x-1234567")).statusCode(), 400);

		// unknown oids, and refusals for the super user and a user that is not deleted
		assertNull(post("/user/getUser", admin, q(UNKNOWN)));
		// Saving with an oid that no object has gives 400.
		assertEquals(send("/user/saveUser", admin, Map.of("_oid", UNKNOWN, "_userId", "x")).statusCode(), 400);
		assertEquals(send("/user/saveUserGroup", admin, Map.of("_oid", UNKNOWN, "_name", "x")).statusCode(), 400);
		// Disabling the super user gives 500, and the next line confirms the super user keeps its
		// login.
		assertEquals(send("/user/disableUser", admin, q(superOid)).statusCode(), 500);
		assertTrue(obj("/user/getUser", admin, q(superOid)).get("_hasLogin").getAsBoolean());
		// undeleteUser gives 500 for a user that is not marked deleted.
		assertEquals(send("/user/undeleteUser", admin, q(nu)).statusCode(), 500);

		// with no user, the selection lists every group unselected
		group();
		JsonArray none = post("/user/getUserGroupSelection", tr, q("00000000000000000000000000000000")).getAsJsonArray();
		// The group created above makes sure the list is not empty, so the loop checks at least
		// one entry.
		assertTrue(none.size() > 0);
		for (JsonElement e : none)
			assertFalse(e.getAsJsonObject().get("_selected").getAsBoolean());
	}
}
