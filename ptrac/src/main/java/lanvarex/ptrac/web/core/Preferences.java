/*
 * Persists the database connection settings as key/value entries in the java.util.prefs user node
 * for the package of PreferencesScope, one key per PrefKeys constant. loadPreferences reads each
 * key with a default and returns null unless host, user, database name and password are all set.
 * savePreferences writes every field and then syncs.
 */
package lanvarex.ptrac.web.core;

import java.util.prefs.BackingStoreException;

import lanvarex.ptrac.PreferencesScope;
import lanvarex.ptrac.gs.GsConfigurationData;

/**
 * Stores the database configuration in the user preferences.
 */
class Preferences {
	private Preferences() {
		/**
		 * don't call me
		 */
	}

	/**
	 * Writes a fixed sample configuration over whatever is stored.
	 */
	public static void main(String... args) throws BackingStoreException {
		GsConfigurationData data = new GsConfigurationData();
		data.setDbHost("localhost");
		data.setDbName("ptracdb");
		data.setDbPasswd("secret");
		data.setDbPort(3232);
		data.setDbType("MariaDB");
		data.setDbUser("ptrac");
		data.setUseSSL(true);
		savePreferences(data);
	}

	/**
	 * Removes every key in the node, after which loadPreferences returns null.
	 */
	static void clearPreferences() throws BackingStoreException {
		java.util.prefs.Preferences prefs = getPreferences();
		prefs.clear();
	}

	static boolean hasPreferences() {
		boolean answer = hasPreferences(loadPreferences());
		return answer;
	}

	static GsConfigurationData loadPreferences() {
		java.util.prefs.Preferences prefs = getPreferences();
		String dbHost = prefs.get(PrefKeys.dbHost.name(), null);
		String dbName = prefs.get(PrefKeys.dbName.name(), null);
		String dbUser = prefs.get(PrefKeys.dbUser.name(), null);
		String dbPasswd = prefs.get(PrefKeys.dbPasswd.name(), null);
		String dbType = prefs.get(PrefKeys.dbType.name(), null);
		// Port defaults to -1 and SSL to false when absent; the type may stay null because the
		// completeness check does not include it.
		int dbPort = prefs.getInt(PrefKeys.dbPort.name(), -1);
		boolean useSSL = prefs.getBoolean(PrefKeys.useSSL.name(), false);
		GsConfigurationData data = new GsConfigurationData();
		data.setDbHost(dbHost);
		data.setDbName(dbName);
		data.setDbPasswd(dbPasswd);
		data.setDbPort(dbPort);
		data.setDbType(dbType);
		data.setDbUser(dbUser);
		data.setUseSSL(useSSL);
		if (!hasPreferences(data)) {
			data = null;
		}
		return data;
	}

	/**
	 * Preferences.put rejects null values with a NullPointerException, so every string field of
	 * data must be non-null; sync pushes the changes to the backing store.
	 */
	static void savePreferences(GsConfigurationData data) throws BackingStoreException {
		java.util.prefs.Preferences prefs = getPreferences();
		prefs.put(PrefKeys.dbHost.name(), data.getDbHost());
		prefs.put(PrefKeys.dbName.name(), data.getDbName());
		prefs.put(PrefKeys.dbUser.name(), data.getDbUser());
		prefs.put(PrefKeys.dbPasswd.name(), data.getDbPasswd());
		prefs.put(PrefKeys.dbType.name(), data.getDbType());
		prefs.putInt(PrefKeys.dbPort.name(), data.getDbPort());
		prefs.putBoolean(PrefKeys.useSSL.name(), data.isUseSSL());
		prefs.sync();
	}

	/**
	 * The constant names are the preference keys, so renaming one orphans any value stored under
	 * the old name.
	 */
	private enum PrefKeys {
		dbHost, dbName, dbUser, dbPasswd, dbType, dbPort, useSSL;
	}

	private static java.util.prefs.Preferences getPreferences() {
		java.util.prefs.Preferences prefs = java.util.prefs.Preferences.userNodeForPackage(PreferencesScope.class);
		return prefs;
	}

	private static boolean hasPreferences(GsConfigurationData newData) {
		boolean answer = newData.getDbHost() != null && newData.getDbUser() != null && newData.getDbName() != null
				&& newData.getDbPasswd() != null;
		return answer;
	}

}
