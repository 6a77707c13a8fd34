/*
 * Exercises installation and start-up over HTTP. The first test reads the welcome page and
 * version, then checks the latest-version query against a local HttpServer serving a JSON file,
 * including a download that fails once. The second test walks the install flow on a fresh database
 * for each engine and checks the refusals afterwards. The third test covers unknown addresses and
 * error status. The version check points the application at the local server by setting a system
 * property, and clears it afterwards.
 */
package lanvarex.ptrac;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.testng.annotations.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import lanvarex.ptrac.exif.EPeriodType;

/** W1 start and version, W2 first configuration, W13 error page. */
public class InstallTest extends WebBase {

	/** W1: welcome page, version, and the version check against the stand-in in stubs/ on a local server. */
	@Test
	public void w1VersionAndWelcome() throws Exception {
		String welcome = get("/welcome").body();
		assertTrue(welcome.contains("ptrac 1.0.2 web services"), welcome);
		assertTrue(welcome.contains("href=\"http://localhost:" + port() + "/swagger-ui.html\""), welcome);
		// Dividing by 100 accepts any 3xx redirect to the documentation page.
		assertEquals(get("/swagger-ui.html").statusCode() / 100, 3);

		JsonObject version = GSON.fromJson(get("/version").body(), JsonObject.class);
		assertEquals(version.get("_versionString").getAsString(), "ptrac 1.0.2");
		assertEquals(version.get("_micro").getAsInt(), 2);

		// The path is relative to the working directory, so the test must run from a directory
		// next to stubs. The file's bytes are served unchanged.
		byte[] current = Files.readAllBytes(new File("../stubs/current.json").toPath());
		AtomicInteger cuts = new AtomicInteger();
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", x -> {
			// the connection of the first answer of /cut.json drops half way; the download is tried again
			boolean cut = x.getRequestURI().getPath().equals("/cut.json") && cuts.getAndIncrement() == 0;
			// A length of 0 tells HttpServer to use chunked encoding. This lets the handler send
			// just half the bytes, flush them, and then end the exchange by throwing.
			x.sendResponseHeaders(200, cut ? 0 : current.length);
			x.getResponseBody().write(current, 0, cut ? current.length / 2 : current.length);
			if (cut) {
				x.getResponseBody().flush();
				throw new IOException("dropped");
			}
			x.close();
		});
		server.start();
		try {
			// The finally block clears this property and stops the server, so later tests do not
			// see this address.
			System.setProperty("ptrac.versionURL", "http://localhost:" + server.getAddress().getPort() + "/current.json");
			JsonObject latest = GSON.fromJson(get("/latestVersion").body(), JsonObject.class);
			// The parts are combined as digits, major*100 + minor*10 + micro, so version 1.0.3
			// gives 103. This holds only while each part is a single digit. That is newer than the
			// running 1.0.2, so a new version is reported.
			assertEquals(latest.get("_major").getAsInt() * 100 + latest.get("_minor").getAsInt() * 10
					+ latest.get("_micro").getAsInt(), 103);
			assertEquals(get("/isNewVersionAvailable").body(), "true");
			System.setProperty("ptrac.versionURL", "http://localhost:" + server.getAddress().getPort() + "/cut.json");
			assertEquals(get("/isNewVersionAvailable").body(), "true");
			// Two requests reached /cut.json: the cut one and the retry that succeeded.
			assertEquals(cuts.get(), 2);
		} finally {
			System.clearProperty("ptrac.versionURL");
			server.stop(0);
		}
	}

	/** W2: the install flow on a fresh database, the refusals once it is done, and the admin settings. */
	@Test(dataProvider = "engines")
	public void w2Install(String engine) throws Exception {
		// Configuration is cleared first, so the install flow starts from an unconfigured state.
		unconfigure();
		assertFalse(post("/install/isDBConfigured", null, null).getAsBoolean());
		JsonArray types = post("/install/getDatabaseTypes", null, null).getAsJsonArray();
		// The expected list fixes both the order of the types and their default ports.
		assertEquals(types.toString(), "[{\"_name\":\"mariadb\",\"_defaultPort\":3306},{\"_name\":\"mysql\",\"_defaultPort\":3306},"
				+ "{\"_name\":\"postgres\",\"_defaultPort\":5432}]");

		// The HashMap copy lets the password be replaced without touching the map returned by
		// dbConfig.
		Map<String, Object> wrong = new java.util.HashMap<>(dbConfig(engine, "ptrac_install"));
		wrong.put("_dbPasswd", "wrong");
		// With a wrong password, storing answers false and leaves the database unconfigured.
		assertFalse(post("/install/storeAppConfiguration", null, wrong).getAsBoolean());
		assertFalse(post("/install/isDBConfigured", null, null).getAsBoolean());

		install(engine, "ptrac_install");
		assertTrue(post("/install/isDBConfigured", null, null).getAsBoolean());
		// Once installed, a second attempt to store the configuration, or to create the super
		// user, is refused with 500.
		assertEquals(send("/install/storeAppConfiguration", null, dbConfig(engine, "ptrac_install")).statusCode(), 500);
		assertFalse(post("/install/isSuperUserCreated", null, null).getAsBoolean());
		assertFalse(post("/install/isAppConfigured", null, null).getAsBoolean());

		Map<String, String> su = Map.of("_user", "root", "_password", "root-pw12");
		assertTrue(post("/install/createSuperUser", null, su).getAsBoolean());
		assertEquals(send("/install/createSuperUser", null, su).statusCode(), 500);
		assertTrue(post("/install/isAppConfigured", null, null).getAsBoolean());

		String root = login("root", "root-pw12");
		// The period type is sent as its numeric value, and the check below compares the saved
		// value against that same value.
		Map<String, Object> settings = Map.of("_companyName", "ACME " + engine, "_periodType", EPeriodType.WEEK.getValue(),
				"_useWebSockets", true);
		assertTrue(post("/install/saveAdminSettings", root, settings).getAsBoolean());
		JsonObject saved = obj("/install/getAdminSettings", root, null);
		assertEquals(saved.get("_companyName").getAsString(), "ACME " + engine);
		assertEquals(saved.get("_periodType").getAsInt(), EPeriodType.WEEK.getValue());
		assertTrue(saved.get("_useWebSockets").getAsBoolean());
	}

	/** W13: an unknown address leads to the start page, and errors keep their status. */
	@Test
	public void w13ErrorPage() throws Exception {
		HttpResponse<String> r = get("/no/such/page");
		// The client does not follow the redirect, so the test sees the 302 itself and its
		// Location header.
		assertEquals(r.statusCode(), 302);
		assertEquals(r.headers().firstValue("Location").get(), "http://localhost:" + port() + "/index.html");
		assertEquals(get("/index.html").statusCode(), 200);
		// Calling a session service without a token gives 400 and is not turned into a redirect.
		assertEquals(send("/session/getSessions", null, null).statusCode(), 400);
	}
}
