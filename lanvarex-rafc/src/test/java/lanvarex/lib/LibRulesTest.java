package lanvarex.lib;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.text.ParseException;
import java.util.Arrays;
import java.util.UUID;

import org.testng.annotations.Test;

import lanvarex.lib.csv.CSVWriter;
import lanvarex.lib.ip.IPAddessFormatException;
import lanvarex.lib.ip.IPAddress;
import lanvarex.lib.macro.MacroHandler;
import lanvarex.lib.macro.XMacroInvalid;
import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.EncryptionHnd;
import lanvarex.lib.misc.ISO8601;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Pair;
import lanvarex.lib.misc.PasswordHash;
import lanvarex.lib.misc.Timestamp;
import lanvarex.lib.misc.XIllegalObjectId;

/**
 * The rules the library jobs rest on: dates and ISO weeks, object ids, password hashes, encryption,
 * macro names and expansion, CSV values and IPv6 text.
 */
public class LibRulesTest
{
	/** ISO weeks across year ends, month lengths, immutable day arithmetic, and invalid dates. */
	@Test
	public void datesAndIsoWeeks() throws Exception
	{
		// 2021 has 52 ISO weeks, while 2020 has 53, so day 7 (Sunday) of week 53 of 2020 falls on
		// 2021-01-03.
		assertEquals(Date.getNumberOfWeeks(2021), 52);
		assertEquals(Date.getDateFromWeek(2020, 53, 7), Date.getDate(2021, 1, 3));
		// ISO week 1 holds the year's first Thursday, so week 1 of 2026 starts on Monday
		// 2025-12-29.
		assertEquals(Date.getDateFromWeek(2026, 1, 1), Date.getDate(2025, 12, 29));
		// Monday is weekday 1.
		assertEquals(Date.getDate(2021, 5, 24).getWeekDay(), 1);
		assertEquals(Date.getDaysInMonth(2024, 2), 29);
		assertEquals(Date.getDaysInMonth(2023, 2), 28);

		Date newYear = Date.getDate("2021-01-01");
		// addDays returns a new Date, and newYear keeps its value, as the next checks show.
		Date eve = newYear.addDays(-1);
		assertEquals(eve.toString(), "2020-12-31");
		assertEquals(newYear.toString(), "2021-01-01");
		assertTrue(eve.compareTo(newYear) < 0);
		assertEquals(eve.toSQLDate().toString(), "2020-12-31");

		// Out-of-range days and months are rejected and never rolled over into the next month or
		// year.
		expectThrows(IllegalArgumentException.class, () -> Date.getDate(2021, 2, 29));
		expectThrows(IllegalArgumentException.class, () -> Date.getDate(2021, 13, 1));
		// Only the yyyy-MM-dd text form parses.
		expectThrows(ParseException.class, () -> Date.getDate("24.05.2021"));
	}

	/** ISO 8601 text with offsets and Z reads to the same instant; other text is a ParseException. */
	@Test
	public void iso8601() throws Exception
	{
		// 1621850400123 ms is 2021-05-24T10:00:00.123Z, and the round trip keeps the milliseconds.
		Timestamp ts = new Timestamp(1621850400123L);
		assertEquals(ISO8601.toTimestamp(ISO8601.fromTimestamp(ts)).getTimeInMillis(), 1621850400123L);
		assertEquals(ISO8601.toTimestamp("2021-05-24T10:00:00Z").getTimeInMillis(), 1621850400000L);
		// 12:00 at +02:00 is the same instant as 10:00Z.
		assertEquals(ISO8601.toTimestamp("2021-05-24T12:00:00.000+02:00").getTimeInMillis(), 1621850400000L);
		// A space instead of 'T', with no seconds or zone, is rejected.
		expectThrows(ParseException.class, () -> ISO8601.toTimestamp("2021-05-24 10:00"));
	}

	/** Text, bytes and UUID forms of one id agree; order is unsigned; bad input is rejected. */
	@Test
	public void objectIds()
	{
		ObjectId su = new ObjectId("ba031d60414111ebb3780242ac130002");
		assertEquals(su.toString(), "ba031d60414111ebb3780242ac130002");
		assertEquals(new ObjectId(UUID.fromString("ba031d60-4141-11eb-b378-0242ac130002")), su);
		// The first byte comes from the first two hex digits.
		assertEquals(su.getValue()[0], (byte) 0xba);
		assertEquals(new ObjectId(su.getValue()), su);
		// Upper-case hex parses to an equal id with the same hash.
		assertEquals(new ObjectId("BA031D60414111EBB3780242AC130002").hashCode(), su.hashCode());
		assertTrue(new ObjectId(new byte[16]).isNull());
		assertFalse(su.isNull());

		// Order is unsigned, so 0x7f... sorts below 0xba..., even though 0xba is negative as a
		// Java byte.
		ObjectId low = new ObjectId("7fffffffffffffffffffffffffffffff");
		assertTrue(low.compareTo(su) < 0);
		assertTrue(su.compareTo(low) > 0);

		ObjectId fresh = ObjectId.generateNewId();
		// Two generated ids differ, and their text is 32 hex digits with no dashes.
		assertNotEquals(fresh, ObjectId.generateNewId());
		assertEquals(new ObjectId(fresh.toString()), fresh);
		assertEquals(fresh.toString().length(), 32);

		// Rejected inputs are null, empty, the dashed UUID form, 31 digits, and a non-hex 'z'.
		for (String bad : new String[] { null, "", "ba031d60-4141-11eb-b378-0242ac130002", "ba031d60414111ebb3780242ac13000", "za031d60414111ebb3780242ac130002" })
			expectThrows(XIllegalObjectId.class, () -> new ObjectId(bad));
		// The byte form needs exactly 16 bytes.
		expectThrows(XIllegalObjectId.class, () -> new ObjectId(new byte[15]));
	}

	/** A hash is salted afresh, checks its password only, and an absent password fails quietly. */
	@Test
	public void passwordHash() throws Exception
	{
		// Each hash has its own salt, so hashing the same password twice gives different strings.
		String hash = PasswordHash.getSaltedHash("secret");
		assertNotEquals(PasswordHash.getSaltedHash("secret"), hash);
		// The check is case sensitive, a null password returns false, and a malformed hash returns
		// false without throwing.
		assertFalse(PasswordHash.check("Secret", hash));
		assertFalse(PasswordHash.check(null, hash));
		assertFalse(PasswordHash.check("secret", "plain"));
	}

	/** Each encryption differs; the wrong key or changed text fails. */
	@Test
	public void encryption() throws Exception
	{
		EncryptionHnd enc = new EncryptionHnd("user1");
		String text = enc.encrypt("secret");
		// Encrypting the same text twice gives different output.
		assertNotEquals(enc.encrypt("secret"), text);
		// A handler built from another string cannot decrypt the text.
		expectThrows(Exception.class, () -> new EncryptionHnd("user2").decrypt(text));
		char[] chars = text.toCharArray();
		// Changing one character at index 20 makes decrypt throw, so altered text is detected.
		chars[20] = chars[20] == 'A' ? 'B' : 'A';
		expectThrows(Exception.class, () -> enc.decrypt(new String(chars)));
	}

	/** Expansion replaces defined macros only: wiki links, unknown tags and '$' or '\' stay as they are. */
	@Test
	public void macroExpansionLeavesOtherBrackets() throws Exception
	{
		MacroHandler handler = new MacroHandler(new LibJobsTest.MemoryMacroStorage());
		handler.saveMacro("[PRICE]", "$5 \\ item");
		// Only the exact "[PRICE]" is replaced; lower case, inner spaces or a missing ']' leave
		// the text unchanged, and '$' and '\' in the code are inserted literally.
		assertEquals(handler.process("[[Page]] [PRICE] [price] [ PRICE ] [PRICE"), "[[Page]] $5 \\ item [price] [ PRICE ] [PRICE");
		// The inner tag expands and the outer brackets stay.
		assertEquals(handler.process("[[PRICE]]"), "[$5 \\ item]");
	}

	/** Definitions must be "[TAG]"; a bad name already in the storage fails listing and expansion. */
	@Test
	public void invalidMacroNames() throws Exception
	{
		LibJobsTest.MemoryMacroStorage storage = new LibJobsTest.MemoryMacroStorage();
		MacroHandler handler = new MacroHandler(storage);
		// Names need brackets and no spaces, must not be empty, and may have nothing after ']';
		// null is rejected too.
		for (String bad : new String[] { "PRICE", "[a b]", "[]", "[X]y", null })
			expectThrows(XMacroInvalid.class, () -> handler.saveMacro(bad, "code"));
		// A rejected save stores nothing.
		assertTrue(storage.getMacros().isEmpty());
		// A hyphen inside the brackets is accepted.
		handler.saveMacro("[RES-DIR]", "/res/");

		// Writing to the storage directly skips the name check that saveMacro applies.
		storage._macros.add(new Pair<>("bad name", "x"));
		expectThrows(XMacroInvalid.class, handler::getMacros);
		expectThrows(XMacroInvalid.class, () -> handler.process("text"));
	}

	/** A leading empty value keeps its column; values holding the separator in use or a line break are quoted. */
	@Test
	public void csvWriterColumnsAndQuoting()
	{
		// With ';' as separator, "c,d" needs no quotes, and the leading empty value still emits
		// its ';'.
		CSVWriter writer = new CSVWriter(';');
		writer.addLine("", "a;b", "c,d");
		// A line break forces quotes, and every line ends with '\n'.
		writer.addLine("x\ny");
		assertEquals(writer.toString(), ";\"a;b\";c,d\n\"x\ny\"\n");
	}

	/** "::" expands to zero groups wherever it stands; groups are stored in network order; other text needs eight groups. */
	@Test
	public void ipv6Expansion() throws Exception
	{
		// Each group prints as four zero-padded hex digits.
		assertEquals(IPAddress.getAddress("::1").toString(), "0000:0000:0000:0000:0000:0000:0000:0001");
		assertEquals(IPAddress.getAddress("fe80::").toString(), "fe80:0000:0000:0000:0000:0000:0000:0000");
		assertEquals(IPAddress.getAddress("::").toString(), "0000:0000:0000:0000:0000:0000:0000:0000");
		assertEquals(IPAddress.getAddress("1:2:3::7:8").toString(), "0001:0002:0003:0000:0000:0000:0007:0008");
		byte[] one = new byte[16];
		one[15] = 1;
		// Network order puts the last group's 1 in byte 15.
		assertTrue(Arrays.equals(IPAddress.getAddress("::1").getBinaryValue(), one));
		// Rejected inputs are nine groups, three groups without "::", and a single bare group.
		for (String bad : new String[] { "1:2:3:4:5:6:7:8:9", "1:2:3", "cafe" })
			expectThrows(IPAddessFormatException.class, () -> IPAddress.getAddress(bad));
	}
}
