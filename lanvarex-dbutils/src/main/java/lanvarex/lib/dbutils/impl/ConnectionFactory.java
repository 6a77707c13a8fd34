/*
 * Creates physical JDBC connections and their pool wrappers for one DatabaseSpec. newConnection
 * picks the wrapper class by database type and hands out rising numbers; each wrapper's
 * constructor then calls back into openConnection. openConnection builds a jdbc URL from host,
 * port and database, loads the vendor driver by reflection and connects with user and password
 * properties. MariaDB and MySQL share the MariaDB wrapper but each uses its own driver and URL.
 */
package lanvarex.lib.dbutils.impl;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.EDatabaseType;

public class ConnectionFactory {

    ConnectionFactory(DatabaseSpec dbspec) {
        _dbspec = dbspec;
    }

    /**
     * MARIADB and MYSQL both get a ConnectionMariaDB; only the driver chosen later in
     * openConnection differs. The counter rises before the constructor runs, so numbers start at 1
     * and a number is used up even when opening fails.
     */
    IIntConnection newConnection(ConnectionServer server) throws SQLException {
        // create a new Connection
        ConnectionImpl rval;

        EDatabaseType dbtype = getDatabaseSpec().getDatabaseType();
        switch (dbtype) {
            case MARIADB:
            case MYSQL:
                _number++;
                rval = new ConnectionMariaDB(server, _number);
                break;
            case POSTGRESQL:
                _number++;
                rval = new ConnectionPostgres(server, _number);
                break;
            // Not reached for the three current constants, but keeps the switch complete if a type
            // is added.
            default:
                throw new SQLException("Unknown database type.");
        }

        return rval;
    }

    /**
     * Returns a new physical connection on every call; the caller owns it and must close it.
     */
    Connection openConnection() throws SQLException {
        Connection rval;

        EDatabaseType dbtype = getDatabaseSpec().getDatabaseType();
        switch (dbtype) {
            case MARIADB:
                rval = openConnectionMariadb();
                break;
            case MYSQL:
                rval = openConnectionMysql();
                break;
            case POSTGRESQL:
                rval = openConnectionPostrges();
                break;
            default:
                throw new SQLException("Unknown database type.");
        }

        return rval;
    }

    private DatabaseSpec getDatabaseSpec() {
        return _dbspec;
    }

    private Connection openConnectionMariadb() throws SQLException {
        DatabaseSpec dbspec = getDatabaseSpec();
        StringBuilder url = new StringBuilder();
        url.append("jdbc:mariadb://");
        url.append(dbspec.getHost());
        url.append(":");
        url.append(dbspec.getPort());
        url.append("/");
        url.append(dbspec.getDatabase());

        String driverClass = "org.mariadb.jdbc.Driver"; // mariaDB

        try {
            // Creating an instance runs the driver's static registration with DriverManager; a
            // missing driver library surfaces as ClassNotFoundException below.
            Class.forName(driverClass).getDeclaredConstructor().newInstance();
            Properties props = new Properties();
            // Credentials go in Properties rather than the URL; a null user or password makes
            // setProperty throw NullPointerException, which none of these catches handles.
            props.setProperty("user", getDatabaseSpec().getUser());
            props.setProperty("password", getDatabaseSpec().getPassword());
            if (dbspec.isUseSSL()) {
                // MariaDB and MySQL take the key useSSL, PostgreSQL takes ssl; with the flag off
                // nothing is set and the driver's default applies.
                props.setProperty("useSSL", "true");
            }
            Connection rval = DriverManager.getConnection(url.toString(), props);
            return rval;
        } catch (SQLException ex) {
            // Connection errors pass through unchanged so the driver's SQL state and message are
            // kept.
            throw ex;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException ex) {
            StringBuilder err = new StringBuilder();
            err.append("Not able to instantiate driver: ");
            err.append(driverClass);
            err.append("\n");
            err.append("Maybe the MariaDB JDBC driver library is missing.");
            // Reflection failures are wrapped with the driver class name so the caller can see
            // which library could not be loaded.
            throw new SQLException(err.toString(), ex);
        } catch (InstantiationException | IllegalAccessException ex) {
            // A driver that cannot be constructed is reported as a connect failure, without the
            // driver name.
            throw new SQLException("Not able to connect", ex);
        }
    }

    private Connection openConnectionMysql() throws SQLException {
        DatabaseSpec dbspec = getDatabaseSpec();
        StringBuilder url = new StringBuilder();
        url.append("jdbc:mysql://");
        url.append(dbspec.getHost());
        url.append(":");
        url.append(dbspec.getPort());
        url.append("/");
        url.append(dbspec.getDatabase());

        // Loaded only when the spec type is MYSQL, so the other types work without this driver on
        // the class path.
        String driverClass = "com.mysql.jdbc.Driver"; // MySQL

        try {
            Class.forName(driverClass).getDeclaredConstructor().newInstance();
            Properties props = new Properties();
            props.setProperty("user", getDatabaseSpec().getUser());
            props.setProperty("password", getDatabaseSpec().getPassword());
            if (dbspec.isUseSSL()) {
                props.setProperty("useSSL", "true");
            }
            // The MySQL and PostgreSQL paths switch autocommit on after connecting; the MariaDB
            // path leaves the driver's default in place.
            Connection rval = DriverManager.getConnection(url.toString(), props);

            // Set the autocommit on
            rval.setAutoCommit(true);

            return rval;
        } catch (SQLException ex) {
            throw ex;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException ex) {
            StringBuilder err = new StringBuilder();
            err.append("Not able to instantiate driver: ");
            err.append(driverClass);
            err.append("\n");
            err.append("Maybe the MySQL JDBC driver library is missing.");
            throw new SQLException(err.toString(), ex);
        } catch (InstantiationException | IllegalAccessException ex) {
            throw new SQLException("Not able to connect", ex);
        }
    }

    private Connection openConnectionPostrges() throws SQLException {
        DatabaseSpec dbspec = getDatabaseSpec();
        StringBuilder url = new StringBuilder();
        url.append("jdbc:postgresql://");
        url.append(dbspec.getHost());
        url.append(":");
        url.append(dbspec.getPort());
        url.append("/");
        url.append(dbspec.getDatabase());

        String driverClass = "org.postgresql.Driver";

        try {
            Class.forName(driverClass).getDeclaredConstructor().newInstance();
            Properties props = new Properties();
            props.setProperty("user", getDatabaseSpec().getUser());
            props.setProperty("password", getDatabaseSpec().getPassword());
            if (dbspec.isUseSSL()) {
                props.setProperty("ssl", "true");
            }
            Connection rval = DriverManager.getConnection(url.toString(), props);

            // Set the autocommit on
            rval.setAutoCommit(true);

            return rval;
        } catch (SQLException ex) {
            throw ex;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException ex) {
            StringBuilder err = new StringBuilder();
            err.append("Not able to instantiate driver: ");
            err.append(driverClass);
            err.append("\n");
            err.append("Maybe the Postgrsql JDBC driver library is missing.");
            throw new SQLException(err.toString(), ex);
        } catch (InstantiationException | IllegalAccessException ex) {
            throw new SQLException("Not able to connect", ex);
        }

    }

    private final DatabaseSpec _dbspec;
    /**
     * Last number handed out; newConnection increments it before each wrapper is built.
     */
    private int _number = 0;

}
