package lanvarex.ptrac;

import static org.testng.Assert.assertEquals;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.servlet.context.ServletWebServerApplicationContext;
import org.testng.annotations.DataProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lanvarex.lib.misc.deser.GsonFactory;
import lanvarex.ptrac.exif.FModelMgr;

/**
 * Test helper: starts the web service once per test JVM on a free port and, for each engine, points
 * it at that engine's test database ptrac_web (or the system property ptrac.test.db) through the
 * install endpoints (user ptrac/ptrac on localhost, made by test.sh), with super user admin.
 */
public abstract class WebBase {
	protected static final String ADMIN = "admin", ADMIN_PW = "admin-pw1";
	protected static final Gson GSON = GsonFactory.getGson();
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	private static int _port;
	private static String _engine;
	/** Super user session token on the engine in use. */
	protected static String admin;

	@DataProvider(name = "engines")
	public static Object[][] engines() {
		return new Object[][] { { "mariadb" }, { "postgres" } };
	}

	protected static synchronized int port() {
		if (_port == 0) {
			ServletWebServerApplicationContext ctx = (ServletWebServerApplicationContext) SpringApplication
					.run(PtracApplication.class, "--server.port=0");
			_port = ctx.getWebServer().getPort();
		}
		return _port;
	}

	protected static Map<String, Object> dbConfig(String engine, String db) {
		return Map.of("_dbType", engine, "_dbHost", "localhost", "_dbPort", engine.equals("postgres") ? 5432 : 3306,
				"_dbName", db, "_dbUser", "ptrac", "_dbPasswd", "ptrac");
	}

	/** Points the service at the engine's test database (unless in use), with a super user session. */
	protected static void use(String engine) throws Exception {
		if (engine.equals(_engine)) return;
		install(engine, System.getProperty("ptrac.test.db", "ptrac_web"));
		if (!post("/install/isSuperUserCreated", null, null).getAsBoolean())
			post("/install/createSuperUser", null, Map.of("_user", ADMIN, "_password", ADMIN_PW));
		admin = login(ADMIN, ADMIN_PW);
		_engine = engine;
	}

	/** Closes the open database and forgets it, as a new start with no configuration would. */
	protected static void unconfigure() throws Exception {
		port();
		FModelMgr.dispose();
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
		return post("/session/createSession", null, Map.of("_user", user, "_password", password)).getAsJsonObject()
				.get("_token").getAsString();
	}

	/** POSTs a JSON body (or none) and returns the JSON answer; asserts status 200. */
	protected static JsonElement post(String path, String token, Object body) throws Exception {
		HttpResponse<String> r = send(path, token, body);
		assertEquals(r.statusCode(), 200, path + ": " + r.body());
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
		if (token != null) b.header("Authorization", token);
		if (body == null) return b.POST(HttpRequest.BodyPublishers.noBody()).build();
		String text = body instanceof String ? (String) body : GSON.toJson(body);
		return b.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(text)).build();
	}

	protected static HttpResponse<String> get(String path) throws Exception {
		return HTTP.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port() + path)).build(),
				HttpResponse.BodyHandlers.ofString());
	}
}
