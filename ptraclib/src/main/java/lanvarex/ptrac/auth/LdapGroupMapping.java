package lanvarex.ptrac.auth;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

import lanvarex.lib.misc.PropHandler;

/**
 * Maps the attributes of an LDAP group entry to an AuthGroup. The attribute names are read from
 * the keys "prefix.group.name" (default cn) and "prefix.group.member" (uniqueMember).
 */
public class LdapGroupMapping implements AttributesMapper<AuthGroup>
{
	private final String _member;
	private final String _name;

	// ----

	private LdapGroupMapping(PropHandler properties, String prefix)
	{
		_name = properties.getString(prefix + ".group.name", "cn");
		_member = properties.getString(prefix + ".group.member", "uniqueMember");
	}

	// ----

	/**
	 * Loads the specified properties and returns an object of this class.
	 * 
	 * @param properties Configuration data
	 * @param prefix Properties prefix
	 * @return The new object
	 */
	static LdapGroupMapping loadFromProperties(PropHandler properties, String prefix)
	{
		return new LdapGroupMapping(properties, prefix);
	}

	@Override
	public AuthGroup mapFromAttributes(Attributes attributes) throws NamingException
	{
		Attribute name = attributes.get(_name);
		Attribute member = attributes.get(_member);
		List<String> members = new ArrayList<>();

		// An entry without the member attribute maps to an empty list, never null.
		if (member != null)
		{
			NamingEnumeration<?> values = member.getAll();
			// Each value is cast to String; a value of another type fails with ClassCastException.
			while (values.hasMore())
				members.add((String) values.next());
		}

		// A missing name attribute gives a null group name; for a multi-valued name only the first
		// value is used.
		return new AuthGroup((name == null) ? null : (String) name.get(), members);
	}
}
