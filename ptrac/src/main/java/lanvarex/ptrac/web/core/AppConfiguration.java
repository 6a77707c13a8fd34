package lanvarex.ptrac.web.core;

/**
 * Access to the application configuration.
 */
public class AppConfiguration {
	private AppConfiguration() {
		/**
		 * don't call me
		 */
	}

	public static Configuration getConfig() {
		// Looks up the instance on every call rather than caching it.
		return Configuration.getInstance();
	}
}
