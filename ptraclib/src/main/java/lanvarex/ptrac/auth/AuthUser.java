package lanvarex.ptrac.auth;

/**
 * User read from LDAP.
 */
public class AuthUser
{
	/**
	 * This stays null until setDn is called after construction.
	 */
	private String _dn;
	private String _email;
	private String _firstName;
	private String _lastName;
	private String _uid;

	// ----

	/**
	 * Constructor.
	 * 
	 * @param uid Login
	 * @param firstName First name, optional
	 * @param lastName Last name, optional
	 * @param email E-mail, optional
	 */
	AuthUser(String uid, String firstName, String lastName, String email)
	{
		// The constructor is package-private. The name and e-mail fields may be null, and their
		// getters then return null.
		_uid = uid;
		_firstName = firstName;
		_lastName = lastName;
		_email = email;
	}

	// ----

	/**
	 * Returns the distinguished name of the user entry.
	 * 
	 * @return The DN
	 */
	public String getDn()
	{
		return _dn;
	}

	/**
	 * Returns the e-mail.
	 * 
	 * @return The e-mail, may be null
	 */
	public String getEMail()
	{
		return _email;
	}

	/**
	 * Returns the first name.
	 * 
	 * @return The first name, may be null
	 */
	public String getFirstName()
	{
		return _firstName;
	}

	/**
	 * Returns the last name.
	 * 
	 * @return The last name, may be null
	 */
	public String getLastName()
	{
		return _lastName;
	}

	/**
	 * Returns the login.
	 * 
	 * @return The login
	 */
	public String getUid()
	{
		return _uid;
	}

	/**
	 * Sets the distinguished name of the user entry.
	 * 
	 * @param dn The DN
	 */
	public void setDn(String dn)
	{
		_dn = dn;
	}
}
