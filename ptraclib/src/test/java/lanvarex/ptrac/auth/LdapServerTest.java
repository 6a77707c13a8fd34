/*
 * Tests LDAP login and the listing of users and groups through LdapServer against one in-memory
 * directory that is shared by all tests. Setup fills the directory with two user units, ann and
 * bob, and an admins group listing both. It then starts listening and builds LdapServer from
 * properties that point at the chosen port. The tests use only the LdapAccess it returns, and the
 * server is shut down after the class.
 */
package lanvarex.ptrac.auth;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import lanvarex.lib.misc.PropHandler;

/**
 * Job M2: LDAP access (authenticate, list users and groups) through LdapServer, configured by
 * properties, against UnboundID's in-memory directory server on a free local port.
 */
public class LdapServerTest {

    private InMemoryDirectoryServer _server;
    private LdapAccess _ldap;

    @BeforeClass
    public void start() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // These credentials match ldap.adminDN and ldap.adminPasswd below, so LdapServer can bind
        // as admin.
        config.addAdditionalBindCredentials("cn=admin", "secret");
        // as a server that allows unauthenticated binds: a name without password binds anonymously
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
                // A bind with a name and an empty password becomes an anonymous bind, which the
                // server accepts. The final authenticate assertion relies on this to show that the
                // empty password is refused by LdapAccess itself.
                if (request.getRequest().getPassword().getValueLength() == 0) request.setRequest(new SimpleBindRequest());
            }
        });
        _server = new InMemoryDirectoryServer(config);
        // The root goes in first because the in-memory server rejects an entry whose parent does
        // not exist.
        _server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        _server.add("dn: ou=staff,dc=example,dc=com", "objectClass: organizationalUnit", "ou: staff");
        _server.add("dn: ou=guests,dc=example,dc=com", "objectClass: organizationalUnit", "ou: guests");
        _server.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
        _server.add("dn: uid=ann,ou=staff,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: ann", "cn: Ann Lee",
            "givenName: Ann", "sn: Lee", "mail: ann@example.com", "userPassword: annpw");
        // bob has no givenName or mail; the assertions read names and mail only for ann.
        _server.add("dn: uid=bob,ou=guests,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: bob", "cn: Bob",
            "sn: Bob", "userPassword: bobpw");
        _server.add("dn: cn=admins,ou=groups,dc=example,dc=com", "objectClass: groupOfUniqueNames", "cn: admins",
            "uniqueMember: uid=ann,ou=staff,dc=example,dc=com", "uniqueMember: uid=bob,ou=guests,dc=example,dc=com");
        _server.startListening();

        Properties p = new Properties();
        // The config gives no port, so the port is read only after startListening has bound one.
        p.setProperty("ldap.url", "ldap://localhost:" + _server.getListenPort());
        p.setProperty("ldap.adminDN", "cn=admin");
        p.setProperty("ldap.adminPasswd", "secret");
        p.setProperty("ldap.userDN", "ou=staff,dc=example,dc=com");
        // The test expects bob, who is stored only under this ldap.userDN3 base, to authenticate
        // and to be listed.
        p.setProperty("ldap.userDN3", "ou=guests,dc=example,dc=com");
        p.setProperty("ldap.groupDN0", "ou=groups,dc=example,dc=com");
        p.setProperty("ldap.userClass", "inetOrgPerson");
        LdapServer server = LdapServer.loadFromProperties(new PropHandler(p), "ldap");
        // Every test uses _ldap, so an invalid configuration is caught here before any test runs.
        assertTrue(server.isValid());
        _ldap = server.getLdapAccess();
    }

    @AfterClass(alwaysRun = true)
    public void stop() {
        // alwaysRun stops the server even when a test in the class has failed.
        _server.shutDown(true);
    }

    @Test
    public void authenticate() throws Exception {
        // get() throws if authentication yields nothing, which fails the test.
        AuthUser ann = _ldap.authenticate("ann", "annpw").get();
        assertEquals(ann.getDn(), "uid=ann,ou=staff,dc=example,dc=com");
        assertEquals(ann.getFirstName() + " " + ann.getLastName() + " " + ann.getEMail(), "Ann Lee ann@example.com");

        // Found under the second user DN; the password of another user fails, as does an unknown user.
        assertEquals(_ldap.authenticate("bob", "bobpw").get().getUid(), "bob");
        assertFalse(_ldap.authenticate("ann", "bobpw").isPresent());
        // An unknown login is expected to give an empty Optional, not an exception.
        assertEquals(_ldap.authenticate("carl", "annpw"), Optional.empty());
        // an empty password is no password, even where the server takes it as an anonymous bind
        assertFalse(_ldap.authenticate("ann", "").isPresent());
    }

    @Test
    public void listUsersAndGroups() {
        // DNs are sorted so the search order does not matter, while getAllUserLogins is compared
        // unsorted and must return ann before bob.
        assertEquals(_ldap.getAllUsers().stream().map(AuthUser::getDn).sorted().collect(Collectors.toList()),
            List.of("uid=ann,ou=staff,dc=example,dc=com", "uid=bob,ou=guests,dc=example,dc=com"));
        assertEquals(_ldap.getAllUserLogins(), List.of("ann", "bob"));

        List<AuthGroup> groups = _ldap.getAllGroups();
        assertEquals(groups.size(), 1);
        AuthGroup group = _ldap.getGroup(groups.get(0).getDn());
        assertEquals(group.getName(), "admins");
        assertEquals(group.getDn(), "cn=admins,ou=groups,dc=example,dc=com");
        // Member DNs are expected in the order of the entry's uniqueMember values.
        assertEquals(group.getMemberDNs(),
            List.of("uid=ann,ou=staff,dc=example,dc=com", "uid=bob,ou=guests,dc=example,dc=com"));
        // A DN with no entry is expected to give null.
        assertNull(_ldap.getGroup("cn=nobody,ou=groups,dc=example,dc=com"));
    }
}
