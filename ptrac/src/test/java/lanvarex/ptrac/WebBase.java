package lanvarex.ptrac;

import static org.testng.Assert.assertEquals;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.testng.annotations.DataProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lanvarex.lib.misc.deser.GsonFactory;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.FModelMgr;

/**
 * Test helper: starts the web service once per test JVM on a free port and, for each engine, points
 * it at that engine's test database ptrac_web (or the system property ptrac.test.db) through the
 * install endpoints (user ptrac/ptrac on localhost, made by test.sh), with super user admin.
 */
public abstract class WebBase {
	/**
	 * ADMIN_PW is set only when this run creates the super user. A database that already has one
	 * must use the same password.
	 */
	protected static final String ADMIN = "admin", ADMIN_PW = "admin-pw1", PW = "pw-123456";
	/** An oid that no object has. */
	protected static final String UNKNOWN = "0123456789abcdef0123456789abcdef";
	protected static final Gson GSON = GsonFactory.getGson();
	protected static final HttpClient HTTP = HttpClient.newHttpClient();
	/**
	 * The counter keeps names made in the same millisecond apart.
	 */
	private static final AtomicInteger COUNT = new AtomicInteger();
	/**
	 * 0 means the application has not been started yet.
	 */
	private static int _port;
	/**
	 * Engine whose database is configured. It is null after unconfigure, which forces the next use
	 * to install again.
	 */
	private static String _engine;
	/** Super user session token on the engine in use. */
	protected static String admin;

	/**
	 * Every test that uses this provider runs once for each row, against each engine.
	 */
	@DataProvider(name = "engines")
	public static Object[][] engines() {
		return new Object[][] { { "mariadb" }, { "postgres" } };
	}

	/**
	 * Synchronized so that concurrent first callers start only one application. Port 0 lets the
	 * system choose a free port, and the real port is read back from the web server.
	 */
	protected static synchronized int port() {
		if (_port == 0) {
			ServletWebServerApplicationContext ctx = (ServletWebServerApplicationContext) SpringApplication
					.run(PtracApplication.class, "--server.port=0");
			_port = ctx.getWebServer().getPort();
		}
		return _port;
	}

	protected static Map<String, Object> dbConfig(String engine, String db) {
		// Default ports are 5432 for postgres and 3306 for any other engine.
		return Map.of("_dbType", engine, "_dbHost", "localhost", "_dbPort", engine.equals("postgres") ? 5432 : 3306,
				"_dbName", db, "_dbUser", "ptrac", "_dbPasswd", "ptrac");
	}

	/** Points the service at the engine's test database (unless in use), with a super user session. */
	protected static void use(String engine) throws Exception {
		// Keeps the current database, data and super user token when the engine is unchanged.
		if (engine.equals(_engine)) return;
		install(engine, System.getProperty("ptrac.test.db", "ptrac_web"));
		if (!post("/install/isSuperUserCreated", null, null).getAsBoolean())
			post("/install/createSuperUser", null, Map.of("_user", ADMIN, "_password", ADMIN_PW));
		admin = login(ADMIN, ADMIN_PW);
		_engine = engine;
	}

	/** Closes the open database and forgets it, as a new start with no configuration would. */
	protected static void unconfigure() throws Exception {
		// Starts the application first, so there is a model manager state to clear.
		port();
		FModelMgr.dispose();
		// Reflection clears the static _modelMgr field, so the service behaves as if it had no
		// configuration. This depends on that field name.
		Field mgr = FModelMgr.class.getDeclaredField("_modelMgr");
		mgr.setAccessible(true);
		mgr.set(null, null);
		_engine = null;
	}

	/** Configures the service for another database through the install endpoint. */
	protected static void install(String engine, String db) throws Exception {
		unconfigure();
		assertEquals(post("/install/storeAppConfiguration", null, dbConfig(engine, db)).getAsBoolean(), true);
	}

	protected static String login(String user, String password) throws Exception {
		// A refused login answers with an empty body, which would fail here. Tests that expect a
		// refusal therefore call post directly.
		return post("/session/createSession", null, Map.of("_user", user, "_password", password)).getAsJsonObject()
				.get("_token").getAsString();
	}

	/** POSTs a JSON body (or none) and returns the JSON answer; asserts status 200. */
	protected static JsonElement post(String path, String token, Object body) throws Exception {
		HttpResponse<String> r = send(path, token, body);
		assertEquals(r.statusCode(), 200, path + ": " + r.body());
		// An empty body gives null; endpoints use it for an unknown oid or a refused login.
		return r.body().isEmpty() ? null : JsonParser.parseString(r.body());
	}

	protected static JsonObject obj(String path, String token, Object body) throws Exception {
		return post(path, token, body).getAsJsonObject();
	}

	protected static HttpResponse<String> send(String path, String token, Object body) throws Exception {
		return HTTP.send(request(path, token, body), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpRequest request(String path, String token, Object body) {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + port() + path));
		// The token is sent exactly as given; callers may add "Bearer " themselves.
		if (token != null) b.header("Authorization", token);
		if (body == null) return b.POST(HttpRequest.BodyPublishers.noBody()).build();
		// A String body is sent unchanged and must already be JSON, for example from q; anything
		// else is encoded with Gson.
		String text = body instanceof String ? (String) body : GSON.toJson(body);
		return b.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(text)).build();
	}

	protected static HttpResponse<String> get(String path) throws Exception {
		return HTTP.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port() + path)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	/** POSTs as the super user and returns the bytes of the answer; asserts status 200. */
	protected static byte[] download(String path, Object body) throws Exception {
		HttpResponse<byte[]> r = HTTP.send(request(path, admin, body), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(r.statusCode(), 200, path);
		return r.body();
	}

	// ---- test data

	/** A user made for a test: oid, login, display name "First <login>" and session token (password PW). */
	protected static class User {
		String oid, login, name, token;
	}

	/** A name unique to this run. */
	protected static String unique(String prefix) {
		// The prefix is followed by the clock in base 36 and the counter. For example, "u" at 1000
		// ms with count 3 gives "urs3".
		return prefix + Long.toString(System.currentTimeMillis(), 36) + COUNT.incrementAndGet();
	}

	/** The JSON string of a value, as request body. */
	protected static String q(String value) {
		// Quotes and escapes the value so that request sends it as a valid JSON string.
		return GSON.toJson(value);
	}

	/** A JSON object of key/value pairs; null values are left out. */
	protected static Map<String, Object> json(Object... kv) {
		// Pairs of key and value. An odd count runs past the array end, and a key that is not a
		// String fails the cast. The map keeps insertion order.
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	protected static Map<String, Object> range(String from, String to, Object... more) {
		Map<String, Object> m = json(more);
		// _from and _to replace any same keys given in more.
		m.put("_from", from);
		m.put("_to", to);
		return m;
	}

	protected static String str(JsonElement e, String key) {
		return e.getAsJsonObject().get(key).getAsString();
	}

	protected static String oid(JsonElement e) {
		return str(e, "_oid");
	}

	protected static int minutes(JsonElement e, String key) {
		return e.getAsJsonObject().getAsJsonObject(key).get("_minutes").getAsInt();
	}

	/** The element of the JSON array whose key has the value, or null. */
	protected static JsonObject find(JsonElement array, String key, String value) {
		// Elements without the key are skipped, and value must not be null.
		for (JsonElement e : array.getAsJsonArray())
			if (e.getAsJsonObject().has(key) && value.equals(str(e, key))) return e.getAsJsonObject();
		return null;
	}

	protected static int[] masks(EUserRole... roles) {
		return Arrays.stream(roles).mapToInt(EUserRole::getRoleMask).toArray();
	}

	/** Creates a user with a unique login, the calendar (or none), the roles and password PW, and logs it in. */
	protected static User user(String calendarOid, EUserRole... roles) throws Exception {
		User u = new User();
		u.login = unique("u");
		// A null calendar oid is left out of the request entirely.
		JsonObject o = obj("/user/createUser", admin, json("_userId", u.login, "_firstName", "First", "_lastName", u.login,
				"_email", u.login + "@example.org", "_roles", masks(roles), "_calendarOid", calendarOid));
		u.oid = oid(o);
		u.name = str(o, "_displayName");
		// createUser gives no login, so the password is set separately before logging in.
		post("/user/setUserPassword", admin, json("_userOid", u.oid, "_newPassword", PW));
		u.token = login(u.login, PW);
		return u;
	}

	/** Creates a user group with a unique name and the members. */
	protected static JsonObject group(User... members) throws Exception {
		JsonObject g = obj("/user/createUserGroup", admin, json("_name", unique("grp"), "_description", "one"));
		for (User m : members)
			select("/user/setUserGroupSelection", m.oid, oid(g), true);
		return g;
	}

	/** Creates an active project with a unique name under the parent (or none); more holds other fields. */
	protected static JsonObject project(String parentOid, Object... more) throws Exception {
		String name = unique("prj");
		// The "_parentOid" entry is dropped when there is no parent. Fields in more are applied
		// afterwards and may replace these.
		Map<String, Object> p = json("_name", name, "_description", "d " + name, "_parentOid", parentOid, "_active", true);
		p.putAll(json(more));
		return obj("/project/createProject", admin, p);
	}

	/** Selects or deselects one group for a user or project through the given endpoint. */
	protected static void select(String path, String objectOid, String groupOid, boolean selected) throws Exception {
		// The selection sent holds just this one group.
		post(path, admin, json("_objectOid", objectOid, "_selection", new Object[] { json("_oid", groupOid, "_selected", selected) }));
	}
}
