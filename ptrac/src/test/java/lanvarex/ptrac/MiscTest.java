/*
 * Exercises the markup-macro, markup-to-HTML, period-type and action-log endpoints over HTTP, once
 * for each engine from the engines data provider. Each test first calls use(engine), then makes
 * its own users and uniquely named macros, because the server state is shared. The macro test
 * saves a macro and reads it back through a plain TIMEREG reader. It then renders markup through
 * html, overwrites the macro, deletes it, and compares the period types with the EPeriodType
 * constants. The log test reads events over date ranges around today to show that both range ends
 * are inclusive days.
 */
package lanvarex.ptrac;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lanvarex.ptrac.exif.EPeriodType;
import lanvarex.ptrac.exif.EUserRole;

/** W11 markup macros, markup to HTML and period types; W12 action log. */
public class MiscTest extends WebBase {

	/**
	 * Posts the markup as _text with the admin token and returns the _text field of the reply,
	 * which holds the rendered HTML.
	 */
	private static String html(String markup) throws Exception {
		return str(obj("/misc/fromMarkupToHtml", admin, Map.of("_text", markup)), "_text");
	}

	/** W11: save, list, update and delete a macro; markup is rendered with the macros expanded; period types. */
	@Test(dataProvider = "engines")
	public void w11MacrosMarkupPeriodTypes(String engine) throws Exception {
		use(engine);
		// The macro name is wrapped in brackets, the form that w11MacroErrors shows is required;
		// reader has only TIMEREG, so listing macros needs no super user.
		String def = "[" + unique("Mac_") + "]", reader = user(null, EUserRole.TIMEREG).token;
		post("/misc/saveMMacro", admin, Map.of("_definition", def, "_code", "'''bold $1'''"));
		// find picks the listed macro whose _definition equals def, and its _code must come back
		// exactly as saved.
		assertEquals(str(find(post("/misc/getMMacros", reader, null), "_definition", def), "_code"), "'''bold $1'''");
		// A known macro is replaced by its code rendered as markup, so ''' becomes b tags, while
		// the unknown bracketed name stays as plain text.
		String page = html("before " + def + " after [NoSuchMacro]");
		assertTrue(page.contains("before <b>bold $1</b> after [NoSuchMacro]"), page);

		// Saving under the same definition replaces the code, and find must then see the new code.
		post("/misc/saveMMacro", admin, Map.of("_definition", def, "_code", "''slanted''"));
		// The list is kept so that its size can be compared with the list after the delete.
		JsonArray macros = post("/misc/getMMacros", reader, null).getAsJsonArray();
		assertEquals(str(find(macros, "_definition", def), "_code"), "''slanted''");
		// A line in double quotes renders with a tab before and a newline after its text, and ''
		// becomes i tags.
		String quoted = html("\"x " + def + "\"");
		assertTrue(quoted.contains("\tx <i>slanted</i>\n"), quoted);
		// Rendering needs a session: a token that is not one is refused with 401.
		assertEquals(send("/misc/fromMarkupToHtml", "no-session", Map.of("_text", "x")).statusCode(), 401);

		post("/misc/deleteMMacro", admin, Map.of("_definition", def));
		assertNull(find(post("/misc/getMMacros", reader, null), "_definition", def));
		// Exactly one entry is gone after the delete, so no other stored macro was removed with
		// it.
		assertEquals(post("/misc/getMMacros", reader, null).getAsJsonArray().size(), macros.size() - 1);
		// Once the macro is deleted, its bracketed name renders as plain text.
		assertTrue(html("x " + def).contains("x " + def));

		// Each period type is compared as "value name" in server order.
		List<String> types = new ArrayList<>();
		for (JsonElement t : post("/misc/getPeriodTypes", reader, null).getAsJsonArray())
			types.add(t.getAsJsonObject().get("_value").getAsInt() + " " + str(t, "_name"));
		// The expected list is the EPeriodType constants in declaration order without UNKNOWN, so
		// the server must use that order and leave UNKNOWN out.
		List<String> expected = new ArrayList<>();
		for (EPeriodType t : EPeriodType.values())
			if (t != EPeriodType.UNKNOWN) expected.add(t.getValue() + " " + t.getName());
		assertEquals(types, expected);
	}

	/** W11 errors: an invalid macro name is refused and not stored; writes need the super user. */
	@Test(dataProvider = "engines")
	public void w11MacroErrors(String engine) throws Exception {
		use(engine);
		// bad has no brackets, so saving it must be refused.
		String bad = unique("NoBrackets"), reader = user(null, EUserRole.TIMEREG).token;
		// A refused save answers 500, and the unchanged count shows that nothing was stored.
		int before = post("/misc/getMMacros", admin, null).getAsJsonArray().size();
		assertEquals(send("/misc/saveMMacro", admin, Map.of("_definition", bad, "_code", "x")).statusCode(), 500);
		assertEquals(post("/misc/getMMacros", admin, null).getAsJsonArray().size(), before);
		String def = "[" + bad + "]";
		// With brackets the name is valid, yet a TIMEREG user still gets 403 on save.
		assertEquals(send("/misc/saveMMacro", reader, Map.of("_definition", def, "_code", "x")).statusCode(), 403);
		post("/misc/saveMMacro", admin, Map.of("_definition", def, "_code", "x"));
		// The reader's delete is refused with 403; the next line checks that the macro is still
		// there, and the admin's delete then removes it.
		assertEquals(send("/misc/deleteMMacro", reader, Map.of("_definition", def)).statusCode(), 403);
		assertNotNull(find(post("/misc/getMMacros", admin, null), "_definition", def));
		post("/misc/deleteMMacro", admin, Map.of("_definition", def));
	}

	/** W12: the log holds each user's events, found by a date range whose last day is included. */
	@Test(dataProvider = "engines")
	public void w12ActionLog(String engine) throws Exception {
		use(engine);
		// The admin's oid is looked up by login to check who is logged as the creator of the new
		// user.
		String adminOid = oid(obj("/user/getUserByLogin", admin, q(ADMIN)));
		User u = user(null, EUserRole.TIMEREG);
		String name = u.login, oid = u.oid;
		// Dates come from the test machine's clock as ISO strings, so the server must agree on
		// which day today is.
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString(),
				tomorrow = LocalDate.now().plusDays(1).toString();

		JsonArray events = post("/log/getEvents", admin, Map.of("_from", today, "_to", today)).getAsJsonArray();
		// The event found for the new user today must be SESSION_CREATE, the session behind
		// u.token.
		JsonObject session = find(events, "_user", oid);
		assertNotNull(session, "no event of the new user today");
		assertEquals(str(session, "_action"), "SESSION_CREATE");
		JsonObject created = null;
		// The USER_CREATE event names the new login somewhere in its JSON; the loop keeps the last
		// such event.
		for (JsonElement e : events)
			if (e.toString().contains(name) && str(e, "_action").equals("USER_CREATE"))
				created = e.getAsJsonObject();
		assertNotNull(created, "no USER_CREATE event");
		// The creation is logged under the admin who made the user, not under the new user.
		assertEquals(str(created, "_user"), adminOid);
		// A range spanning today and an empty body both find the event, and the today-only range
		// above did too, so _to is inclusive.
		assertNotNull(find(post("/log/getEvents", admin, Map.of("_from", yesterday, "_to", tomorrow)), "_user", oid));
		assertNotNull(find(post("/log/getEvents", admin, Map.of()), "_user", oid), "open range");
		// Ranges of only yesterday or only tomorrow miss the event, so a range is not widened
		// beyond its days.
		assertNull(find(post("/log/getEvents", admin, Map.of("_from", yesterday, "_to", yesterday)), "_user", oid));
		assertNull(find(post("/log/getEvents", admin, Map.of("_from", tomorrow, "_to", tomorrow)), "_user", oid));

		// only the super user reads the log
		assertEquals(send("/log/getEvents", u.token, Map.of("_from", today, "_to", today)).statusCode(), 403);
	}

}
