/*
 * Tests time records, day records, periods, totals and reports over HTTP on each engine. Time
 * records are posted through rec as project oid, date, time text and comment. byDay reads them
 * back as a map from "date project-oid" to minutes, so whole result sets can be compared at once.
 * Day records hold clocked time per user and day, and freezing a date range locks both kinds of
 * record until a PROJECT_ADMIN thaws it. Tests that change the period type through the admin
 * settings put the old type back in finally, because the setting is shared by the whole server.
 */
package lanvarex.ptrac;

import static lanvarex.ptrac.exif.EUserRole.PROJECT_ADMIN;
import static lanvarex.ptrac.exif.EUserRole.TIMEREG;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.annotations.Test;

import com.github.miachm.sods.SpreadSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lanvarex.ptrac.exif.EPeriodType;

/** W6 time and day records, W7 periods and totals, W8 reports, over HTTP on both engines. */
public class TimeRecTest extends WebBase {

	/**
	 * Builds the body of one time record; the time is nested as an object whose _time holds the
	 * text, in forms such as 1:30, 2.5 or m45.
	 */
	private static Map<String, Object> rec(JsonObject project, String date, String time, String comment) {
		return json("_projectOid", oid(project), "_date", date, "_time", json("_time", time), "_comment", comment);
	}

	/** Time records as "date project-oid" to minutes. */
	private static Map<String, Integer> byDay(JsonElement records) {
		Map<String, Integer> m = new HashMap<>();
		for (JsonElement r : records.getAsJsonArray())
			assertEquals(m.put(str(r, "_date") + " " + str(r, "_projectOid"), minutes(r, "_time")), null, "twice: " + r);
		return m;
	}

	/**
	 * Builds the same "date project-oid" key that byDay uses.
	 */
	private static String key(String date, JsonObject project) {
		return date + " " + oid(project);
	}

	/** Sets the period type through the admin settings; returns the one that was set before. */
	private static int periodType(int type) throws Exception {
		// The whole settings object is read, changed only in _periodType and saved back, so the
		// other settings keep their values.
		JsonObject settings = obj("/install/getAdminSettings", admin, null);
		int old = settings.get("_periodType").getAsInt();
		settings.addProperty("_periodType", type);
		assertTrue(post("/install/saveAdminSettings", admin, settings).getAsBoolean());
		return old;
	}

	/** W6: save one and many time records, read them by user, project, date range and groups; a day record with a markup comment; freeze and thaw. */
	@Test(dataProvider = "engines")
	public void w6TimeAndDayRecords(String engine) throws Exception {
		use(engine);
		// The user also has PROJECT_ADMIN because the thaw at the end needs it.
		User u = user(null, TIMEREG, PROJECT_ADMIN);
		JsonObject p = project(null), child = project(oid(p)), other = project(null);

		// 1:30 is 90 minutes; the server fills in the oid and takes the user from the token.
		JsonObject one = obj("/timerec/saveTimeRecord", u.token, rec(p, "2023-03-06", "1:30", "first"));
		assertNotNull(one.get("_oid"));
		assertEquals(str(one, "_userOid"), u.oid);
		assertEquals(minutes(one, "_time"), 90);
		// Saving p on 2023-03-06 again with 2.5 replaces the first record, and the week map
		// expects 150, not 90 + 150. m45 is 45 minutes, 0:15 is 15, and a bare 1 is 60.
		post("/timerec/saveTimeRecords", u.token, List.of(rec(p, "2023-03-06", "2.5", "again"), rec(child, "2023-03-07", "m45", null),
				rec(other, "2023-03-08", "0:15", null), rec(p, "2023-03-09", "1", null)));

		// The week runs from 03-06 to 03-08, so the 03-09 record lies outside it.
		Map<String, Integer> week = Map.of(key("2023-03-06", p), 150, key("2023-03-07", child), 45, key("2023-03-08", other), 15);
		JsonArray mine = post("/timerec/getTimeRecordsUser", u.token, range("2023-03-06", "2023-03-08")).getAsJsonArray();
		assertEquals(byDay(mine), week);
		for (JsonElement r : mine)
			assertEquals(str(r, "_userOid"), u.oid);
		// getAllTimeRecordsProject gives only p's own records: 150 on 03-06 and 60 on 03-09.
		assertEquals(byDay(post("/timerec/getAllTimeRecordsProject", u.token, range("2023-03-06", "2023-03-12", "_projectOid", str(p, "_oid")))),
				Map.of(key("2023-03-06", p), 150, key("2023-03-09", p), 60));
		// getTimeRecordsProject also gives the child's records and fills each other day of the
		// 7-day range for p with 0.
		JsonArray withChildren = post("/timerec/getTimeRecordsProject", u.token, range("2023-03-06", "2023-03-12", "_projectOid", str(p, "_oid"))).getAsJsonArray();
		Map<String, Integer> expected = new HashMap<>(Map.of(key("2023-03-06", p), 150, key("2023-03-07", child), 45, key("2023-03-09", p), 60));
		// The five dates where p has no record get 0; 03-07 then holds both p at 0 and child at 45
		// under different keys.
		for (String day : List.of("2023-03-07", "2023-03-08", "2023-03-10", "2023-03-11", "2023-03-12"))
			expected.put(key(day, p), 0);
		assertEquals(byDay(withChildren), expected);

		// group(u) makes a group holding u, and its records over the week match the user's own.
		assertEquals(byDay(post("/timerec/getTimeRecordsGroups", admin, range("2023-03-06", "2023-03-08", "_oids", List.of(oid(group(u)))))), week);
		JsonArray all = new JsonArray();
		// The date range read returns every user's records, so only u's are kept before comparing.
		for (JsonElement r : post("/timerec/getTimeRecordsDateRange", admin, range("2023-03-06", "2023-03-08")).getAsJsonArray())
			if (str(r, "_userOid").equals(u.oid)) all.add(r);
		assertEquals(byDay(all), week);

		post("/timerec/saveDayRecord", u.token, json("_userOid", u.oid, "_date", "2023-03-06", "_time", "8:15", "_comment", "'''Done''' and ''checked''"));
		JsonArray days = post("/timerec/getDayRecords", u.token, range("2023-03-06", "2023-03-07")).getAsJsonArray();
		assertEquals(days.size(), 1);
		JsonObject day = days.get(0).getAsJsonObject();
		assertEquals(str(day, "_time"), "8:15");
		assertEquals(str(day, "_comment"), "'''Done''' and ''checked''");
		// _commentHtml holds the rendered markup; (?s) lets the match span line breaks.
		assertTrue(str(day, "_commentHtml").matches("(?s).*<b>Done</b> and <i>checked</i>.*"), str(day, "_commentHtml"));

		// Freezing 03-06 to 03-07 marks the day record and each time record on those dates frozen,
		// while 03-08 and 03-09 stay open; ISO date strings compare in date order.
		post("/timerec/freezeDaysForUser", u.token, range("2023-03-06", "2023-03-07"));
		assertTrue(post("/timerec/getDayRecords", u.token, range("2023-03-06", "2023-03-06")).getAsJsonArray().get(0).getAsJsonObject().get("_frozen").getAsBoolean());
		for (JsonElement r : post("/timerec/getTimeRecordsUser", u.token, range("2023-03-06", "2023-03-09")).getAsJsonArray())
			assertEquals(r.getAsJsonObject().get("_frozen").getAsBoolean(), str(r, "_date").compareTo("2023-03-07") <= 0, r.toString());
		post("/timerec/thawDaysForUser", u.token, range("2023-03-06", "2023-03-07"));
		// After the thaw a save on 03-06 works again, replacing 150 with 180.
		obj("/timerec/saveTimeRecord", u.token, rec(p, "2023-03-06", "3:00", null));
		assertEquals(byDay(post("/timerec/getTimeRecordsUser", u.token, range("2023-03-06", "2023-03-06"))), Map.of(key("2023-03-06", p), 180));
	}

	/** A frozen day refuses new, changed and removed time records and a changed day record, until it is thawed (PROJECT_ADMIN only). */
	@Test(dataProvider = "engines")
	public void frozenDayRefusesChanges(String engine) throws Exception {
		use(engine);
		// A plain TIMEREG user may freeze its own days but not thaw them.
		User u = user(null, TIMEREG);
		JsonObject p = project(null), q = project(null);
		post("/timerec/saveTimeRecords", u.token, List.of(rec(p, "2023-04-03", "1:00", "kept")));
		post("/timerec/saveDayRecord", u.token, json("_userOid", u.oid, "_date", "2023-04-03", "_time", "7:00", "_comment", "kept"));
		post("/timerec/freezeDaysForUser", u.token, range("2023-04-03", "2023-04-03"));

		// On the frozen day, changing the time, adding another project's record and removing by
		// saving 0 are each refused with 500.
		for (Object change : List.of(rec(p, "2023-04-03", "2:00", null), rec(q, "2023-04-03", "2:00", null), rec(p, "2023-04-03", "0", null)))
			assertEquals(send("/timerec/saveTimeRecord", u.token, change).statusCode(), 500, change.toString());
		assertEquals(send("/timerec/saveDayRecord", u.token, json("_userOid", u.oid, "_date", "2023-04-03", "_time", "9:00")).statusCode(), 500);
		// Thawing needs PROJECT_ADMIN, so this user gets 403.
		assertEquals(send("/timerec/thawDaysForUser", u.token, range("2023-04-03", "2023-04-03")).statusCode(), 403);
		// The next day is not frozen and still takes records.
		obj("/timerec/saveTimeRecord", u.token, rec(p, "2023-04-04", "0:30", null));

		// The frozen day keeps its 60 minutes, and the day record keeps 7:00 and its comment.
		assertEquals(byDay(post("/timerec/getTimeRecordsUser", u.token, range("2023-04-03", "2023-04-04"))),
				Map.of(key("2023-04-03", p), 60, key("2023-04-04", p), 30));
		JsonObject day = post("/timerec/getDayRecords", u.token, range("2023-04-03", "2023-04-03")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(str(day, "_time"), "7:00");
		assertEquals(str(day, "_comment"), "kept");

		// a project administrator thaws the user's days
		post("/timerec/thawDaysForUser", user(null, PROJECT_ADMIN).token, range("2023-04-03", "2023-04-03", "_userOid", u.oid));
		day = post("/timerec/getDayRecords", u.token, range("2023-04-03", "2023-04-03")).getAsJsonArray().get(0).getAsJsonObject();
		assertFalse(day.get("_frozen").getAsBoolean());
	}

	/** A time of zero removes the stored record; bad time texts and period ids are refused and store nothing. */
	@Test(dataProvider = "engines")
	public void zeroTimeAndBadInput(String engine) throws Exception {
		use(engine);
		User u = user(null, TIMEREG);
		JsonObject p = project(null);
		obj("/timerec/saveTimeRecord", u.token, rec(p, "2023-05-02", "1:00", null));
		// Saving 0:00 over the 1:00 record removes it, so the week read below finds nothing on
		// 05-02.
		obj("/timerec/saveTimeRecord", u.token, rec(p, "2023-05-02", "0:00", null));
		// Minutes above 59, a unit suffix and a bare m are each refused with 500.
		for (String bad : List.of("1:75", "1h", "m"))
			assertEquals(send("/timerec/saveTimeRecord", u.token, rec(p, "2023-05-03", bad, null)).statusCode(), 500, bad);
		// The list save refuses a bad time the same way.
		assertEquals(send("/timerec/saveTimeRecords", u.token, List.of(rec(p, "2023-05-03", "x", null))).statusCode(), 500);
		// Nothing is stored for May 1 to 7: the zeroed record is gone and the refused ones were
		// never saved.
		assertEquals(post("/timerec/getTimeRecordsUser", u.token, range("2023-05-01", "2023-05-07")).getAsJsonArray().size(), 0);
		assertEquals(send("/timerec/saveDayRecord", u.token, json("_userOid", u.oid, "_date", "2023-05-03", "_time", "8:xx")).statusCode(), 500);
		assertEquals(post("/timerec/getDayRecords", u.token, range("2023-05-01", "2023-05-07")).getAsJsonArray().size(), 0);

		// An unparsable time gives getTimeObject an empty body instead of an error status.
		assertEquals(send("/timerec/getTimeObject", u.token, "\"8:xx\"").body(), "");
		// Refused period ids: month 13, q3 where only q1 and q2 exist, d0 where d1 to d3 exist,
		// week 60, a bare year and a non-numeric year.
		for (String bad : List.of("2023-13", "2023-05-q3", "2023-05-d0", "2023-w60", "2023", "year-05"))
			assertEquals(send("/timerec/getPeriod", u.token, "\"" + bad + "\"").statusCode(), 500, bad);
		assertEquals(send("/timerec/getPeriodPrev", u.token, "\"2023-5-x1\"").statusCode(), 500);
		int year = LocalDate.now().getYear();
		for (int bad : new int[] { 1999, year + 2 })
			assertEquals(send("/timerec/getTimePeriods", u.token, bad).statusCode(), 400);
		assertTrue(post("/timerec/getTimePeriods", u.token, year + 1).getAsJsonArray().size() > 0);
	}

	/** W7: current and previous period, the periods of a year, the years, days with calendar hours and holidays, time object, worked time and totals. */
	@Test(dataProvider = "engines")
	public void w7PeriodsAndTotals(String engine) throws Exception {
		use(engine);
		// Month periods are set here, and finally restores the old type even if an assert fails.
		int old = periodType(EPeriodType.MONTH.getValue());
		try {
			LocalDate today = LocalDate.now();
			JsonObject current = obj("/timerec/getCurrentPeriod", admin, null);
			// Under MONTH the current period's id is the year and month, and its range starts on
			// the first of the month.
			assertEquals(str(current, "_id"), YearMonth.now().toString());
			assertEquals(str(current.get("_dateRange"), "_from"), today.withDayOfMonth(1).toString());
			JsonObject feb = obj("/timerec/getPeriod", admin, "\"2024-02\"");
			assertEquals(str(feb, "_name"), "2024-02");
			// 2024 is a leap year, so February ends on the 29th.
			assertEquals(str(feb.get("_dateRange"), "_to"), "2024-02-29");
			JsonObject prev = obj("/timerec/getPeriodPrev", admin, "\"2024-03\"");
			assertEquals(str(prev, "_id"), "2024-02");
			assertEquals(str(prev.get("_dateRange"), "_from"), "2024-02-01");
			// A year has 12 month periods, the last with id 2023-12.
			JsonArray periods = post("/timerec/getTimePeriods", admin, 2023).getAsJsonArray();
			assertEquals(periods.size(), 12);
			assertEquals(str(periods.get(11), "_id"), "2023-12");
		} finally {
			periodType(old);
		}
		int year = LocalDate.now().getYear();
		// getYearPeriods lists four years: two back, this year and the next.
		assertEquals(post("/timerec/getYearPeriods", admin, null).toString(), "[" + (year - 2) + "," + (year - 1) + "," + year + "," + (year + 1) + "]");
		// 2.25 decimal hours are 2 h 15 min, that is 135 minutes shown as 2:15; m-20 is minus 20
		// minutes, -1/3 of an hour.
		JsonObject t = obj("/timerec/getTimeObject", admin, "\"2.25\"");
		assertEquals(t.get("_minutes").getAsInt(), 135);
		assertEquals(str(t, "_time"), "2:15");
		assertEquals(obj("/timerec/getTimeObject", admin, "\"m-20\"").get("_decimalHours").getAsDouble(), -20 / 60.0, 1e-9);

		// Week of Monday 2023-03-06: 8 hours Monday to Friday, Wednesday a holiday.
		Map<String, Object> hours = json("_minutes", 480);
		JsonObject cal = obj("/calendar/createCalendar", admin, json("_name", unique("cal"), "_whMon", hours, "_whTue", hours, "_whWed", hours,
				"_whThu", hours, "_whFri", hours, "_whSat", json(), "_whSun", json(),
				"_holidays", List.of(json("_date", "2023-03-08", "_holiday", true, "_comment", "Spring day"))));
		User u = user(oid(cal), TIMEREG);
		// getDays gives each day of the range in order. Index 2, Wednesday 03-08, is the holiday
		// with 0 hours, indexes 5 and 6 are the weekend with 0, and the rest have 480.
		JsonArray days = post("/timerec/getDays", u.token, range("2023-03-06", "2023-03-12")).getAsJsonArray();
		assertEquals(days.size(), 7);
		for (int i = 0; i < 7; i++) {
			JsonObject d = days.get(i).getAsJsonObject();
			assertEquals(str(d, "_date"), LocalDate.of(2023, 3, 6 + i).toString());
			assertEquals(d.get("_holiday").getAsBoolean(), i == 2);
			assertEquals(minutes(d, "_workHours"), i == 2 || i > 4 ? 0 : 480, d.toString());
		}
		assertEquals(str(days.get(2), "_comment"), "Spring day");

		// pto is a project with _pto set. The records are 480 on Monday, 240 of pto plus 270 on
		// Tuesday, and 60 on 03-13, which falls after the week.
		JsonObject p = project(null), pto = project(null, "_pto", true);
		post("/timerec/saveTimeRecords", u.token, List.of(rec(p, "2023-03-06", "8:00", null), rec(pto, "2023-03-07", "4:00", null),
				rec(p, "2023-03-07", "4:30", null), rec(p, "2023-03-13", "1:00", null)));
		// Clocked time comes from day records: 8:10 is 490 and 8:20 is 500, while 03-13 lies
		// outside the range.
		post("/timerec/saveDayRecord", u.token, json("_userOid", u.oid, "_date", "2023-03-06", "_time", "8:10"));
		post("/timerec/saveDayRecord", u.token, json("_userOid", u.oid, "_date", "2023-03-07", "_time", "8:20"));
		post("/timerec/saveDayRecord", u.token, json("_userOid", u.oid, "_date", "2023-03-13", "_time", "1:00"));
		int clocked = 490 + 500;
		assertEquals(obj("/timerec/getWorkedTimePeriod", u.token, range("2023-03-06", "2023-03-12")).get("_minutes").getAsInt(), clocked);
		assertEquals(obj("/timerec/getWorkedTimePeriod", admin, range("2023-03-06", "2023-03-12", "_userOid", u.oid)).get("_minutes").getAsInt(), clocked);
		// A TIMEREG user asking for another user's worked time gets 403, while the admin may ask.
		assertEquals(send("/timerec/getWorkedTimePeriod", user(null, TIMEREG).token, range("2023-03-06", "2023-03-12", "_userOid", u.oid)).statusCode(), 403);

		JsonObject totals = obj("/timerec/getTimeTotalsUser", u.token, range("2023-03-06", "2023-03-12"));
		// There is one day entry per date, and the day sums are 480, then 510 with the pto time
		// counted, then zeros.
		assertEquals(totals.getAsJsonArray("_days").size(), 7);
		assertEquals(totals.getAsJsonArray("_days").get(6).getAsString(), "2023-03-12");
		List<Integer> daySums = new ArrayList<>();
		for (JsonElement s : totals.getAsJsonArray("_daySum"))
			daySums.add(s.getAsJsonObject().get("_minutes").getAsInt());
		assertEquals(daySums, List.of(480, 240 + 270, 0, 0, 0, 0, 0));
		// The total is 990. Scheduled time is 4 workdays × 480 = 1920, since Wednesday is a
		// holiday. _schTotal is 1920 − 240 = 1680, _balance is 990 − 1920 = −930, and _diffTime is
		// 990 − 1920 + 240 = −690.
		int total = 480 + 240 + 270, scheduled = 4 * 480, ptoTime = 240;
		assertEquals(minutes(totals, "_total"), total);
		assertEquals(minutes(totals, "_schTotal"), scheduled - ptoTime);
		assertEquals(minutes(totals, "_balance"), total - scheduled);
		assertEquals(minutes(totals, "_totalClock"), clocked);
		assertEquals(minutes(totals, "_diffTime"), clocked - scheduled + ptoTime);
	}

	/** The periods of each period type but MONTH (in w7): a year's list, the period of a day, the previous one across a year's end. */
	@Test(dataProvider = "engines")
	public void periodsOfEachType(String engine) throws Exception {
		use(engine);
		// The ISO week number of 2020-12-31 is the number of weeks in 2020, which is 53.
		int weeks2020 = LocalDate.of(2020, 12, 31).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
		// HALF_MONTH has q1 and q2 per month, the second starting on the 15th; TEN_DAYS has d1 to
		// d3, the third starting on the 21st.
		Object[][] cases = { // type, periods in 2020, first id, last id, first day of the last, id before the first of 2021
				{ EPeriodType.WEEK, weeks2020, "2020-w01", "2020-w" + weeks2020, "2020-12-28", "2020-w" + weeks2020 },
				{ EPeriodType.HALF_MONTH, 24, "2020-01-q1", "2020-12-q2", "2020-12-15", "2020-12-q2" },
				{ EPeriodType.TEN_DAYS, 36, "2020-01-d1", "2020-12-d3", "2020-12-21", "2020-12-d3" } };
		// WEEK is saved here only to capture the old type, which finally restores.
		int old = periodType(EPeriodType.WEEK.getValue());
		try {
			for (Object[] c : cases) {
				EPeriodType type = (EPeriodType) c[0];
				periodType(type.getValue());
				JsonArray periods = post("/timerec/getTimePeriods", admin, 2020).getAsJsonArray();
				assertEquals(periods.size(), c[1], type.toString());
				assertEquals(str(periods.get(0), "_id"), c[2]);
				JsonElement last = periods.get(periods.size() - 1);
				assertEquals(str(last, "_id"), c[3]);
				assertEquals(str(last.getAsJsonObject().get("_dateRange"), "_from"), c[4]);
				// prevDay starts empty so the first period has no predecessor. Each next _from
				// must be the day after the previous _to, leaving no gap or overlap, and fetching
				// a period by its id must give the same range.
				String prevDay = "";
				for (JsonElement p : periods) { // consecutive, each one found again by its id
					JsonObject r = p.getAsJsonObject().getAsJsonObject("_dateRange");
					if (!prevDay.isEmpty())
						assertEquals(LocalDate.parse(str(r, "_from")).minusDays(1).toString(), prevDay, p.toString());
					prevDay = str(r, "_to");
					assertEquals(obj("/timerec/getPeriod", admin, "\"" + str(p, "_id") + "\"").get("_dateRange").toString(), r.toString());
				}
				// The period before the first one of 2021 must be the last one of 2020, so the
				// step back crosses the year end.
				String first2021 = str(post("/timerec/getTimePeriods", admin, 2021).getAsJsonArray().get(0), "_id");
				assertEquals(str(obj("/timerec/getPeriodPrev", admin, "\"" + first2021 + "\""), "_id"), c[5]);
				JsonObject now = obj("/timerec/getCurrentPeriod", admin, null).getAsJsonObject("_dateRange");
				String today = LocalDate.now().toString();
				// Today lies inside the current period; ISO strings compare in date order.
				assertTrue(str(now, "_from").compareTo(today) <= 0 && str(now, "_to").compareTo(today) >= 0, type + " " + now);
			}
		} finally {
			periodType(old);
		}
	}

	/** W8: project time reports per user and per groups, project-user times, accumulated times, the xlsx and ODS downloads. */
	@Test(dataProvider = "engines")
	public void w8Reports(String engine) throws Exception {
		use(engine);
		// a and b share group g. a has 120 on p (alpha) and 90 on q; b has 180 and 45 (beta) on p
		// and 300 on q on 03-20, outside the range.
		User a = user(null, TIMEREG), b = user(null, TIMEREG);
		JsonObject g = group(a, b), p = project(null), q = project(null);
		post("/timerec/saveTimeRecords", a.token, List.of(rec(p, "2023-03-06", "2:00", "alpha"), rec(q, "2023-03-07", "1:30", null)));
		post("/timerec/saveTimeRecords", b.token, List.of(rec(p, "2023-03-06", "3:00", null), rec(p, "2023-03-08", "0:45", "beta"),
				rec(q, "2023-03-20", "5:00", "outside")));
		// dr is the week of 03-06 to 03-12, limited to group g.
		Map<String, Object> dr = range("2023-03-06", "2023-03-12", "_oids", List.of(oid(g)));
		String pn = str(p, "_name"), qn = str(q, "_name");

		assertEquals(projectTimes(post("/timerec/getProjectTimeReportUser", a.token, dr)), Map.of(pn, 120, qn, 90));
		// The group report for p is 120 + 180 + 45 = 345, and q has only a's 90.
		assertEquals(projectTimes(post("/timerec/getProjectTimeReportGroups", admin, dr)), Map.of(pn, 120 + 180 + 45, qn, 90));
		Map<String, Integer> perUser = new HashMap<>();
		for (JsonElement e : post("/timerec/getProjectUserTimeReportGroups", admin, dr).getAsJsonArray()) {
			assertEquals(str(e, "_userName"), str(e, "_userOid").equals(a.oid) ? a.name : b.name);
			perUser.put(str(e, "_projectName") + " " + str(e, "_userOid"), minutes(e, "_time"));
		}
		// b's two p records add up to 225, and b has no q entry because its q record is outside
		// the range.
		Map<String, Integer> expected = Map.of(pn + " " + a.oid, 120, qn + " " + a.oid, 90, pn + " " + b.oid, 225);
		assertEquals(perUser, expected);
		Map<String, Integer> acc = new HashMap<>();
		// The accumulated report gives the same project, user and minutes entries.
		for (JsonElement e : post("/timerec/getTimeRecordsGroupsAcc", admin, dr).getAsJsonArray())
			acc.put((str(e, "_projectOid").equals(oid(p)) ? pn : qn) + " " + str(e, "_userOid"), minutes(e, "_time"));
		assertEquals(acc, expected);
		Set<String> projects = new TreeSet<>();
		for (JsonElement e : post("/timerec/getProjectsPeriodUser", a.token, dr).getAsJsonArray())
			projects.add(str(e, "_name"));
		assertEquals(projects, new TreeSet<>(List.of(pn, qn)));

		// Both downloads: an info sheet and a sheet for the group with its records by date.
		Set<String> rows = Set.of("2023-03-06|" + a.name + "|" + pn + "|2.0|alpha", "2023-03-06|" + b.name + "|" + pn + "|3.0|",
				"2023-03-07|" + a.name + "|" + qn + "|1.5|", "2023-03-08|" + b.name + "|" + pn + "|0.75|beta");
		try (Workbook xlsx = new XSSFWorkbook(new ByteArrayInputStream(download("/timerec/getExcelGroups", dr)))) {
			assertEquals(xlsx.getNumberOfSheets(), 2);
			// The Info sheet has the title in row 0, the from and to dates in column 1 of rows 1
			// and 2, and the group name in row 3.
			Sheet info = xlsx.getSheet("Info");
			assertEquals(info.getRow(0).getCell(0).getStringCellValue(), "Time report");
			assertEquals(text(info.getRow(1).getCell(1)), "2023-03-06");
			assertEquals(text(info.getRow(2).getCell(1)), "2023-03-12");
			assertEquals(info.getRow(3).getCell(1).getStringCellValue(), str(g, "_name"));
			// The detail sheet is named after the group and has a header row 0 with Hours in
			// column 3.
			Sheet detail = xlsx.getSheet(str(g, "_name"));
			assertEquals(text(detail.getRow(0).getCell(3)), "Hours");
			List<String> read = new ArrayList<>();
			for (Row r : detail)
				if (r.getRowNum() > 0) read.add(line(text(r.getCell(0)), text(r.getCell(1)), text(r.getCell(2)), text(r.getCell(3)), text(r.getCell(4))));
			assertByDate(read, rows);
		}
		SpreadSheet ods = new SpreadSheet(new ByteArrayInputStream(download("/timerec/getOdsGroups", dr)));
		assertEquals(ods.getNumSheets(), 2);
		// In the ODS data range, the from date is at row 0 and the group name at row 2.
		Object[][] info = ods.getSheet("Info").getDataRange().getValues();
		assertEquals(info[0][1].toString(), "2023-03-06");
		assertEquals(info[2][1], str(g, "_name"));
		Object[][] detail = ods.getSheet(str(g, "_name")).getDataRange().getValues();
		assertEquals(detail[0][3], "Hours");
		List<String> read = new ArrayList<>();
		// Rows after the header are joined by line, so both downloads are checked against one set.
		for (int i = 1; i < detail.length; i++)
			read.add(line(detail[i]));
		assertByDate(read, rows);
	}

	/** Reports over several groups count a record of a user in two of them once; group reports need REPORT_ADMIN. */
	@Test(dataProvider = "engines")
	public void groupReportsCountEachRecordOnce(String engine) throws Exception {
		use(engine);
		User a = user(null, TIMEREG);
		// a is in both g1 and g2, yet each report must still give 60 and 120, 180 in all, not
		// twice that.
		JsonObject g1 = group(a), g2 = group(a), p = project(null);
		post("/timerec/saveTimeRecords", a.token, List.of(rec(p, "2023-06-05", "1:00", null), rec(p, "2023-06-06", "2:00", null)));
		Map<String, Object> dr = range("2023-06-01", "2023-06-30", "_oids", List.of(oid(g1), oid(g2)));
		assertEquals(byDay(post("/timerec/getTimeRecordsGroups", admin, dr)), Map.of(key("2023-06-05", p), 60, key("2023-06-06", p), 120));
		assertEquals(projectTimes(post("/timerec/getProjectTimeReportGroups", admin, dr)), Map.of(str(p, "_name"), 180));
		assertEquals(minutes(post("/timerec/getProjectUserTimeReportGroups", admin, dr).getAsJsonArray().get(0), "_time"), 180);
		assertEquals(minutes(post("/timerec/getTimeRecordsGroupsAcc", admin, dr).getAsJsonArray().get(0), "_time"), 180);
		// A TIMEREG user gets 403 on group records.
		assertEquals(send("/timerec/getTimeRecordsGroups", a.token, dr).statusCode(), 403);
		// A month with no records gives an empty report.
		assertFalse(post("/timerec/getProjectTimeReportUser", a.token, range("2023-07-01", "2023-07-31")).getAsJsonArray().size() > 0);
	}

	/**
	 * Maps each project name to its minutes and fails when a name appears twice.
	 */
	private static Map<String, Integer> projectTimes(JsonElement times) {
		Map<String, Integer> m = new HashMap<>();
		for (JsonElement e : times.getAsJsonArray())
			assertEquals(m.put(str(e, "_projectName"), minutes(e, "_time")), null);
		return m;
	}

	/** A cell's text: dates as ISO dates, numbers as doubles. */
	private static String text(Cell c) {
		// A missing cell reads as empty text, matching an empty comment in the expected rows.
		if (c == null) return "";
		// Numbers go through Double.toString, so two hours read as 2.0.
		if (c.getCellType() == CellType.NUMERIC)
			return org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(c)
					? c.getLocalDateTimeCellValue().toLocalDate().toString() : Double.toString(c.getNumericCellValue());
		return c.getStringCellValue();
	}

	/**
	 * Joins the values with | between them and writes null as empty; xlsx and ODS rows both go
	 * through this join.
	 */
	private static String line(Object... values) {
		StringBuilder b = new StringBuilder();
		for (Object v : values)
			b.append(b.length() > 0 ? "|" : "").append(v == null ? "" : v);
		return b.toString();
	}

	/** The rows are those expected, in date order. */
	private static void assertByDate(List<String> read, Set<String> rows) {
		// The sets must match regardless of order. Then the stable sort on the first ten
		// characters, the date, must leave the list unchanged, so rows are in date order while the
		// order within a day is free.
		assertEquals(new TreeSet<>(read), new TreeSet<>(rows));
		List<String> sorted = new ArrayList<>(read);
		sorted.sort((x, y) -> x.substring(0, 10).compareTo(y.substring(0, 10)));
		assertEquals(read, sorted);
	}
}
