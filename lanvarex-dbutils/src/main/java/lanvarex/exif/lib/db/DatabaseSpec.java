/*
 * Holds the settings for one database: type, host, port, database name, user, password and an SSL
 * flag, none of which change after construction. A spec is built either from explicit values or by
 * parsing a colon-separated description. The shorter constructors chain to the full one, filling
 * in the type's default port and SSL off. getConnectionString renders every field, including the
 * password, and equals compares specs by that string. toString gives the same text without the
 * password and SSL marker, and getHost and both string forms report a null or empty host as
 * "localhost".
 */
package lanvarex.exif.lib.db;

import java.util.Objects;
import java.util.regex.Pattern;

public class DatabaseSpec {

    /**
     * Takes the port from the type, so type must not be null in this form.
     */
    public DatabaseSpec(EDatabaseType type, String database, String host, String user, String password) {
        this(type, database, host, type.getDefaultPort(), user, password);
    }

    public DatabaseSpec(EDatabaseType type, String database, String host, int port, String user, String password) {
        this(type, false, database, host, port, user, password);
    }

    public DatabaseSpec(EDatabaseType type, boolean useSSL, String database, String host, int port, String user, String password) {
        _useSSL = useSSL;
        _type = type;
        _host = host;
        _port = port;
        _database = database;
        _user = user;
        _passwd = password;
    }

    public DatabaseSpec(String connectionDescription) throws Exception {
        String[] parts = connectionDescription.split(Pattern.quote(":"), -1);
        if (parts.length == 5) {
            int i = 0;

            // check type
            String name = parts[i++];
            // Type names match without regard to case; an unknown name yields null and is rejected
            // here.
            _type = EDatabaseType.fromName(name);
            if (_type == null) {
                throw new Exception("Illegal database specification (type).");
            }

            // check host
            String h = parts[i++];
            Integer p = null;
            // An empty host falls back to localhost on the type's default port, e.g.
            // "mysql::db:u:p" gives localhost:3306.
            if (h.isEmpty()) {
                h = "localhost";
                p = _type.getDefaultPort();
            } else {
                String[] subPart = h.split(Pattern.quote("@"));
                if (subPart.length == 1) {
                    p = _type.getDefaultPort();
                } else if (subPart.length == 2) {
                    h = subPart[0];
                    try {
                        // A non-numeric port such as "h@abc" fails here; the parsed number is not
                        // range-checked.
                        p = Integer.parseInt(subPart[1]);
                    } catch (NumberFormatException ex) {
                        throw new Exception("Illegal database specification (port).");
                    }
                } else {
                    // More than one '@' in the host part, or nothing around it, is rejected.
                    throw new Exception("Illegal database specification.");
                }
            }

            // database
            String db = parts[i++];

            // user
            String u = parts[i++];

            // password
            String pw = parts[i++];

            _database = db;
            _host = h;
            _port = p;
            _user = u;
            _passwd = pw;
            // The description has no SSL field, so a spec parsed from text always has SSL off.
            _useSSL = false;
        } else {
            throw new Exception("Illegal database specification.");
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof DatabaseSpec) {
            DatabaseSpec dbs = (DatabaseSpec) obj;
            // Because the port is always written out, a spec using the default port equals one
            // naming the same port explicitly, and an empty host equals "localhost".
            result = getConnectionString().equals(dbs.getConnectionString());
        }
        return result;
    }

    /**
     * The layout matches what the parsing constructor reads, with the port always present; e.g.
     * MARIADB, null host, 3306, db, u, p gives "mariadb:localhost@3306:db:u:p".
     */
    public String getConnectionString() {
        StringBuilder b = new StringBuilder();
        b.append(_type.getName());
        b.append(':');
        if (_host == null || _host.isEmpty()) {
            b.append("localhost");
        } else {
            b.append(_host);
        }
        b.append('@');
        b.append(_port);
        b.append(':');
        b.append(_database);
        b.append(':');
        b.append(_user);
        b.append(':');
        b.append(_passwd);
        if (_useSSL) {
            b.append(" Use SSL");
        }
        return b.toString();
    }

    public String getDatabase() {
        return _database;
    }

    public EDatabaseType getDatabaseType() {
        return _type;
    }

    /**
     * Uses the same localhost fallback as the string forms, so the JDBC URLs built from it never
     * have an empty host.
     */
    public String getHost() {
        if (_host == null || _host.isEmpty()) {
            return "localhost";
        } else {
            return _host;
        }
    }

    public String getPassword() {
        return _passwd;
    }

    public int getPort() {
        return _port;
    }

    public String getUser() {
        return _user;
    }

    /**
     * The port and the SSL flag are left out, which keeps the hash consistent with equals. The
     * host is hashed as getHost gives it, so a null host hashes like "localhost".
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 59 * hash + Objects.hashCode(this._database);
        hash = 59 * hash + Objects.hashCode(getHost());
        hash = 59 * hash + Objects.hashCode(this._passwd);
        hash = 59 * hash + Objects.hashCode(this._type);
        hash = 59 * hash + Objects.hashCode(this._user);
        return hash;
    }

    public boolean isUseSSL() {
        return _useSSL;
    }

    @Override
    public String toString() {
        // Same text as getConnectionString but without the password and the SSL marker.
        StringBuilder b = new StringBuilder();
        b.append(_type.getName());
        b.append(':');
        if (_host == null || _host.isEmpty()) {
            b.append("localhost");
        } else {
            b.append(_host);
        }
        b.append('@');
        b.append(_port);
        b.append(':');
        b.append(_database);
        b.append(':');
        b.append(_user);
        return b.toString();
    }

    private final String _database;
    private final String _host;
    private final String _passwd;
    /**
     * Boxed, but every constructor stores a non-null value, so the unboxing in getPort does not
     * fail.
     */
    private final Integer _port;
    private final EDatabaseType _type;
    private final boolean _useSSL;
    private final String _user;
}
