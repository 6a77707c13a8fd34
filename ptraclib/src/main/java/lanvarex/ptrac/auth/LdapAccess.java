package lanvarex.ptrac.auth;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapName;

import org.springframework.ldap.InvalidNameException;
import org.springframework.ldap.NameNotFoundException;
import org.springframework.ldap.core.AttributesMapper;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.filter.AndFilter;
import org.springframework.ldap.filter.EqualsFilter;
import org.springframework.ldap.query.ContainerCriteria;
import org.springframework.ldap.query.LdapQueryBuilder;
import org.springframework.ldap.query.SearchScope;
import org.springframework.ldap.support.LdapUtils;

import lanvarex.ptrac.exif.XUnknown;

/**
 * Spring LDAP implementation
 */
public class LdapAccess
{
	private final String _groupClass;
	private final List<String> _groupDN;
	private final LdapGroupMapping _groupMapper;
	private final LdapTemplate _ldapTemplate;
	private final String _userClass;
	private final List<String> _userDN;
	private final LdapUserMapping _userMapper;

	// ----

	/**
	 * Constructor
	 * 
	 * @param ldapTemplate Ldap source data
	 * @param userDNs The base DNs for users, relative to template base, optional
	 * @param groupDNs The base DNs for groups, relative to template base, optional
	 * @param userClass Object class for users
	 * @param groupClass Object class for groups
	 * @param userMapper User attribute mapping
	 * @param groupMapper Group attribute mapping
	 */
	LdapAccess(LdapTemplate ldapTemplate, List<String> userDNs, List<String> groupDNs, String userClass, String groupClass, LdapUserMapping userMapper, LdapGroupMapping groupMapper)
	{
		_ldapTemplate = ldapTemplate;
		_userDN = userDNs;
		_groupDN = groupDNs;
		_userClass = userClass;
		_groupClass = groupClass;
		_userMapper = userMapper;
		_groupMapper = groupMapper;
	}

	// ----
	
	/**
	 * Authenticate the given LDAP user/password against LDAP server.
	 * 
	 * @param userIdentifier User login ID.
	 * @param password User password.
	 * @return Optional user information if the user identification succeeded, otherwise unset.
	 * @throws XUnknown Authentication failed because an unknown error (impossible?).
	 */
	public Optional<AuthUser> authenticate(String userIdentifier, String password) throws XUnknown
	{
		// No password makes an unauthenticated bind, which a server may accept without any check,
		// so it never authenticates.
		if (password == null || password.isEmpty())
			return Optional.empty();

		// The same uid filter serves the search after a successful bind, so the mapped user
		// matches the authenticated entry.
		AndFilter filter = new AndFilter();
		
		String uid = _userMapper.getUid();
		filter.and(new EqualsFilter(uid, userIdentifier));
		
		AuthUser authUser = null;
		MapperUser mapperUser = new MapperUser(_userMapper);

		// Each base DN is tried in order; the first one that authenticates wins and later DNs are
		// not tried.
		for (String userDN : _userDN)
		{
			ContainerCriteria criteria = LdapQueryBuilder.query().base(userDN).searchScope(SearchScope.SUBTREE)
				.where("objectclass").is(_userClass)
				.and(uid).is(userIdentifier);
				
			boolean valid = false;
			try
			{
				// Any exception, including a wrong password or an unreachable server, counts as
				// failure in this DN and moves on to the next.
				_ldapTemplate.authenticate(criteria, password);
				valid = true;
			}
			catch (Exception e)
			{
				// Authentication failed in this DN, try the next one
			}

			if (!valid)
				continue;
			
			@SuppressWarnings("deprecation")
			List<AuthUser> result = _ldapTemplate.search(userDN, filter.encode(), mapperUser);
			
			// Zero or several matches after a successful bind are treated as an internal error
			// rather than a failed login.
			if (result.size() == 1)
				authUser = result.get(0);
			else
				throw new XUnknown("Authenticated user not found in LDAP (impossible?)");

			break;
		}
		
		// Empty when no base DN accepted the credentials, including when the list of user DNs is
		// empty.
		return Optional.ofNullable(authUser);
	}

	/**
	 * Returns a list of all user groups.
	 * 
	 * @return the list of all groups
	 */
	public List<AuthGroup> getAllGroups()
	{
		List<AuthGroup> result = new ArrayList<>();
		MapperGroup mapperGroup = new MapperGroup(_groupMapper);
		AndFilter filter = new AndFilter();

		// Groups from all base DNs are appended in DN order; a group under two overlapping bases
		// appears twice.
		filter.and(new EqualsFilter("objectClass", _groupClass));

		for (String groupDN : _groupDN)
		{
			@SuppressWarnings("deprecation")
			List<AuthGroup> groups = _ldapTemplate.search(groupDN, filter.encode(), SearchControls.SUBTREE_SCOPE, mapperGroup);

			result.addAll(groups);
		}

		return result;
	}

	/**
	 * Returns a list of user IDs of the primary user name attribute.
	 * 
	 * @return The user IDs
	 */
	public List<String> getAllUserLogins()
	{
		ArrayList<String> list = new ArrayList<>();
		String uid = _userMapper.getUid();

		_userDN.forEach(userDN -> {
			// The object class is inserted unescaped into the filter text, so it must not contain
			// filter special characters.
			list.addAll(_ldapTemplate.search(userDN, getAttrib("objectClass", _userClass), (AttributesMapper<String>) attributes -> {
				// An entry without the uid attribute makes get() fail on null, aborting the whole
				// listing.
				return (String) attributes.get(uid).get();
			}));
		});
		
		return list;
	}

	/**
	 * Returns a list of all users.
	 * 
	 * @return the list of all users
	 */
	public List<AuthUser> getAllUsers()
	{
		AndFilter userFilter = new AndFilter();
		userFilter.and(new EqualsFilter("objectClass", _userClass));

		List<AuthUser> result = new ArrayList<>();
		MapperUser mapperUser = new MapperUser(_userMapper);

		// Only this filter is used for the search; both filters match the same object class.
		AndFilter filter = new AndFilter();
		filter.and(new EqualsFilter("objectClass", _userClass));

		for (String userDN : _userDN)
		{
			@SuppressWarnings("deprecation")
			List<AuthUser> users = _ldapTemplate.search(userDN, filter.encode(), SearchControls.SUBTREE_SCOPE, mapperUser);

			result.addAll(users);
		}

		return result;
	}

	/**
	 * Returns a group by its DN within the LDAP tree.
	 * 
	 * @param dn LDAP DN
	 * @return The group, or null if the DN didn't find a group.
	 */
	public AuthGroup getGroup(String dn)
	{
		MapperGroup mapperGroup = new MapperGroup(_groupMapper);
		// A malformed DN string fails here, before the try block, so only lookup name errors and a
		// DN without an entry yield null.
		LdapName name = LdapUtils.newLdapName(dn);
		
		try
		{
			return _ldapTemplate.lookup(name, mapperGroup);
		}
		catch (InvalidNameException | NameNotFoundException e)
		{
			return null;
		}
	}

	// ----
	
	private String getAttrib(String attribute, String object)
	{
		StringBuilder sb = new StringBuilder();
		
        sb.append("(");
        sb.append(attribute);
        sb.append("=");
        sb.append(object);
        sb.append(")");

        return sb.toString();
	}
	
	// ----

	private class MapperGroup implements ContextMapper<AuthGroup>
	{
		private final AttributesMapper<AuthGroup> _attribMapper;

		MapperGroup(AttributesMapper<AuthGroup> attribMapper)
		{
			_attribMapper = attribMapper;
		}

		@Override
		public AuthGroup mapFromContext(Object ctx) throws NamingException
		{
			// Only DirContextAdapter carries both the DN and the attributes; other contexts map to
			// null and end up as null entries in the result.
			if (ctx instanceof DirContextAdapter)
			{
				DirContextAdapter context = (DirContextAdapter) ctx;
				Name dn = context.getDn();
				AuthGroup authGroup = _attribMapper.mapFromAttributes(context.getAttributes());
				// The DN is stored after attribute mapping so the mapper cannot overwrite it.
				authGroup.setDn(dn.toString());
				return authGroup;
			}

			System.out.println("*** Unknown context: " + ctx.getClass().toString());
			return null;
		}
	}

	private class MapperUser implements ContextMapper<AuthUser>
	{
		private final AttributesMapper<AuthUser> _attribMapper;

		MapperUser(AttributesMapper<AuthUser> attribMapper)
		{
			_attribMapper = attribMapper;
		}

		@Override
		public AuthUser mapFromContext(Object ctx) throws NamingException
		{
			if (ctx instanceof DirContextAdapter)
			{
				DirContextAdapter context = (DirContextAdapter) ctx;
				Name dn = context.getDn();
				AuthUser authUser = _attribMapper.mapFromAttributes(context.getAttributes());
				authUser.setDn(dn.toString());
				return authUser;
			}

			System.out.println("*** Unknown context: " + ctx.getClass().toString());
			return null;
		}
	}
}
