package lanvarex.ptrac;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.testng.annotations.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lanvarex.ptrac.exif.EUserRole;

/** W10 backup export and import, time record export, with progress over the text output web socket. */
public class ExportImportTest extends WebBase {
	private static final int YEAR = LocalDate.now().getYear();

	/** A client of the socket whose address /misc/ws?service=textoutput returns: its id and the text it receives. */
	static class Socket implements WebSocket.Listener {
		private final BlockingQueue<String> _messages = new LinkedBlockingQueue<>();
		private final StringBuilder _part = new StringBuilder();
		final String id;

		Socket() throws Exception {
			String uri = GSON.fromJson(get("/misc/ws?service=textoutput").body(), JsonObject.class).get("_text").getAsString();
			HTTP.newWebSocketBuilder().buildAsync(URI.create(uri), this).get(10, TimeUnit.SECONDS);
			// The first text message is the socket id.
			id = _messages.poll(10, TimeUnit.SECONDS);
		}

		@Override
		public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
			// Fragments are joined until the last one of a message arrives.
			_part.append(data);
			if (last) {
				_messages.add(_part.toString());
				_part.setLength(0);
			}
			// Each further message must be requested, or no more text is delivered.
			ws.request(1);
			// Null lets the client reuse the data at once; it was already copied.
			return null;
		}

		/** The text received from now on until it holds the given text (or for 10 s without a message). */
		String until(String text) throws InterruptedException {
			StringBuilder all = new StringBuilder();
			// Stops when the text is found or after 10 s without a message. The caller's assertion
			// fails on what was received.
			for (String m; !all.toString().contains(text) && (m = _messages.poll(10, TimeUnit.SECONDS)) != null;)
				all.append(m);
			return all.toString();
		}
	}

	/** The entries of a zip, by name. */
	private static Map<String, String> unzip(byte[] zip) throws Exception {
		Map<String, String> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;)
				entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		return entries;
	}

	/** The number of time records in the database and their minutes. */
	private static List<Integer> totals(String token) throws Exception {
		// The range is wide enough to hold every record the tests create.
		JsonArray records = post("/timerec/getTimeRecordsDateRange", token, range("2000-01-01", "2099-12-31")).getAsJsonArray();
		int minutes = 0;
		for (JsonElement r : records)
			minutes += minutes(r, "_time");
		return List.of(records.size(), minutes);
	}

	private static Map<String, Object> export(String socketId, boolean projects, boolean users, boolean groups, boolean calendars) {
		return json("_exportProjects", projects, "_exportUsers", users, "_exportGroups", groups, "_exportCalendars", calendars,
				"_socketId", socketId);
	}

	/**
	 * W10: data set up in one database comes back from its backup in the fresh database ptrac_web2, as far as the
	 * export request chose, users and projects marked deleted with their records and mark; progress reaches the socket;
	 * time records of a group and range export as CSV.
	 */
	@Test(dataProvider = "engines")
	public void w10ExportImport(String engine) throws Exception {
		use(engine);
		Socket socket = new Socket();
		String cal = unique("cal");
		// Map.of is immutable, so it is copied into a HashMap before the day entries are added.
		Map<String, Object> c = new HashMap<>(Map.of("_name", cal, "_description", "d", "_year", 0,
				"_holidays", List.of(Map.of("_date", YEAR + "-01-06", "_holiday", true, "_comment", "Epiphany"))));
		for (String day : new String[] { "_whMon", "_whTue", "_whWed", "_whThu", "_whFri", "_whSat", "_whSun" })
			c.put(day, Map.of("_minutes", day.equals("_whFri") ? 300 : 420));
		User eve = user(oid(obj("/calendar/createCalendar", admin, c)), EUserRole.TIMEREG);
		String login = eve.login, token = eve.token;
		JsonObject group = group(eve), project = project(null);
		String g = str(group, "_name"), gOid = oid(group), p = str(project, "_name"), pOid = oid(project);
		select("/project/setProjectGroupSelection", pOid, gOid, true);
		post("/timerec/saveTimeRecord", token, Map.of("_date", YEAR + "-03-04", "_projectOid", pOid, "_time", Map.of("_time", "2:15"),
				"_comment", "inside"));
		post("/timerec/saveTimeRecord", token, Map.of("_date", YEAR + "-04-01", "_projectOid", pOid, "_time", Map.of("_time", "1:00"),
				"_comment", "outside"));
		// Only the March record is frozen. After the import it must be frozen and the April record
		// not.
		post("/timerec/freezeDaysForUser", token, range(YEAR + "-03-01", YEAR + "-03-31"));

		// the group's time records in March
		Map<String, String> csv = unzip(download("/expimp/exportTimeRecords", Map.of("_socketId", socket.id,
				"_dateRange", range(YEAR + "-03-01", YEAR + "-03-31"), "_groupOids", List.of(gOid))));
		assertEquals(csv.keySet(), Set.of(g + ".csv"));
		String rows = csv.get(g + ".csv");
		// A row holds date, login, name, project, time and comment.
		assertTrue(rows.contains(YEAR + "-03-04," + login + "," + eve.name + "," + p + ",2:15,inside"), rows);
		assertFalse(rows.contains("outside"), rows);
		assertTrue(socket.until(g).contains(g));

		// a user and a project marked deleted, with the record of that user on that project, are in the backup
		User zoe = user(null, EUserRole.TIMEREG);
		JsonObject gone = project(null);
		select("/user/setUserGroupSelection", zoe.oid, gOid, true);
		select("/project/setProjectGroupSelection", oid(gone), gOid, true);
		post("/timerec/saveTimeRecord", zoe.token, Map.of("_date", YEAR + "-05-02", "_projectOid", oid(gone), "_time", Map.of("_time", "1:30")));
		post("/user/deleteUser", admin, q(zoe.oid));
		post("/project/deleteProject", admin, q(oid(gone)));
		// Taken after the deletions, so equal totals after the import prove that the records of
		// deleted users and projects came back.
		List<Integer> totals = totals(admin);

		byte[] full = download("/expimp/export", export(socket.id, true, true, true, true));
		assertTrue(socket.until(login).contains(login));
		// Only users and groups, without a socket; used for the simulated import.
		byte[] part = download("/expimp/export", export(null, false, true, true, false));
		try {
			install(engine, "ptrac_web2");
			// The super user may already exist when the database was used before.
			if (!post("/install/isSuperUserCreated", null, null).getAsBoolean())
				post("/install/createSuperUser", null, Map.of("_user", ADMIN, "_password", ADMIN_PW));
			String root = login(ADMIN, ADMIN_PW);

			// simulated, without a socket: the text comes back in the answer, and lists only what was chosen
			String text = str(obj("/expimp/import", root, Map.of("_data", part, "_simulate", true)), "_text");
			assertTrue(text.contains(g) && text.contains(login), text);
			assertFalse(text.contains(p) || text.contains(cal), text);
			// A simulated import stores nothing, so the group is still unknown.
			assertNull(post("/user/getUserGroupByName", root, g));

			// With a socket the progress goes to the socket and the answer text is empty.
			assertEquals(str(obj("/expimp/import", root, Map.of("_socketId", socket.id, "_data", full)), "_text"), "");
			assertTrue(socket.until(p).contains(p));
			assertEquals(totals(root), totals);
			assertTrue(obj("/user/getUserByLogin", root, q(zoe.login)).has("_dateDeleted"));
			assertTrue(obj("/project/getProjectByName", root, q(str(gone, "_name"))).has("_dateDeleted"));
			String g2 = oid(obj("/user/getUserGroupByName", root, g));
			JsonObject u = obj("/user/getUserByLogin", root, q(login));
			assertEquals(str(u, "_displayName"), eve.name);
			assertTrue(find(post("/user/getUserGroupSelection", root, q(oid(u))), "_oid", g2).get("_selected").getAsBoolean());
			String p2 = oid(obj("/project/getProjectByName", root, q(p)));
			assertTrue(find(post("/project/getProjectGroupSelection", root, q(p2)), "_oid", g2).get("_selected").getAsBoolean());

			// the user's password, calendar and time records
			String again = login(login, PW);
			JsonObject calendar = obj("/calendar/getCalendarUser", again, YEAR);
			assertEquals(str(calendar, "_name"), cal);
			assertEquals(minutes(calendar, "_whFri"), 300);
			assertEquals(str(calendar.getAsJsonArray("_holidays").get(0), "_comment"), "Epiphany");
			JsonArray records = post("/timerec/getTimeRecordsUser", again, range(YEAR + "-01-01", YEAR + "-12-31")).getAsJsonArray();
			assertEquals(records.size(), 2);
			JsonObject march = find(records, "_comment", "inside");
			assertEquals(str(march, "_date"), YEAR + "-03-04");
			assertEquals(str(march, "_projectOid"), p2);
			// "2:15" is 135 minutes.
			assertEquals(minutes(march, "_time"), 135);
			assertTrue(march.get("_frozen").getAsBoolean());
			assertFalse(find(records, "_comment", "outside").get("_frozen").getAsBoolean());
		} finally {
			// Later tests run against the engine's usual database again, not ptrac_web2.
			use(engine);
		}
	}

	/** W10 errors: a corrupt backup or no zip is refused, the error reaching the socket; import needs the super user. */
	@Test(dataProvider = "engines")
	public void w10Errors(String engine) throws Exception {
		use(engine);
		Socket socket = new Socket();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("users.json"));
			// The entry holds truncated JSON, so the backup is corrupt.
			zip.write("[{\"_userId\":".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(send("/expimp/import", admin, Map.of("_data", bytes.toByteArray())).statusCode(), 500);
		// Bytes that are no zip fail, and the failure text reaches the socket.
		assertEquals(send("/expimp/import", admin, Map.of("_data", "no zip".getBytes(), "_socketId", socket.id)).statusCode(), 500);
		assertTrue(socket.until("fail").toLowerCase().contains("fail"));

		// A time registration user may not import and gets 403.
		assertEquals(send("/expimp/import", user(null, EUserRole.TIMEREG).token, Map.of("_data", bytes.toByteArray())).statusCode(), 403);
	}
}
