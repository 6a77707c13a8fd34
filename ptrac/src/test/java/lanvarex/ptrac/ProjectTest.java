/*
 * Drives the project endpoints over HTTP on each engine. A three-level tree is built with the
 * project helper, given a parent oid or null, and checked through lookup, list, child counts,
 * possible parents, save, group selection, delete and undelete. Users reach projects only through
 * groups: a project is selected for a group, the user is selected into the group, and
 * getProjectsForUser then lists that project. The rules test checks the role each write needs, the
 * answers for unknown oids and names, and that an inactive project is hidden from the user view
 * but still shown among a group's projects.
 */
package lanvarex.ptrac;

import static lanvarex.ptrac.exif.EUserRole.PROJECT_ADMIN;
import static lanvarex.ptrac.exif.EUserRole.TIMEREG;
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

/** W5 projects through ProjectCntrl. */
public class ProjectTest extends WebBase {

	/** W5: create, look up, list, possible parents, save, group selection, for a user, delete and undelete. */
	@Test(dataProvider = "engines")
	public void w5Projects(String engine) throws Exception {
		use(engine);
		// project(null) makes a root project, and project(oid) makes a child of that project, as
		// the _parentOid check below confirms.
		JsonObject created = project(null);
		String name = str(created, "_name"), p = oid(created);
		// A fresh project has _childCount 0; the count covers direct children only, since p shows
		// 1 after both c and gc exist.
		assertEquals(obj("/project/getProject", admin, q(p)).get("_childCount").getAsInt(), 0);
		String c = oid(project(p)), gc = oid(project(c));
		String other = oid(project(null));
		JsonObject got = obj("/project/getProject", admin, q(p));
		assertEquals(str(got, "_name"), name);
		assertEquals(got.get("_childCount").getAsInt(), 1);
		assertEquals(str(obj("/project/getProject", admin, q(c)), "_parentOid"), p);
		assertEquals(oid(obj("/project/getProjectByName", admin, q(name))), p);
		// The lookup by name is exact: the name with a suffix added gives false.
		assertTrue(post("/project/existsProjectByName", admin, q(name)).getAsBoolean());
		assertFalse(post("/project/existsProjectByName", admin, q(name + "-x")).getAsBoolean());
		JsonElement all = post("/project/getProjects", admin, null);
		// The list carries the same _childCount and also holds deeper projects such as gc.
		assertEquals(find(all, "_oid", p).get("_childCount").getAsInt(), 1);
		assertNotNull(find(all, "_oid", gc));

		// a project can't go below itself or its descendants
		JsonElement parents = post("/project/getPossibleProjectParents", admin, q(p));
		assertNull(find(parents, "_oid", p));
		assertNull(find(parents, "_oid", c));
		assertNull(find(parents, "_oid", gc));
		// An unrelated root stays a candidate, and gc may be placed under its own parent c.
		assertNotNull(find(parents, "_oid", other));
		assertNotNull(find(post("/project/getPossibleProjectParents", admin, q(gc)), "_oid", c));

		// A mutable HashMap holds a new name, description and parent; saving other under p makes
		// it p's second direct child.
		Map<String, Object> data = new HashMap<>(Map.of("_oid", other, "_name", name + "-o", "_description", "changed",
				"_parentOid", p, "_active", true));
		// saveProject returns the saved project, so its _description already shows the change.
		assertEquals(str(obj("/project/saveProject", admin, data), "_description"), "changed");
		JsonObject saved = obj("/project/getProject", admin, q(other));
		assertEquals(str(saved, "_name"), name + "-o");
		assertEquals(str(saved, "_parentOid"), p);
		assertEquals(obj("/project/getProject", admin, q(p)).get("_childCount").getAsInt(), 2);

		// a user of the project's group gets it
		String g = oid(group());
		// A new group starts unselected in p's group selection list, and select with true sets its
		// _selected flag.
		assertFalse(find(post("/project/getProjectGroupSelection", admin, q(p)), "_oid", g).get("_selected").getAsBoolean());
		select("/project/setProjectGroupSelection", p, g, true);
		assertTrue(find(post("/project/getProjectGroupSelection", admin, q(p)), "_oid", g).get("_selected").getAsBoolean());
		User u = user(null, TIMEREG);
		select("/user/setUserGroupSelection", u.oid, g, true);
		// The TIMEREG user in g sees exactly p, the only project selected for g; c and other sit
		// under p but are not listed.
		JsonArray mine = post("/project/getProjectsForUser", u.token, null).getAsJsonArray();
		assertEquals(mine.size(), 1);
		assertEquals(oid(mine.get(0)), p);

		// with children it is only marked deleted; without, it is removed
		post("/project/deleteProject", admin, q(p));
		// p has children, so deleteProject keeps it readable with _dateDeleted but drops it from
		// the list and from the user's projects.
		assertTrue(obj("/project/getProject", admin, q(p)).has("_dateDeleted"));
		assertNull(find(post("/project/getProjects", admin, null), "_oid", p));
		assertEquals(post("/project/getProjectsForUser", u.token, null).getAsJsonArray().size(), 0);
		post("/project/undeleteProject", admin, q(p));
		// undeleteProject brings p back into the list.
		assertNotNull(find(post("/project/getProjects", admin, null), "_oid", p));
		post("/project/deleteProject", admin, q(gc));
		// gc has no children, so it is removed: getProject answers null, and c's _childCount falls
		// back to 0.
		assertNull(post("/project/getProject", admin, q(gc)));
		assertEquals(obj("/project/getProject", admin, q(c)).get("_childCount").getAsInt(), 0);
		select("/project/setProjectGroupSelection", p, g, false);
		// Clearing the group selection removes p from the user's view again, even though p was
		// undeleted.
		assertEquals(post("/project/getProjectsForUser", u.token, null).getAsJsonArray().size(), 0);
	}

	/** W5 rules: the roles each write needs, unknown oids, inactive projects, no project for a selection. */
	@Test(dataProvider = "engines")
	public void w5Rules(String engine) throws Exception {
		use(engine);
		// pa has PROJECT_ADMIN and tr only TIMEREG.
		String pa = user(null, PROJECT_ADMIN).token, tr = user(null, TIMEREG).token;
		Map<String, Object> data = new HashMap<>(Map.of("_name", unique("prj"), "_active", true));
		// Creating a project needs PROJECT_ADMIN: tr gets 403, and pa gets the new project back.
		assertEquals(send("/project/createProject", tr, data).statusCode(), 403);
		String p = oid(obj("/project/createProject", pa, data));
		// A child is added, so the delete by pa only marks p deleted.
		project(p);
		post("/project/deleteProject", pa, q(p));
		// Only the super user undeletes: pa gets 403, and a second undelete of a project that is
		// no longer deleted answers 500.
		assertEquals(send("/project/undeleteProject", pa, q(p)).statusCode(), 403);
		post("/project/undeleteProject", admin, q(p));
		assertEquals(send("/project/undeleteProject", admin, q(p)).statusCode(), 500);

		data.put("_oid", UNKNOWN);
		// Saving with an _oid the server does not know fails with 500, while reads of an unknown
		// oid or name answer null, even for TIMEREG.
		assertEquals(send("/project/saveProject", pa, data).statusCode(), 500);
		assertNull(post("/project/getProject", tr, q(UNKNOWN)));
		assertNull(post("/project/getProjectByName", tr, q(unique("none"))));

		// inactive projects are not offered to users
		String g = oid(group()), off = oid(project(null, "_active", false));
		User u = user(null, TIMEREG);
		// off is selected for g and u is put in g, yet u gets no project; the group's project list
		// for tr still shows off.
		select("/project/setProjectGroupSelection", off, g, true);
		select("/user/setUserGroupSelection", u.oid, g, true);
		assertEquals(post("/project/getProjectsForUser", u.token, null).getAsJsonArray().size(), 0);
		assertNotNull(find(post("/user/getUserGroupProjectMemb", tr, q(g)), "_oid", off));

		// The selection list for this oid still holds the new group g, and every entry in it comes
		// back unselected.
		JsonArray none = post("/project/getProjectGroupSelection", tr, q("00000000000000000000000000000000")).getAsJsonArray();
		assertNotNull(find(none, "_oid", g));
		for (JsonElement e : none)
			assertFalse(e.getAsJsonObject().get("_selected").getAsBoolean());
	}
}
