/*
 * Exercises the library through its public classes, one TestNG method per job: command-line
 * parsing, CSV, files, message bundles, IP addresses, logging, scheduling, async tasks, state
 * machines, caching, dependency sorting, query strings, JSON, macros and assorted helpers.
 * l6Logging registers its logger with the global Log and removes it in finally. The threaded tests
 * wait on latches or poll with a limit of about five seconds.
 */
package lanvarex.lib;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.testng.annotations.Test;

import lanvarex.exif.misc.ITaskIOListener;
import lanvarex.lib.cache.Cache;
import lanvarex.lib.cli.CliArgs;
import lanvarex.lib.csv.CSVLargeParser;
import lanvarex.lib.csv.CSVParser;
import lanvarex.lib.csv.CSVReader;
import lanvarex.lib.csv.CSVRow;
import lanvarex.lib.csv.CSVWriter;
import lanvarex.lib.fileutils.FileUtils;
import lanvarex.lib.fileutils.TextFileReader;
import lanvarex.lib.fileutils.TextFileWriter;
import lanvarex.lib.i18n.MessageBundle;
import lanvarex.lib.i18n.MessageLocale;
import lanvarex.lib.ip.IPAddress;
import lanvarex.lib.log.FileLogger;
import lanvarex.lib.log.Log;
import lanvarex.lib.log.LogFilter;
import lanvarex.lib.log.LogOption;
import lanvarex.lib.log.Severity;
import lanvarex.lib.macro.IMacroStorage;
import lanvarex.lib.macro.Macro;
import lanvarex.lib.macro.MacroHandler;
import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.EncryptionHnd;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.OptionFilter;
import lanvarex.lib.misc.Pair;
import lanvarex.lib.misc.PasswordHash;
import lanvarex.lib.misc.StringContainer;
import lanvarex.lib.misc.StringOutputListener;
import lanvarex.lib.misc.TextOutput;
import lanvarex.lib.misc.Time;
import lanvarex.lib.misc.Timer;
import lanvarex.lib.misc.Timestamp;
import lanvarex.lib.misc.deser.Deserializer;
import lanvarex.lib.scenario.Scenario;
import lanvarex.lib.scenario.State;
import lanvarex.lib.scenario.StateMachine;
import lanvarex.lib.scheduler.ScheduledTime;
import lanvarex.lib.scheduler.TaskExistsException;
import lanvarex.lib.scheduler.TaskScheduler;
import lanvarex.lib.sort.DependencySort;
import lanvarex.lib.sort.IDepSortItem;
import lanvarex.lib.sort.IItemInserter;
import lanvarex.lib.sort.XCyclicDependencies;
import lanvarex.lib.task.AsyncTaskIO;
import lanvarex.lib.webutils.QueryString;

/**
 * One test per library job of JOBS.md (L1..L14, L16), each through the library's public classes.
 */
public class LibJobsTest
{
	/** L1: options with values, defaults and valid values; strict arguments; a missing mandatory option. */
	@Test
	public void l1CommandLine() throws Exception
	{
		// The first argument has no leading dash, so it is expected back from getStrictArgs. -v is
		// given without a value and is expected to read as "on", the value passed to
		// addValidOption for it.
		CliArgs cli = new CliArgs(new String[] { "in.txt", "-mode", "fast", "-v" });
		cli.addValidOption("mode", true, new String[] { "fast", "slow" });
		cli.addValidOption("v", "on");
		cli.analyse();
		assertEquals(cli.getOptionValue("mode"), "fast");
		assertEquals(cli.getOptionValue("v"), "on");
		assertEquals(cli.getStrictArgs(), List.of("in.txt"));

		// "medium" is not among the listed valid values, so analyse must throw. The next case
		// leaves out the option registered with true and also expects a throw.
		CliArgs bad = new CliArgs(new String[] { "-mode", "medium" });
		bad.addValidOption("mode", true, new String[] { "fast", "slow" });
		expectThrows(Exception.class, bad::analyse);
		CliArgs missing = new CliArgs(new String[] { "x" });
		missing.addValidOption("mode", true);
		expectThrows(Exception.class, missing::analyse);
	}

	/** L2: CSV written, read back by field name, streamed row by row, and a parsed row written back. */
	@Test
	public void l2Csv() throws Exception
	{
		// The second line has an empty first value and a note holding a comma and quotes. The
		// writer must quote it so that it reads back as one value.
		CSVWriter writer = new CSVWriter();
		writer.addLine("name", "note", "hours");
		writer.addLine("", "a,\"b\"", "7");
		writer.addLine("Eve", "x", "2");

		// CSVReader takes the first line as header, so two rows come back, and lookup by field
		// name ignores case ("NOTE" finds "note"). CSVLargeParser below passes every line, header
		// included, hence three rows and zero-based column indexes.
		CSVReader reader = new CSVReader(writer.toString());
		assertEquals(reader.getRows().size(), 2);
		assertEquals(reader.getRows().get(0).getValue("name"), "");
		assertEquals(reader.getRows().get(0).getValue("NOTE"), "a,\"b\"");
		assertEquals(reader.getRows().get(0).getIntValue("hours"), 7);

		List<CSVRow> rows = new ArrayList<>();
		new CSVLargeParser(new ByteArrayInputStream(writer.toString().getBytes(StandardCharsets.UTF_8))).parse(rows::add);
		assertEquals(rows.size(), 3);
		assertEquals(rows.get(1).getStringValue(1), "a,\"b\"");
		assertEquals(rows.get(2).getIntValue(2), 2);

		// a parsed row's text keeps leading and trailing empty values
		assertEquals(new CSVParser(",Bau,2.5,").getRows().get(0).toString(), ",Bau,2.5,");

		// CRLF lines, an empty quoted value, a row longer than the header and a shorter one
		List<CSVReader.Row> uneven = new CSVReader("a,b\r\n\"\",2.5,\r\n3\r\n").getRows();
		// Row 0 has three values against a two-column header and row 1 only one. The missing b of
		// row 1 is expected to read as 0.0 rather than throw.
		assertEquals(uneven.get(0).getValue("a"), "");
		assertEquals(uneven.get(0).getDoubleValue("b"), 2.5);
		assertEquals(uneven.get(1).getDoubleValue("b"), 0.0);
		rows.clear();
		// A quoted empty value between two plain ones must stay an empty string at index 1.
		new CSVLargeParser(new ByteArrayInputStream("x,\"\",y".getBytes(StandardCharsets.UTF_8))).parse(rows::add);
		assertEquals(rows.get(0).getStringValue(1), "");
	}

	/** L3: text files written and read as UTF-8, a tree copied, listed, compared and deleted. */
	@Test
	public void l3FileUtils() throws Exception
	{
		// Everything is built under a fresh temp directory, which is deleted recursively at the
		// end. Only the copy target bare lies in the working directory, and it is deleted on its
		// own.
		File root = Files.createTempDirectory("l3").toFile();
		File src = new File(root, "src");
		new File(src, "sub").mkdirs();
		// The non-ASCII text checks that writing and reading agree on UTF-8.
		TextFileWriter.writeFile(new File(src, "a.txt"), "Grüße\n");
		try (TextFileWriter w = new TextFileWriter(new File(src, "sub/b.txt")))
		{
			w.writeLine("line");
		}
		assertEquals(TextFileReader.readFile(new File(src, "a.txt")), "Grüße\n");
		// A target with no parent directory checks that copyFile handles a bare relative name.
		File bare = new File("l3-copy.txt");
		FileUtils.copyFile(new File(src, "a.txt"), bare);
		assertEquals(TextFileReader.readFile(bare), "Grüße\n");
		assertTrue(bare.delete());

		File dest = new File(root, "dest");
		FileUtils.copyDirectory(src, dest);
		// The filter keeps directories, so the walk can descend into sub. The listed paths are
		// relative to dest and are sorted so the check does not rely on listing order.
		List<String> listed = FileUtils.listDirectory(dest, f -> f.isDirectory() || f.getName().endsWith(".txt"));
		listed.sort(null);
		assertEquals(listed, List.of("a.txt", "sub", "sub" + File.separator + "b.txt"));
		assertFalse(FileUtils.isDifferent(new File(src, "sub/b.txt"), new File(dest, "sub/b.txt")));
		// The expected result counts the source file itself as a level. The first .. goes from
		// a.txt to src, the second from src to root, and the path then descends into
		// dest/sub/b.txt.
		assertEquals(FileUtils.getRelativePath(new File(src, "a.txt"), new File(dest, "sub/b.txt")),
				".." + File.separator + ".." + File.separator + "dest" + File.separator + "sub" + File.separator + "b.txt");
		assertTrue(FileUtils.deleteRecursive(root));
		assertFalse(root.exists());
	}

	/** L4: UTF-8 bundles per locale, arguments, fallback to the first locale, missing keys. */
	@Test
	public void l4MessageBundles()
	{
		// Bundles are found under this base name. addLocale lists en first, so fr, which has no
		// bundle, falls back to English. A missing key comes back in angle brackets instead of
		// failing.
		MessageBundle bundle = new MessageBundle("lanvarex.lib.i18n.msg");
		MessageLocale en = new MessageLocale("en");
		MessageLocale de = new MessageLocale("de");
		bundle.addLocale(en, de);
		assertEquals(bundle.getMessage(de, "greet", "Ann"), "Grüß dich, Ann");
		assertEquals(bundle.getMessage(en, "greet", "Ann"), "Hello, Ann");
		assertEquals(bundle.getMessage(new MessageLocale("fr"), "greet", "Ann"), "Hello, Ann");
		assertEquals(bundle.getMessage(en, "nokey"), "<nokey>");
		// getMessages(de) is expected to start with the bye entry, which ties this check to the
		// bundle's content and order.
		assertEquals(bundle.getMessages(de).get(0), new Pair<>("bye", "Tschüs"));
	}

	/** L5: IPv4 and IPv6 parsed from text and bytes, formatted and compared. */
	@Test
	public void l5IpAddresses() throws Exception
	{
		// The same address built from dotted text and from four bytes must be equal.
		IPAddress v4 = IPAddress.getAddress("10.1.2.3");
		assertEquals(v4.toString(), "10.1.2.3");
		assertEquals(IPAddress.getAddress(new byte[] { 10, 1, 2, 3 }), v4);

		IPAddress v6 = IPAddress.getAddress("2001:db8::ff00:42");
		// IPv6 text is expected in full form: eight groups of four hex digits each, with no ::
		// compression.
		assertEquals(v6.toString(), "2001:0db8:0000:0000:0000:0000:ff00:0042");
		assertEquals(IPAddress.getAddress(InetAddress.getByName("2001:db8::ff00:42").getAddress()), v6);
		// The IPv4 address is expected to sort before the IPv6 one, and ::1 before ::2.
		assertTrue(v4.compareTo(v6) < 0);
		assertTrue(IPAddress.getAddress("2001:db8::1").compareTo(IPAddress.getAddress("2001:db8::2")) < 0);
	}

	/** L6: daily log file with a per-severity filter. */
	@Test
	public void l6Logging() throws Exception
	{
		File dir = Files.createTempDirectory("l6").toFile();
		// The logger writes into the temp directory, with file names made of "app-", the date and
		// ".log", as the regex below checks.
		FileLogger logger = new FileLogger(dir, "app-");
		LogFilter filter = new LogFilter();
		// INFO keeps only the traceback option and WARNING only SHOW. The test expects no INFO
		// text, the WARNING message without its exception text, and the full exception for ERROR,
		// which has no filter set here.
		filter.setSeverityFilter(Severity.INFO, new OptionFilter<>(LogOption.TRACEBACK));
		filter.setSeverityFilter(Severity.WARNING, new OptionFilter<>(LogOption.SHOW));
		logger.setFilter(filter);
		// Log holds its loggers globally. Removing this one in finally, even when a log call
		// throws, stops it from receiving output from other tests.
		Log.addLogger(logger);
		try
		{
			Log.info("hidden info");
			Log.warning("plain warning", new IllegalStateException("no detail"));
			Log.error("failed", new IllegalStateException("cause"));
		}
		finally
		{
			Log.removeLogger(logger);
		}
		File[] files = dir.listFiles();
		assertEquals(files.length, 1);
		assertTrue(files[0].getName().matches("app-\\d{4}-\\d{2}-\\d{2}\\.log"), files[0].getName());
		String text = TextFileReader.readFile(files[0]);
		assertFalse(text.contains("hidden info"));
		assertTrue(text.contains("plain warning"));
		assertFalse(text.contains("no detail"));
		assertTrue(text.contains("Error: "));
		assertTrue(text.contains("java.lang.IllegalStateException: cause"));
	}

	/** L7: a scheduled task runs on the scheduler's tick; names are unique; the timer fires once. */
	@Test
	public void l7SchedulerAndTimer() throws Exception
	{
		CountDownLatch ran = new CountDownLatch(1);
		TaskScheduler scheduler = new TaskScheduler(20);
		scheduler.addTask(ran::countDown, "job", ScheduledTime.HOUR);
		// A second addTask under the name "job" must throw TaskExistsException.
		expectThrows(TaskExistsException.class, () -> scheduler.addTask(() -> {}, "job", ScheduledTime.HOUR));
		// The task itself counts the latch down, so await returning true within five seconds shows
		// the scheduler ran it, although its schedule is HOUR.
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		scheduler.removeTask("job");
		assertFalse(scheduler.hasTask("job"));

		CountDownLatch fired = new CountDownLatch(1);
		Timer timer = new Timer("t");
		// The latch shows the action ran within five seconds. cancel stops the timer afterwards.
		timer.schedule(fired::countDown, 10, false);
		assertTrue(fired.await(5, TimeUnit.SECONDS));
		timer.cancel();
	}

	/** L8: an asynchronous task reports its result, or its exception, to the listener. */
	@Test
	public void l8AsyncTask() throws Exception
	{
		AtomicReference<Object> result = new AtomicReference<>();
		// Counts both callbacks, success and failure, so the final await covers the second run as
		// well.
		CountDownLatch done = new CountDownLatch(2);
		ITaskIOListener<Integer, Integer> listener = new ITaskIOListener<>()
		{
			@Override
			public void success(Integer input, Integer out)
			{
				result.set(out);
				done.countDown();
			}

			@Override
			public void failure(Integer input, Exception ex)
			{
				result.set(ex.getMessage());
				done.countDown();
			}
		};
		AsyncTaskIO<Integer, Integer> task = new AsyncTaskIO<>(listener)
		{
			@Override
			protected Integer doTask(Integer i) throws Exception
			{
				if (i < 0)
					throw new Exception("negative");
				return i * 2;
			}
		};
		// The first run is polled through waitFor until result holds 42 (21 * 2). This keeps the
		// failing second run from overwriting the result before it is checked.
		task.exec(21);
		waitFor(result, 42);
		task.exec(-1);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The message of the exception that doTask throws for -1 reaches failure and replaces 42.
		assertEquals(result.get(), "negative");
	}

	/**
	 * Polls up to 500 times at 10 ms each, about five seconds, then asserts. A value that never
	 * arrives makes the test fail with the last value seen.
	 */
	private static void waitFor(AtomicReference<Object> ref, Object value) throws InterruptedException
	{
		for (int i = 0; i < 500 && !value.equals(ref.get()); i++)
			Thread.sleep(10);
		assertEquals(ref.get(), value);
	}

	/**
	 * L9: states made by name and added to machines (they are bound to their machine), with
	 * an incompatibility that moves the other machine to its fallback state.
	 */
	@Test
	public void l9Scenario() throws Exception
	{
		StateMachine login = new StateMachine();
		State out = new State("out");
		State in = new State("in");
		login.add(out);
		login.add(in);
		login.addTransition(out, in);
		StateMachine panel = new StateMachine();
		State shown = new State("shown");
		State hidden = new State("hidden");
		panel.add(shown);
		panel.add(hidden);
		panel.addTransition(shown, hidden);
		List<String> events = new ArrayList<>();
		hidden.addOnEnterListener(() -> events.add("enter hidden"));
		shown.addOnLeaveListener(() -> events.add("leave shown"));

		Scenario scenario = new Scenario();
		scenario.add(login);
		scenario.add(panel);
		// Being in "in" is declared incompatible with "shown", with "hidden" as the fallback. So
		// changing login to "in" while panel is shown makes panel leave shown and enter hidden, in
		// that order.
		scenario.addIncompatibleStates(in, shown, hidden);
		scenario.changeTo(out);
		scenario.changeTo(shown);
		scenario.changeTo(in);
		assertEquals(login.getCurrentState(), in);
		assertEquals(panel.getCurrentState(), hidden);
		assertEquals(events, List.of("leave shown", "enter hidden"));
		// No transition from in back to out was added, so this change is expected to throw.
		expectThrows(Exception.class, () -> scenario.changeTo(out));
	}

	/** L10: the least recently used entry goes first, then entries older than the maximum age. */
	@Test
	public void l10Cache() throws Exception
	{
		// Capacity is 2, and the sleeps keep the access times apart. After a, then b, a is read
		// again, so b becomes least recently used, and adding c evicts b, leaving A and C.
		Cache<String, String> cache = new Cache<>(2);
		cache.addObject("a", "A");
		Thread.sleep(5);
		cache.addObject("b", "B");
		Thread.sleep(5);
		assertEquals(cache.lookupObject("a"), "A");
		Thread.sleep(5);
		cache.addObject("c", "C");
		assertEquals(cache.getObjects(), List.of("A", "C"));
		// With a maximum age of 50 and 100 ms of sleep, a and c are both too old by the time d is
		// added, so only D remains and c is gone.
		cache.setMaximumAge(new Time(50));
		Thread.sleep(100);
		cache.addObject("d", "D");
		assertEquals(cache.getObjects(), List.of("D"));
		assertNull(cache.lookupObject("c"));
	}

	/** L11: items in dependency groups; a cycle is reported. */
	@Test
	public void l11DependencySort() throws Exception
	{
		// b needs a; c needs a and b; d needs nothing. The expected groups are d and a first, in
		// input order, then b, then c, with separators between them: "da|b|c".
		Item a = new Item("a"), b = new Item("b", a), c = new Item("c", a, b), d = new Item("d");
		StringBuilder sb = new StringBuilder();
		IItemInserter<Item> inserter = new IItemInserter<>()
		{
			@Override
			public void addSeparator()
			{
				sb.append('|');
			}

			@Override
			public void addItem(Item i)
			{
				sb.append(i._name);
			}
		};
		new DependencySort<Item>(null).sort(List.of(c, b, d, a), inserter);
		assertEquals(sb.toString(), "da|b|c");

		Item x = new Item("x"), y = new Item("y", x);
		// Adding y to the list of x after both exist closes the cycle x, y, x, which sort must
		// report with XCyclicDependencies.
		x._deps.add(y);
		expectThrows(XCyclicDependencies.class, () -> new DependencySort<Item>(null).sort(List.of(x, y, d), inserter));
	}

	/**
	 * The dependency list is mutable, so a cycle can be wired up after construction.
	 */
	private static class Item implements IDepSortItem<Item>
	{
		Item(String name, Item... deps)
		{
			_name = name;
			_deps.addAll(List.of(deps));
		}

		@Override
		public List<Item> getDependent()
		{
			return _deps;
		}

		final String _name;
		final List<Item> _deps = new ArrayList<>();
	}

	/** L12: query strings encoded in UTF-8 and parsed back into pairs. */
	@Test
	public void l12QueryString()
	{
		// Expected encoding: space becomes +, & becomes %26, and ü becomes its two UTF-8 bytes
		// %C3%BC. Parsing the bare query gives the pairs back in order with their values decoded.
		QueryString qs = new QueryString("q", "a b&c");
		qs.add("city", "Zürich");
		assertEquals(qs.getQuery("/find"), "/find?q=a+b%26c&city=Z%C3%BCrich");
		assertEquals(QueryString.parseQuery(qs.getQuery()), List.of(new Pair<>("q", "a b&c"), new Pair<>("city", "Zürich")));
	}

	/** L13: ObjectId, Date and Timestamp fields to JSON and back; empty text reads as null; a wrapped exception is built again. */
	@Test
	public void l13Json() throws Exception
	{
		Bean bean = new Bean();
		// The JSON is expected to hold ObjectId as its 32-digit hex text and Date as yyyy-MM-dd.
		// Timestamp is checked only by its millis after the round trip, so its text form is left
		// open.
		bean.id = new ObjectId("ba031d60414111ebb3780242ac130002");
		bean.day = Date.getDate(2021, 5, 24);
		bean.at = new Timestamp(1621850400123L);
		Deserializer<Bean> deser = new Deserializer<>();
		String json = deser.serialize(bean);
		assertTrue(json.contains("\"id\":\"ba031d60414111ebb3780242ac130002\""), json);
		assertTrue(json.contains("\"day\":\"2021-05-24\""), json);

		Bean back = deser.deserialize(json, Bean.class);
		assertEquals(back.id, bean.id);
		assertEquals(back.day, bean.day);
		assertEquals(back.at.getTimeInMillis(), 1621850400123L);

		// Empty strings for all three fields must deserialize to null instead of failing to parse.
		Bean empty = deser.deserialize("{\"id\":\"\",\"day\":\"\",\"at\":\"\"}", Bean.class);
		assertNull(empty.id);
		assertNull(empty.day);
		assertNull(empty.at);

		// the exception wrapper builds an exception of a nested class again
		Class<?> wrapper = Class.forName("lanvarex.lib.misc.deser.ExceptionWrapper");
		// The constructor and createException are reached by reflection with setAccessible. The
		// rebuilt exception's toString must show the nested class's binary name and message, such
		// as lanvarex.lib.LibJobsTest$XNested: gone.
		Constructor<?> wrap = wrapper.getDeclaredConstructor(Throwable.class);
		Method create = wrapper.getDeclaredMethod("createException");
		wrap.setAccessible(true);
		create.setAccessible(true);
		Object rebuilt = create.invoke(wrap.newInstance(new XNested("gone")));
		assertEquals(String.valueOf(rebuilt), XNested.class.getName() + ": gone");
	}

	public static class XNested extends Exception
	{
		public XNested(String message)
		{
			super(message);
		}
	}

	/**
	 * The fields are package-private and have no accessors, so the Deserializer is expected to
	 * read and set them directly.
	 */
	static class Bean
	{
		ObjectId id;
		Date day;
		Timestamp at;
	}

	/** L14: macros defined, listed, expanded and deleted through a storage. */
	@Test
	public void l14Macros() throws Exception
	{
		// getMacros is expected in the order saved. process replaces each defined name in the text
		// and leaves deleted or unknown names as they are.
		MacroHandler handler = new MacroHandler(new MemoryMacroStorage());
		handler.saveMacro("[COMPANY]", "ACME");
		handler.saveMacro("[WIKI]", "[https://wiki.example Wiki]");
		List<Macro> macros = handler.getMacros();
		assertEquals(macros.size(), 2);
		assertEquals(macros.get(0).getDefinition(), "[COMPANY]");
		assertEquals(macros.get(0).getCode(), "ACME");
		// The second macro's expansion itself contains square brackets and is inserted unchanged,
		// not expanded again.
		assertEquals(handler.process("[COMPANY] see [WIKI]"), "ACME see [https://wiki.example Wiki]");
		assertTrue(handler.deleteMacro("[COMPANY]"));
		assertEquals(handler.process("[COMPANY] see"), "[COMPANY] see");
	}

	/** A macro store in memory, standing where the application's configuration table is. */
	static class MemoryMacroStorage implements IMacroStorage
	{
		@Override
		public boolean deleteMacro(String name)
		{
			// Returns whether any pair with this name was removed; removeIf drops every such pair.
			return _macros.removeIf(p -> p.getFirst().equals(name));
		}

		@Override
		public List<Pair<String, String>> getMacros()
		{
			// Returns a copy, so callers cannot change the stored list through it.
			return new ArrayList<>(_macros);
		}

		@Override
		public void saveMacro(String name, String expansion)
		{
			// Removing first makes saving an existing name replace its entry and move it to the
			// end, rather than add a duplicate.
			deleteMacro(name);
			_macros.add(new Pair<>(name, expansion));
		}

		@Override
		public MacroHandler getMacroHandler()
		{
			// Each call returns a new handler over this same storage.
			return new MacroHandler(this);
		}

		final List<Pair<String, String>> _macros = new ArrayList<>();
	}

	/**
	 * L16: sorted string file looked up right after writing and after reopening; text
	 * output to listeners; dates and ISO weeks; timestamps; durations; password hash and encryption.
	 */
	@Test
	public void l16Misc() throws Exception
	{
		// The container is written with openRW, closed and reopened read-only. Lookups are checked
		// both right after writing and from disk.
		File file = File.createTempFile("l16", ".dat");
		file.deleteOnExit();
		StringContainer sc = new StringContainer();
		sc.openRW(file);
		// The items are given unsorted, and the emoji string checks a character outside the Basic
		// Multilingual Plane.
		sc.addItems(List.of("pear", "apple", "fig", "kiwi🥝"));
		assertEquals(sc.getNumItems(), 4);
		assertTrue(sc.lookup("fig"));
		sc.close();
		sc = new StringContainer();
		sc.openRO(file);
		assertTrue(sc.lookup("pear"));
		assertTrue(sc.lookup("kiwi🥝"));
		assertFalse(sc.lookup("plum"));
		sc.close();

		StringOutputListener out = new StringOutputListener();
		// print, println and raw UTF-8 bytes written to the standard stream must all land in out,
		// in order, as "ab\nc\n".
		TextOutput text = new TextOutput(out, null);
		text.printStd("a");
		text.printlnStd("b");
		text.getStdOutputStream().write("c\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(out.getString(), "ab\nc\n");

		// ISO week 1 starts on the Monday of the week that holds the year's first Thursday, hence
		// the 4th. Adding six days reaches Sunday, weekday 7. A year has 53 ISO weeks when it
		// starts on a Thursday, or is a leap year starting on a Wednesday.
		Date start = Date.getDateFromWeek(2021, 1, 1);
		assertEquals(start.toString(), "2021-01-04");
		assertEquals(start.addDays(6).getWeekDay(), 7);
		assertEquals(Date.getNumberOfWeeks(2020), 53);

		// The round trip through java.sql.Timestamp must keep the millis. Date.fromTimestamp must
		// match the local date of the same instant, both taken in the default zone.
		Timestamp ts = new Timestamp(new java.sql.Timestamp(1621850400123L));
		assertEquals(ts.toSQLTimestamp().getTime(), 1621850400123L);
		assertEquals(Date.fromTimestamp(ts), Date.fromDateString(ts.toSQLTimestamp().toLocalDateTime().toLocalDate().toString()));

		// The arguments read as 1 day, 2 hours, 3 minutes, 4 seconds and 5 ms, formatted as "1D
		// 02:03:04.005".
		assertEquals(Time.getTime(1, 2, 3, 4, 5).getFormattedMillis(), "1D 02:03:04.005");

		// A fresh salt makes the hash string differ between calls, so only check is tested, not
		// the string itself.
		String hash = PasswordHash.getSaltedHash("secret");
		assertTrue(PasswordHash.check("secret", hash));
		// A second handler with the same key string decrypts the text, since the AES key is the
		// SHA-256 of the fixed salt plus that string. The non-ASCII text checks UTF-8 on both
		// sides.
		EncryptionHnd enc = new EncryptionHnd("user1");
		assertEquals(new EncryptionHnd("user1").decrypt(enc.encrypt("pässword")), "pässword");
	}
}
