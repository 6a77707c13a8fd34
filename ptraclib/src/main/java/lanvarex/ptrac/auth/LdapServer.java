package lanvarex.ptrac.auth;

import java.util.ArrayList;
import java.util.List;

import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.LdapContextSource;

import lanvarex.lib.misc.PropHandler;

/**
 * LDAP server specification
 */
public class LdapServer
{
	private final String _adminDN;
	private final String _adminPasswd;
	private final String _groupClass;
	private final List<String> _groupDN;
	private final LdapGroupMapping _groupMapping;
	private final String _grpAdmins;
	private final String _grpViewers;
	private final LdapAccess _ldapAccess;
	private final String _url;
	private final String _userClass;
	private final List<String> _userDN;
	private final LdapUserMapping _userMapping;

	// ----
	
	/**
	 * Constructor.
	 * 
	 * @param properties Configuration data
	 * @param prefix Properties prefix
	 */
	private LdapServer(PropHandler properties, String prefix)
	{
		// Every key is "prefix.name"; with prefix "ldap" the URL key is "ldap.url".
		_url = properties.getString(toKey(prefix, "url"), "ldap://localhost:389");
		
		_userDN = getDNList(properties, prefix, "userDN");
		_groupDN = getDNList(properties, prefix, "groupDN");

		_userClass = properties.getString(toKey(prefix, "userClass"), "person");
		_groupClass = properties.getString(toKey(prefix, "groupClass"), "groupOfUniqueNames");

		_adminDN = properties.getString(toKey(prefix, "adminDN"));
		_adminPasswd = properties.getString(toKey(prefix, "adminPasswd"));

		_grpAdmins = properties.getString(toKey(prefix, "group.administrators"));
		_grpViewers = properties.getString(toKey(prefix, "group.viewers"));

		_userMapping = LdapUserMapping.loadFromProperties(properties, prefix);
		_groupMapping = LdapGroupMapping.loadFromProperties(properties, prefix);

		LdapContextSource contextSource = new LdapContextSource();

		contextSource.setUrl(_url);

		// Without an admin DN the context source binds anonymously and the admin password is
		// ignored.
		if (_adminDN != null)
		{
			contextSource.setUserDn(_adminDN);
			contextSource.setPassword(_adminPasswd);
		}

		// Must run after all setters, since it finalizes the context source before the template
		// uses it.
		contextSource.afterPropertiesSet();

		LdapTemplate ldapTemplate = new LdapTemplate(contextSource);

		_ldapAccess = new LdapAccess(ldapTemplate, _userDN, _groupDN, _userClass, _groupClass, _userMapping, _groupMapping);
	}

	// ----

	/**
	 * Loads the specified properties and returns an object of this class.
	 * 
	 * @param properties Configuration data
	 * @param prefix Properties prefix
	 * @return The new object
	 */
	static LdapServer loadFromProperties(PropHandler properties, String prefix)
	{
		return new LdapServer(properties, prefix);
	}

	/**
	 * Returns the group distinguished name containing administrators.
	 * 
	 * @return The DN string, may be null
	 */
	public String getGroupDnAdministrators()
	{
		return _grpAdmins;
	}

	/**
	 * Returns the group distinguished name containing viewers.
	 * 
	 * @return The DN string, may be null
	 */
	public String getGroupDnViewers()
	{
		return _grpViewers;
	}

	/**
	 * Returns the LDAP access interface.
	 * 
	 * @return The LDAP access interface.
	 */
	public LdapAccess getLdapAccess()
	{
		return _ldapAccess;
	}

	/**
	 * Returns the LDAP server URL.
	 * 
	 * @return The LDAP server URL
	 */
	public String getURL()
	{
		return _url;
	}

	/**
	 * Returns the object class for users.
	 * 
	 * @return The object class
	 */
	public String getUserClass()
	{
		return _userClass;
	}

	/**
	 * Returns the LDAP server subtrees where to search users.
	 * 
	 * @return The LDAP subtrees where to search users
	 */
	public List<String> getUserDN()
	{
		return _userDN;
	}

	/**
	 * Returns TRUE if this LDAP specification is valid, FALSE otherwise.
	 * 
	 * @return TRUE or FALSE
	 */
	public boolean isValid()
	{
		// Group settings are optional; only URL, user class, at least one user DN and a valid user
		// mapping are required.
		return (_url == null
			|| _userClass == null
			|| _userDN == null
			|| _userDN.size() == 0
			|| _userMapping == null
			|| !_userMapping.isValid()) ? false : true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		builder.append(getValue("url", _url));
		builder.append(getValue("user class", _userClass));
		// Assumes the DN list is never null, which getDNList guarantees.
		_userDN.forEach(userDN -> builder.append(getValue("user DN", userDN)));
		builder.append(getValue("admin DN", _adminDN));
		builder.append(_userMapping.toString());

		return builder.toString();
	}

	// ----
	
	private List<String> getDNList(PropHandler properties, String prefix, String key)
	{
		// The plain key comes first, then key0 to key9; for "userDN" that is userDN, userDN0 ...
		// userDN9, at most 11 entries, gaps skipped.
		ArrayList<String> list = new ArrayList<>();
		String dn = properties.getString(toKey(prefix, key), null);
		
		if (dn != null)
			list.add(dn);
		
		// Numbered variants: key0 .. key9
		for (int i = 0; i < 10; i++)
		{
			dn = properties.getString(toKey(prefix, key + i), null);
			if (dn != null)
				list.add(dn);
		}
		
		list.trimToSize();
		
		return list;
	}

	private String getValue(String text, String value)
	{
		if (value == null)
			return text + " = (no value)\n";

		return text + " = " + value + "\n";
	}

	private String toKey(String prefix, String key)
	{
		return prefix + "." + key;
	}
}
