package lanvarex.ptrac.gs;

/**
 * The GIP stub of user credentials.
 */
public class GsCredentials {
	/** Login identifier. */
	private String _user;
	/** Plain password. */
	private String _password;
	/** Encrypted password, as given out by a previous session; used instead of password when set. */
	private String _encrypted;

	public String getUser() {
		return _user;
	}

	/**
	 * The stub does not require either the password or the encrypted value. Both may be null.
	 */
	public String getPassword() {
		return _password;
	}

	public String getEncrypted() {
		return _encrypted;
	}

	public void setUser(String user) {
		_user = user;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public void setEncrypted(String encrypted) {
		_encrypted = encrypted;
	}
}
