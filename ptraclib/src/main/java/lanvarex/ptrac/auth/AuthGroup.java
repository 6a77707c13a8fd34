package lanvarex.ptrac.auth;

import java.util.List;

/**
 * User group read from LDAP.
 */
public class AuthGroup
{
	/**
	 * Not final; this stays null until setDn is called.
	 */
	private String _dn;
	/**
	 * The list passed in is kept as is, so later changes to the caller's list show here.
	 */
	private final List<String> _memberDNs;
	private final String _name;

	// ----

	/**
	 * Constructor.
	 * 
	 * @param name Group name
	 * @param memberDNs Distinguished names of the members
	 */
	AuthGroup(String name, List<String> memberDNs)
	{
		// The constructor is package-private, so only code in the auth package creates groups.
		_name = name;
		_memberDNs = memberDNs;
	}

	// ----

	/**
	 * Returns the distinguished name of the group entry.
	 * 
	 * @return The DN
	 */
	public String getDn()
	{
		return _dn;
	}

	/**
	 * Returns the distinguished names of the members.
	 * 
	 * @return The member DNs, may be empty
	 */
	public List<String> getMemberDNs()
	{
		return _memberDNs;
	}

	/**
	 * Returns the group name.
	 * 
	 * @return The name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Sets the distinguished name of the group entry.
	 * 
	 * @param dn The DN
	 */
	public void setDn(String dn)
	{
		_dn = dn;
	}
}
