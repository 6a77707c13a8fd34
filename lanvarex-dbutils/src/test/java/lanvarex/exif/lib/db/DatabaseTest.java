/*
 * Integration tests run against live database servers. Each test method receives one engine type
 * from the engines provider, so it runs three times, and each opens its own pool through FDatabase
 * and closes it in finally. The helpers update and count borrow a pooled connection for each call
 * and give it back through try-with-resources. D1 checks pool limits and reopening, D2 round-trips
 * typed values, D3 drives the creator over the /dbtest folder, and D4 checks the export header.
 */
package lanvarex.exif.lib.db;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotSame;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.List;

import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * Jobs D1-D4 on MariaDB, the mysql type against the MariaDB server, and PostgreSQL. Each engine
 * serves an empty database ptrac_db to user ptrac (password ptrac) on localhost; the system
 * properties db.host and db.password override host and password.
 */
public class DatabaseTest {

    /**
     * One row per engine type; each row becomes a separate run of every test that names this
     * provider.
     */
    @DataProvider
    public Object[][] engines() {
        return new Object[][] {{EDatabaseType.MARIADB}, {EDatabaseType.MYSQL}, {EDatabaseType.POSTGRESQL}};
    }

    /**
     * Read once when the class loads; setting -Ddb.host points all three engines at another
     * server.
     */
    private static final String HOST = System.getProperty("db.host", "localhost");
    private static final String PASSWORD = System.getProperty("db.password", "ptrac");

    /**
     * Every test uses this spec except the string form in D1; only the engine differs between
     * runs.
     */
    private static DatabaseSpec spec(EDatabaseType type) {
        return new DatabaseSpec(type, "ptrac_db", HOST, "ptrac", PASSWORD);
    }

    /**
     * Runs one statement on a freshly borrowed connection and returns its affected-row count. The
     * statement is closed before the connection goes back to the pool.
     */
    private static int update(IConnectionHandler h, String sql) throws SQLException {
        try (IConnection c = h.getConnection()) {
            IStatement s = c.createStatement();
            int n = s.executeUpdate(sql);
            s.close();
            return n;
        }
    }

    /**
     * Expects a result with at least one row whose first column is numeric, such as count(*), and
     * returns that value as a long. An empty result fails the assertion instead of returning 0.
     */
    private static long count(IConnectionHandler h, String sql) throws Exception {
        try (IConnection c = h.getConnection(); IPreparedStatement p = c.prepareStatement(sql);
            IResultSet rs = p.executeQuery()) {
            assertTrue(rs.next());
            return rs.getLong(1);
        }
    }

    /**
     * D1: open a database described by a string with a pool of two; a failed statement reopens
     * its connection, which then works again.
     */
    @Test(dataProvider = "engines")
    public void d1OpenPool(EDatabaseType type) throws Exception {
        // Builds the string form TYPE:host@port:database:user:password from the engine's name and
        // default port. It must parse equal to the spec built field by field.
        DatabaseSpec spec = new DatabaseSpec(type.getName().toUpperCase() + ":" + HOST + "@"
            + type.getDefaultPort() + ":ptrac_db:ptrac:" + PASSWORD);
        assertEquals(spec, spec(type));
        // The second argument is the pool size, so at most two connections can be borrowed at
        // once.
        IConnectionHandler h = FDatabase.openDatabase(spec, 2);
        try {
            assertEquals(h.getMaxNumConnections(), 2);
            IConnection c1 = h.getConnection();
            IConnection c2 = h.getConnection();
            // Two connections borrowed at the same time must be distinct objects.
            assertNotSame(c1, c2);
            assertEquals(h.getNumConnectionsInUse(), 2);
            // Closing gives the connection back to the pool, so the in-use count drops from 2 to
            // 1.
            c1.close();
            assertEquals(h.getNumConnectionsInUse(), 1);
            IStatement s = c2.createStatement();
            expectThrows(SQLException.class, () -> s.executeQuery("select * from no_such_table"));
            // This query runs on the same connection c2 right after the failure and must still
            // succeed.
            IResultSet rs = c2.createStatement().executeQuery("select 1");
            assertTrue(rs.next());
            // getInt returns a boxed Integer, so the comparison is against Integer.valueOf(1).
            assertEquals(rs.getInt(1), Integer.valueOf(1));
            rs.close();
            c2.close();
            assertEquals(h.getNumConnectionsInUse(), 0);

            // once its database is gone, a connection that cannot be reopened fails with SQLException
            update(h, "drop database if exists ptrac_gone");
            // A throwaway database lets the test remove it from under the open pool g.
            update(h, "create database ptrac_gone");
            IConnectionHandler g = FDatabase.openDatabase(new DatabaseSpec(type, "ptrac_gone", HOST, "ptrac", PASSWORD));
            update(g, "create table t (i int)");
            // PostgreSQL refuses to drop a database that still has sessions, such as the one kept
            // in g's pool, unless WITH (FORCE) ends them.
            update(h, "drop database ptrac_gone" + (type == EDatabaseType.POSTGRESQL ? " with (force)" : ""));
            try (IConnection c = g.getConnection()) {
                // The query fails because both the table and its database are gone.
                expectThrows(SQLException.class, () -> c.createStatement().executeQuery("select * from t"));
            }
            expectThrows(SQLException.class, g::getConnection);
            g.close();
        } finally {
            h.close();
        }
        // A pool size of 0 is rejected with IllegalArgumentException.
        expectThrows(IllegalArgumentException.class, () -> FDatabase.openDatabase(spec, 0));
    }

    /**
     * D2: prepared statements bind and read ObjectId, Date, Timestamp, numbers, booleans, strings
     * and nulls; plain statements update and query.
     */
    @Test(dataProvider = "engines")
    public void d2Statements(EDatabaseType type) throws Exception {
        // PostgreSQL has neither binary(16) nor datetime, so the column types switch to uuid and
        // timestamp there.
        boolean pg = type == EDatabaseType.POSTGRESQL;
        IConnectionHandler h = FDatabase.openDatabase(spec(type));
        try {
            // Dropping first lets the test rerun after an earlier failed run left the table
            // behind.
            update(h, "drop table if exists t_d2");
            update(h, "create table t_d2 (id " + (pg ? "uuid" : "binary(16)") + ", d date, ts "
                + (pg ? "timestamp" : "datetime")
                + ", i int, x double precision, b boolean, s varchar(10))");
            // A fresh id on each run makes the lookup by id = ? find only the row inserted here.
            ObjectId id = ObjectId.generateNewId();
            Date d = Date.getDate(2024, 2, 29);
            // The timestamp is given in epoch milliseconds; on readback only the millisecond
            // values are compared, not the objects.
            Timestamp ts = new Timestamp(1718000000000L);
            try (IConnection c = h.getConnection();
                IPreparedStatement p = c.prepareStatement("insert into t_d2 values (?, ?, ?, ?, ?, ?, ?)")) {
                p.setObjectId(1, id);
                p.setDate(2, d);
                p.setTimestamp(3, ts);
                p.setInt(4, -7);
                p.setDouble(5, 2.5);
                p.setBoolean(6, true);
                // Twelve characters are cut to 10 to fit varchar(10), so abcdefghijkl is stored as
                // abcdefghij.
                p.setString(7, "abcdefghijkl", 10);
                assertEquals(p.executeUpdate(), 1);
                // Every setter given null must bind SQL NULL; this second insert writes the
                // all-null row.
                p.setObjectId(1, null);
                p.setDate(2, null);
                p.setTimestamp(3, null);
                p.setInt(4, null);
                p.setDouble(5, null);
                p.setBoolean(6, null);
                p.setString(7, null);
                assertEquals(p.executeUpdate(), 1);
            }
            // Column i is selected twice so that the same value can be read once as Integer and
            // once as Long.
            String select = "select id, d, ts, i, i, x, b, s from t_d2 where ";
            try (IConnection c = h.getConnection();
                IPreparedStatement p = c.prepareStatement(select + "id = ?")) {
                p.setObjectId(1, id);
                try (IResultSet rs = p.executeQuery()) {
                    assertTrue(rs.next());
                    assertEquals(rs.getObjectId(1), id);
                    assertEquals(rs.getDate(2), d);
                    assertEquals(rs.getTimestamp(3).getTimeInMillis(), ts.getTimeInMillis());
                    assertEquals(rs.getInt(4), Integer.valueOf(-7));
                    assertEquals(rs.getLong(5), Long.valueOf(-7));
                    // 2.5 is exact in binary floating point, so double precision returns it
                    // unchanged and no tolerance is needed.
                    assertEquals(rs.getDouble(6), 2.5);
                    assertEquals(rs.getBoolean(7), Boolean.TRUE);
                    assertEquals(rs.getString(8), "abcdefghij");
                    assertFalse(rs.next());
                }
            }
            // The null row is read through a plain statement. The filter id is null matches it,
            // whereas id = null would match nothing in SQL.
            try (IConnection c = h.getConnection();
                IResultSet rs = c.createStatement().executeQuery(select + "id is null")) {
                assertTrue(rs.next());
                assertNull(rs.getObjectId(1));
                assertNull(rs.getDate(2));
                assertNull(rs.getTimestamp(3));
                assertNull(rs.getInt(4));
                assertNull(rs.getLong(5));
                assertNull(rs.getDouble(6));
                assertNull(rs.getBoolean(7));
                assertNull(rs.getString(8));
            }
            // Deleting the null row must affect exactly one row, which leaves the first insert as
            // the single remaining row.
            assertEquals(update(h, "delete from t_d2 where i is null"), 1);
            assertEquals(count(h, "select count(*) from t_d2"), 1);
            update(h, "drop table t_d2");
        } finally {
            h.close();
        }
    }

    /**
     * D3: create, check and drop the schema of the SQL folder /dbtest, whose t_a is also in
     * another database (MariaDB) or schema (PostgreSQL): that one must not be taken for ours.
     */
    @Test(dataProvider = "engines")
    public void d3Schema(EDatabaseType type) throws Exception {
        IConnectionHandler h = FDatabase.openDatabase(spec(type), 2);
        try {
            // The creator reads its table list and SQL files from the /dbtest folder.
            IDatabaseCreator cr = h.getDatabaseCreator("/dbtest");
            // Resets state from earlier runs: removes the decoy t_a and its schema, then our own
            // tables.
            update(h, "drop table if exists ptrac_db_other.t_a");
            update(h, "drop schema if exists ptrac_db_other");
            cr.dropTables();
            update(h, "create schema ptrac_db_other");
            // This t_a lies outside our database, so existsTable must still report false for t_a
            // below.
            update(h, "create table ptrac_db_other.t_a (n int)");
            List<String> tables = cr.getTableNames();
            // The folder defines two tables and one view, listed in this order.
            assertEquals(tables, List.of("t_a", "t_b", "v_b"));
            assertFalse(cr.existsTable("t_a"));

            // None of our objects exist at this point, so CREATE_IF_NOT_EXISTS must create all
            // three.
            cr.create(EDBCreationPolicy.CREATE_IF_NOT_EXISTS);
            for (String t : tables) {
                assertTrue(cr.existsTable(t), t);
            }
            // Inserts one row so that later checks can tell whether data was kept or wiped.
            try (IConnection c = h.getConnection();
                IPreparedStatement p = c.prepareStatement("insert into t_a (id, name) values (?, ?)")) {
                p.setObjectId(1, ObjectId.generateNewId());
                p.setString(2, "x");
                p.execute();
            }
            // All tables exist, so checkDatabase returns false. Once t_b is dropped it returns
            // true and t_b exists again, so true means it had to create something.
            assertFalse(cr.checkDatabase());
            update(h, "drop table t_b");
            assertTrue(cr.checkDatabase());
            assertTrue(cr.existsTable("t_b"));
            // v_b still counts one row, so checkDatabase kept the existing data.
            assertEquals(count(h, "select count(*) from v_b"), 1);

            // Creating from scratch empties the data, so v_b now counts 0 rows.
            cr.create(EDBCreationPolicy.CREATE_FROM_SCRATCH);
            assertEquals(count(h, "select count(*) from v_b"), 0);
            // A base name with no SQL file behind it fails with IOException, not SQLException.
            expectThrows(IOException.class, () -> cr.executeSQL("no_such_file"));

            // dropTables removes all three objects. Counting the decoy t_a still succeeds
            // afterwards, so the decoy in the other schema was left in place.
            cr.dropTables();
            for (String t : tables) {
                assertFalse(cr.existsTable(t), t);
            }
            assertEquals(count(h, "select count(*) from ptrac_db_other.t_a"), 0);
            update(h, "drop table ptrac_db_other.t_a");
            update(h, "drop schema ptrac_db_other");
        } finally {
            h.close();
        }
    }

    /**
     * D4: the export writes its header, also over a longer existing file.
     */
    @Test(dataProvider = "engines")
    public void d4Export(EDatabaseType type) throws Exception {
        // The file is filled with 100 zero bytes first, so a shorter export shows that the old
        // content is not left at the end.
        File f = File.createTempFile("export", ".dbx");
        f.deleteOnExit();
        Files.write(f.toPath(), new byte[100]);
        IConnectionHandler h = FDatabase.openDatabase(spec(type));
        try {
            h.getDatabaseExporter("/dbtest").exportDatabase(f);
        } finally {
            h.close();
        }
        // 31 bytes: readUTF reads a 2-byte length plus 9 bytes for @#dbutils, which is 11; then a
        // 4-byte int and two 8-byte longs give 11 + 4 + 8 + 8 = 31.
        assertEquals(f.length(), 31);
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            assertEquals(in.readUTF(), "@#dbutils");
            assertEquals(in.readInt(), 1);
            assertEquals(in.readLong(), 0L);
            // The second long equals the file length of 31; the first is 0 for this export.
            assertEquals(in.readLong(), 31L);
        }
    }
}
