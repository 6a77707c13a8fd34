/*
 * Checks the calendar web services over HTTP on each engine from the "engines" data provider,
 * through request helpers inherited from WebBase. One test follows a calendar through create,
 * read, per-user read, save for one year, export and delete. It checks that holidays are stored
 * per year while work hours are replaced on save. The other test checks the refusals and what a
 * user without a calendar receives. All dates come from the current year, so the data moves with
 * the clock.
 */
package lanvarex.ptrac;

import static lanvarex.ptrac.exif.EUserRole.TIMEREG;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** W9 calendars, over HTTP on both engines. */
public class CalendarTest extends WebBase {
	/**
	 * Monday comes first: the loop in calendar treats indexes 0 to 4 as workdays and 5 to 6 as
	 * weekend, and the exported _workHours array is expected in this same order.
	 */
	private static final String[] DAYS = { "_whMon", "_whTue", "_whWed", "_whThu", "_whFri", "_whSat", "_whSun" };
	private static final int YEAR = LocalDate.now().getYear();

	/** A calendar body: the given minutes Monday to Friday, none at the weekend. */
	private static Map<String, Object> calendar(String name, String oid, int year, int minutes, Object... holidays) {
		// List.of rejects null elements, so every holiday given must be non-null. With no holidays
		// the list is empty.
		Map<String, Object> c = json("_oid", oid, "_name", name, "_description", "about " + name, "_year", year, "_holidays", List.of(holidays));
		for (int i = 0; i < DAYS.length; i++)
			c.put(DAYS[i], json("_minutes", i < 5 ? minutes : 0));
		return c;
	}

	private static Map<String, Object> holiday(String date, String comment) {
		return json("_date", date, "_holiday", true, "_comment", comment);
	}

	/** The holidays of a calendar as "date comment". */
	private static List<String> holidays(JsonElement cal) {
		List<String> l = new ArrayList<>();
		JsonArray days = cal.getAsJsonObject().getAsJsonArray("_holidays");
		// An answer without _holidays yields an empty list instead of a NullPointerException.
		for (JsonElement d : days != null ? days : new JsonArray())
			l.add(str(d, "_date") + " " + str(d, "_comment"));
		return l;
	}

	/** W9: create, get, get for a user and a year, list for a year, save with work hours and holidays, export one and all, delete. */
	@Test(dataProvider = "engines")
	public void w9Calendars(String engine) throws Exception {
		use(engine);
		// The expected strings use the "date comment" form built by holidays: one holiday falls in
		// the previous year and one in this year.
		String name = unique("cal"), last = (YEAR - 1) + "-12-26 Boxing day", first = YEAR + "-01-06 Epiphany";
		JsonObject created = obj("/calendar/createCalendar", admin,
				calendar(name, null, 0, 480, holiday((YEAR - 1) + "-12-26", "Boxing day"), holiday(YEAR + "-01-06", "Epiphany")));
		String oid = oid(created);
		// The answer to create lists the holidays of both years in date order.
		assertEquals(holidays(created), List.of(last, first));

		JsonObject thisYear = obj("/calendar/getCalendar", admin, json("_oid", oid, "_year", YEAR));
		assertEquals(str(thisYear, "_name"), name);
		assertEquals(str(thisYear, "_description"), "about " + name);
		assertEquals(minutes(thisYear, "_whFri"), 480);
		assertEquals(minutes(thisYear, "_whSat"), 0);
		// A request for one year returns only that year's holiday, and listing the previous year
		// shows only the December one.
		assertEquals(holidays(thisYear), List.of(first));
		assertEquals(holidays(find(post("/calendar/getCalendars", admin, YEAR - 1), "_name", name)), List.of(last));

		// The user is assigned this calendar, so the per-user calls resolve it without an oid.
		User u = user(oid, TIMEREG);
		JsonObject mine = obj("/calendar/getCalendarUser", u.token, YEAR - 1);
		assertEquals(oid(mine), oid);
		assertEquals(holidays(mine), List.of(last));
		// A year of 0 means the current year, and the answer reports it in _year. A year of -1
		// returns the holidays of every year.
		assertEquals(holidays(obj("/calendar/getCalendarUser", u.token, 0)), List.of(first));
		assertEquals(obj("/calendar/getCalendarUser", u.token, 0).get("_year").getAsInt(), YEAR);
		assertEquals(holidays(obj("/calendar/getCalendarUser", u.token, -1)), List.of(last, first));

		// Saving for a year replaces that year's holidays only.
		JsonObject saved = obj("/calendar/saveCalendar", admin, calendar(name, oid, YEAR, 420, holiday(YEAR + "-05-01", "Labour day")));
		assertEquals(holidays(saved), List.of(YEAR + "-05-01 Labour day"));
		thisYear = obj("/calendar/getCalendar", admin, json("_oid", oid, "_year", YEAR));
		assertEquals(holidays(thisYear), List.of(YEAR + "-05-01 Labour day"));
		assertEquals(minutes(thisYear, "_whMon"), 420);
		assertEquals(holidays(obj("/calendar/getCalendar", admin, json("_oid", oid, "_year", YEAR - 1))), List.of(last));
		JsonArray days = post("/timerec/getDays", u.token, range(YEAR + "-05-01", YEAR + "-05-01")).getAsJsonArray();
		// The day service marks May 1 as a holiday for this user, which shows the saved holidays
		// feed the daily view.
		assertEquals(days.get(0).getAsJsonObject().get("_holiday").getAsBoolean(), true);

		JsonObject one = JsonParser.parseString(send("/calendar/exportCalendar", u.token, json("_oid", oid, "_year", YEAR)).body()).getAsJsonObject();
		assertEquals(str(one, "_name"), name);
		// Five workdays of 420 and a weekend of 0, in the Monday-first order.
		assertEquals(one.getAsJsonArray("_workHours").toString(), "[420,420,420,420,420,0,0]");
		assertEquals(holidays(one), List.of(YEAR + "-05-01 Labour day"));
		JsonObject all = find(JsonParser.parseString(send("/calendar/exportCalendars", u.token, null).body()), "_name", name);
		// Exporting all calendars includes holidays from every year, not only the current one.
		assertEquals(holidays(all), List.of(last, YEAR + "-05-01 Labour day"));

		// The delete body is the oid as a JSON string literal, which is why it is wrapped in
		// quotes.
		post("/calendar/deleteCalendar", admin, "\"" + oid + "\"");
		assertNull(find(post("/calendar/getCalendars", admin, YEAR), "_name", name));
		assertNull(find(JsonParser.parseString(send("/calendar/exportCalendars", u.token, null).body()), "_name", name));
	}

	/** Only user administrators create calendars; an unknown calendar is not saved; a user without a calendar gets an empty one. */
	@Test(dataProvider = "engines")
	public void calendarRules(String engine) throws Exception {
		use(engine);
		User u = user(null, TIMEREG);
		// A TIMEREG user is refused with 403.
		assertEquals(send("/calendar/createCalendar", u.token, calendar(unique("cal"), null, 0, 480)).statusCode(), 403);
		// The calendar is created and deleted at once, to get an oid that no longer exists. Saving
		// under that oid is answered with 400.
		String unknown = oid(obj("/calendar/createCalendar", admin, calendar(unique("cal"), null, 0, 0)));
		post("/calendar/deleteCalendar", admin, "\"" + unknown + "\"");
		assertEquals(send("/calendar/saveCalendar", admin, calendar(unique("cal"), unknown, YEAR, 60)).statusCode(), 400);

		// This user has no calendar, so the answer has no _oid, zero work minutes and no holidays.
		// Every day of the first week then reports 0 work hours.
		JsonObject none = obj("/calendar/getCalendarUser", u.token, YEAR);
		assertFalse(none.has("_oid"));
		assertEquals(minutes(none, "_whMon"), 0);
		assertEquals(holidays(none), List.of());
		for (JsonElement d : post("/timerec/getDays", u.token, range(YEAR + "-01-01", YEAR + "-01-07")).getAsJsonArray())
			assertEquals(minutes(d, "_workHours"), 0);
	}
}
