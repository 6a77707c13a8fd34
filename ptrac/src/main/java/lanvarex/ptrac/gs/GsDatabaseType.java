package lanvarex.ptrac.gs;

/**
 * The GIP stub of a supported database type.
 */
public class GsDatabaseType {
	/** Type name. */
	private String _name;
	/** Default port. */
	private int _defaultPort;

	public String getName() {
		return _name;
	}

	/**
	 * This is the port a configuration gets when it gives minus one for its port.
	 */
	public int getDefaultPort() {
		return _defaultPort;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setDefaultPort(int defaultPort) {
		_defaultPort = defaultPort;
	}
}
