package lanvarex.ptrac.auth;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

import lanvarex.lib.misc.PropHandler;

/**
 * Maps the attributes of an LDAP user entry to an AuthUser. The attribute names are read from the
 * keys "prefix.user.uid" (default uid), "prefix.user.firstName" (givenName), "prefix.user.lastName"
 * (sn) and "prefix.user.email" (mail).
 */
public class LdapUserMapping implements AttributesMapper<AuthUser>
{
	private final String _email;
	private final String _firstName;
	private final String _lastName;
	private final String _uid;

	// ----

	private LdapUserMapping(PropHandler properties, String prefix)
	{
		// The uid name also serves LdapAccess as the login attribute in its bind query and search
		// filter.
		_uid = properties.getString(prefix + ".user.uid", "uid");
		_firstName = properties.getString(prefix + ".user.firstName", "givenName");
		_lastName = properties.getString(prefix + ".user.lastName", "sn");
		_email = properties.getString(prefix + ".user.email", "mail");
	}

	// ----

	/**
	 * Loads the specified properties and returns an object of this class.
	 * 
	 * @param properties Configuration data
	 * @param prefix Properties prefix
	 * @return The new object
	 */
	static LdapUserMapping loadFromProperties(PropHandler properties, String prefix)
	{
		return new LdapUserMapping(properties, prefix);
	}

	/**
	 * Returns the name of the login attribute.
	 * 
	 * @return The attribute name
	 */
	public String getUid()
	{
		return _uid;
	}

	/**
	 * Returns TRUE if the login attribute is named.
	 * 
	 * @return TRUE or FALSE
	 */
	public boolean isValid()
	{
		// Only the uid is checked; the other attribute names may be unset and then map to null.
		return _uid != null && !_uid.isBlank();
	}

	@Override
	public AuthUser mapFromAttributes(Attributes attributes) throws NamingException
	{
		// Missing attributes map to null fields; for multi-valued attributes only the first value
		// is kept.
		return new AuthUser(getValue(attributes, _uid), getValue(attributes, _firstName), getValue(attributes, _lastName), getValue(attributes, _email));
	}

	@Override
	public String toString()
	{
		return "user uid = " + _uid + "\nuser first name = " + _firstName + "\nuser last name = " + _lastName + "\nuser email = " + _email + "\n";
	}

	// ----

	private String getValue(Attributes attributes, String name) throws NamingException
	{
		// A null attribute name skips the lookup and yields null.
		Attribute attribute = (name == null) ? null : attributes.get(name);

		return (attribute == null) ? null : (String) attribute.get();
	}
}
