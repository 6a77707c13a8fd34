/*
 * Tests the SQL preprocessor, with "--" as comment prefix and ";" as separator: symbols pick
 * conditional blocks, comments are stripped, statements are split, and bad directives raise errors
 * naming the line.
 */
package lanvarex.preproc.exif;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * L15: conditional SQL preprocessing.
 */
public class PreprocessorTest {

    /**
     * Feeds the text as UTF-8 bytes and collects each statement passed to the consumer, in order.
     */
    private static List<String> run(String text, String... symbols) throws Exception {
        List<String> out = new ArrayList<>();
        new Preprocessor("--", ";", symbols).process(
            new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), out::add);
        return out;
    }

    /**
     * Covers a comment line holding ";", a trailing comment, an else branch with a nested if, an
     * empty statement ";;" and a last statement without ";".
     */
    private static final String SQL = String.join("\n",
        "-- header comment; not a statement",
        "create table t (",
        "--#if postgres",
        "  id uuid, -- the key",
        "--#else",
        "  id binary(16),",
        "  --#if MYSQL",
        "  m int,",
        "  --#endif",
        "--#endif",
        "  n int);;",
        "insert into t values ('ä'); select 1",
        "");

    @Test
    public void branches() throws Exception {
        // Three statements: both comments vanish, leaving "  id uuid, " with its space; ";;"
        // yields nothing, and "select 1" comes at end of input.
        assertEquals(run(SQL, "postgres"), List.of(
            "create table t (\n  id uuid, \n  n int)", "insert into t values ('ä')", "select 1"));
        // "mysql" selects the "MYSQL" block, so symbols match regardless of case.
        assertEquals(run(SQL, "mysql"), List.of(
            "create table t (\n  id binary(16),\n  m int,\n  n int)", "insert into t values ('ä')", "select 1"));
        assertEquals(run(SQL, "mariadb").get(0), "create table t (\n  id binary(16),\n  n int)");
    }

    @DataProvider
    public Object[][] errors() {
        // Line numbers count from 1; an unclosed if is reported at end of input.
        return new Object[][] {
            {"a;\n--#else\n", "Line 2"},
            {"--#if x\n--#else\n--#else\n--#endif\n", "Line 3"},
            {"--#endif\n", "Line 1"},
            {"--#if x\na;\n", "missing endif"},
            {"--#if\n--#endif\n", "Line 1"},
            {"--#ifdef x\n--#endif\n", "Line 1"},
        };
    }

    @Test(dataProvider = "errors")
    public void error(String text, String message) {
        XParsing x = expectThrows(XParsing.class, () -> run(text, "x"));
        // The message doubles as the failure text.
        assertTrue(x.getMessage().contains(message), x.getMessage());
    }
}
