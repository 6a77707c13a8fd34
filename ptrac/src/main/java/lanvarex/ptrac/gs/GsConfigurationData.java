package lanvarex.ptrac.gs;

/**
 * The GIP stub of the database configuration.
 */
public class GsConfigurationData {
	/** Database type name. */
	private String _dbType;
	/** Database host. */
	private String _dbHost;
	/** Database port, -1 for the default port of the type. */
	private int _dbPort;
	/** Database name. */
	private String _dbName;
	/** Database user. */
	private String _dbUser;
	/** Database password. */
	private String _dbPasswd;
	/** Whether the connection uses SSL. */
	private boolean _useSSL;

	public String getDbType() {
		return _dbType;
	}

	public String getDbHost() {
		return _dbHost;
	}

	/**
	 * Minus one selects the type's default port. An unset field is 0, not minus one.
	 */
	public int getDbPort() {
		return _dbPort;
	}

	public String getDbName() {
		return _dbName;
	}

	public String getDbUser() {
		return _dbUser;
	}

	public String getDbPasswd() {
		return _dbPasswd;
	}

	public boolean isUseSSL() {
		return _useSSL;
	}

	public void setDbType(String dbType) {
		_dbType = dbType;
	}

	public void setDbHost(String dbHost) {
		_dbHost = dbHost;
	}

	public void setDbPort(int dbPort) {
		_dbPort = dbPort;
	}

	public void setDbName(String dbName) {
		_dbName = dbName;
	}

	public void setDbUser(String dbUser) {
		_dbUser = dbUser;
	}

	public void setDbPasswd(String dbPasswd) {
		_dbPasswd = dbPasswd;
	}

	/**
	 * This is false until set.
	 */
	public void setUseSSL(boolean useSSL) {
		_useSSL = useSSL;
	}
}
