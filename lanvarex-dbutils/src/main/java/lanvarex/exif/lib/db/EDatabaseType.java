/*
 * Lists the supported database kinds, each with the name used in spec strings and its default
 * server port; fromName maps a name back to a constant.
 */
package lanvarex.exif.lib.db;

public enum EDatabaseType {
    MARIADB("mariadb", 3306),
    MYSQL("mysql", 3306),
    POSTGRESQL("postgres", 5432);

    EDatabaseType(String name, int defaultPort) {
        _name = name;
        _defaultPort = defaultPort;
    }

    public String getName() {
        return _name;
    }

    public int getDefaultPort() {
        return _defaultPort;
    }

    /**
     * Linear search ignoring case; an unknown or null name returns null rather than throwing.
     */
    public static EDatabaseType fromName(String name) {
        for (EDatabaseType dt : values()) {
            if (dt.getName().equalsIgnoreCase(name)) {
                return dt;
            }
        }
        return null;
    }

    private final int _defaultPort;
    private final String _name;
}
