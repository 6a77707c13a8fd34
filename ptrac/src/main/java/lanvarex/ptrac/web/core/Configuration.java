package lanvarex.ptrac.web.core;

import java.io.File;
import java.util.prefs.BackingStoreException;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.EDatabaseType;
import lanvarex.ptrac.gs.GsConfigurationData;

/**
 * The application configuration: the database settings kept in the user preferences, and the
 * application directories.
 */
public class Configuration {
	private Configuration() {
		/**
		 * singleton class.
		 */
	}

	/**
	 * Lazy initialization is unsynchronized, so concurrent first calls may create separate
	 * instances.
	 */
	public static Configuration getInstance() {
		if (_instance == null) {
			_instance = new Configuration();
		}
		return _instance;
	}

	/** Clears the cached configuration, so it is read again from the preferences. */
	public void clear() {
		_data = null;
	}

	/**
	 * Returns the database settings. A missing or non-positive port means the default port of the
	 * database type.
	 */
	public DatabaseSpec getDatabaseSpec() throws XNoConfigAvailable, XConfigError {
		if (_data == null) {
			_data = Preferences.loadPreferences();
			if (_data == null) {
				throw new XNoConfigAvailable("No database configuration stored.");
			}
		}
		EDatabaseType type = EDatabaseType.fromName(_data.getDbType());
		if (type == null) {
			throw new XConfigError("Unknown database type: " + _data.getDbType());
		}
		// A stored port of 0 or -1 gives the default port of the type; 5433 stays 5433.
		int port = _data.getDbPort() > 0 ? _data.getDbPort() : type.getDefaultPort();
		return new DatabaseSpec(type, _data.isUseSSL(), _data.getDbName(), _data.getDbHost(), port, _data.getDbUser(),
				_data.getDbPasswd());
	}

	/** The directory the application runs in. */
	public File getInstallationDir() {
		return new File(System.getProperty("user.dir"));
	}

	/** The ptrac home directory, set by the system property ptrac.home; null when unset. */
	public File getPtracHome() {
		String home = System.getProperty("ptrac.home");
		return home != null ? new File(home) : null;
	}

	/**
	 * The cache is dropped only after a successful store, so the next getDatabaseSpec reads the
	 * saved values. A failed store keeps the old cache.
	 */
	public void saveConfiguration(GsConfigurationData data) throws XConfigError {
		try {
			Preferences.savePreferences(data);
		} catch (BackingStoreException bsEx) {
			throw new XConfigError("Cannot store the configuration.", bsEx);
		}
		_data = null;
	}

	/**
	 * Null until the first getDatabaseSpec, and again after clear or a save.
	 */
	private GsConfigurationData _data;
	private static Configuration _instance = null;
}
