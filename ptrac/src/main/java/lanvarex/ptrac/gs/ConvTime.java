package lanvarex.ptrac.gs;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.sweble.wikitext.engine.EngineException;
import org.sweble.wikitext.parser.parser.LinkTargetException;

import lanvarex.lib.log.Log;
import lanvarex.lib.macro.XMacroInvalid;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.ICalendar;
import lanvarex.ptrac.exif.IDay;
import lanvarex.ptrac.exif.IDayRecord;
import lanvarex.ptrac.exif.IPeriod;
import lanvarex.ptrac.exif.ITimeDataMgr;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.Time;
import lanvarex.ptrac.exif.WeekDay;
import lanvarex.ptrac.exif.XIllegalTimeFormat;
import lanvarex.ptrac.web.markup.MarkupHandler;

/**
 * Container for all time related data conversion methods.
 *
 */
public class ConvTime {

  /**
   * Private so the class is used only through its static methods.
   */
  private ConvTime() {
  }

  /**
   * Converts the GIP stub calendar ({@link GsCalendar}) into a internal one
   * (({@link ICalendar}).
   * 
   * @param gs
   *          A single calendar to convert.
   * @param cal
   *          Target calendar.
   * @throws SQLException
   *           Converting a calendar involves holidays so the database is
   *           involved.
   */
  public static void toCalendar(GsCalendar gs, ICalendar cal) throws SQLException {
    // Every weekday is overwritten, so each GsTime in gs must be non-null or toTime throws.
    cal.setDescription(gs.getDescription());
    cal.setName(gs.getName());
    cal.setWorkHours(WeekDay.MONDAY, toTime(gs.getWhMon()));
    cal.setWorkHours(WeekDay.TUESDAY, toTime(gs.getWhTue()));
    cal.setWorkHours(WeekDay.WEDNESDAY, toTime(gs.getWhWed()));
    cal.setWorkHours(WeekDay.THURSDAY, toTime(gs.getWhThu()));
    cal.setWorkHours(WeekDay.FRIDAY, toTime(gs.getWhFri()));
    cal.setWorkHours(WeekDay.SATURDAY, toTime(gs.getWhSat()));
    cal.setWorkHours(WeekDay.SUNDAY, toTime(gs.getWhSun()));
    // Holidays replace the calendar's set, and each one is created through the database via
    // toIDay.
    cal.setHolidays(toIDayVector(gs.getHolidays()));
  }

  /**
   * Converts the GIP stub date range ({@link GsDateRange}) into a internal one
   * (({@link DateRange}).
   * 
   * @param gs
   *          A single {@link DateRange} to convert.
   * @return Converted date range.
   */
  public static DateRange toDateRange(GsDateRange gs) {
    return new DateRange(gs.getFrom(), gs.getTo());
  }

  /**
   * Creates a new {@link IDayRecord} instance based on the data in the GIP
   * stub.
   * 
   * @param tm
   *          Time data manager to use.
   * @param rec
   *          The day record to convert.
   * @return Converted data.
   * @throws XIllegalTimeFormat
   *           Invalid time format. Thrown also if the record does not specify
   *           a correct time format.
   */
  public static IDayRecord toDayRecord(ITimeDataMgr tm, GsDayRecord rec) throws XIllegalTimeFormat {
    // The record comes from the manager and is tied to the user and date; only comment and time
    // are copied afterwards.
    IDayRecord ir = tm.createDayRecord(rec.getUserOid(), rec.getDate());
    ir.setComment(rec.getComment());
    // A time string in the wrong format throws XIllegalTimeFormat, leaving the created record half
    // filled.
    ir.setTime(new Time(rec.getTime()));
    return ir;
  }

  /**
   * Converts the internal calendar ({@link ICalendar}) into a GIP stub one
   * (({@link GsCalendar}).
   * 
   * @param cal
   *          The calendar to convert.
   * @param year
   *          What year the values are for. Needed because holidays are
   *          specific for a year.
   * @return Converted calendar data.
   * @throws SQLException
   *           Converting data must access the database in order to translate
   *           holiday nicknames into the associates date.
   */
  public static GsCalendar toGsCalendar(ICalendar cal, int year) throws SQLException {
    GsCalendar gs = new GsCalendar();
    gs.setDescription(cal.getDescription());
    gs.setName(cal.getName());
    gs.setOid(cal.getOid());
    gs.setWhMon(toGsTime(cal.getWorkHours(WeekDay.MONDAY)));
    gs.setWhTue(toGsTime(cal.getWorkHours(WeekDay.TUESDAY)));
    gs.setWhWed(toGsTime(cal.getWorkHours(WeekDay.WEDNESDAY)));
    gs.setWhThu(toGsTime(cal.getWorkHours(WeekDay.THURSDAY)));
    gs.setWhFri(toGsTime(cal.getWorkHours(WeekDay.FRIDAY)));
    gs.setWhSat(toGsTime(cal.getWorkHours(WeekDay.SATURDAY)));
    gs.setWhSun(toGsTime(cal.getWorkHours(WeekDay.SUNDAY)));
    // Holidays are resolved for the given year only, so the result is valid for that year alone.
    gs.setHolidays(toGsDayVector(cal.getHolidays(year)));
    gs.setYear(year);
    return gs;
  }

  /**
   * Converts an internal vector of calendars into a corresponding vector of
   * GIP stub calendars.
   * 
   * @param cals
   *          Calendars to convert.
   * @param year
   *          What year the values are for. Needed because holidays are
   *          specific for a year.
   * @return Converted calendars.
   * @throws SQLException
   *           Converting data must access the database in order to translate
   *           holiday nicknames into the associates date.
   */
  public static GsCalendar[] toGsCalendarVector(List<ICalendar> cals, int year) throws SQLException {
    GsCalendar[] vec = new GsCalendar[cals.size()];
    for (int i = 0, max = cals.size(); i < max; i++) {
      vec[i] = toGsCalendar(cals.get(i), year);
    }
    return vec;
  }

  /**
   * Converts the internal date range ({@link DateRange}) into a GIP stub one
   * (({@link GsDateRange}).
   * 
   * @param dr
   *          The date range to convert.
   * @return Converted data.
   */
  public static GsDateRange toGsDateRange(DateRange dr) {
    GsDateRange g = new GsDateRange();
    g.setFrom(dr.getFrom());
    g.setTo(dr.getTo());
    return g;
  }

  /**
   * Converts the internal day ({@link IDay}) into a GIP stub one
   * (({@link GsDay}).
   * 
   * @param d
   *          The day to convert.
   * @return Converted data.
   */
  public static GsDay toGsDay(IDay d) {
    GsDay gd = new GsDay();
    gd.setComment(d.getComment());
    gd.setDate(d.getDate());
    gd.setHoliday(d.isHoliday());
    gd.setShortName(d.getShortName());
    gd.setWorkHours(toGsTime(d.getWorkHours()));
    return gd;
  }

  /**
   * Converts the internal day record ({@link IDayRecord}) into a GIP stub one
   * (({@link GsDayRecord}).
   * 
   * @param tr
   *          The day record to convert.
   * @return Converted data.
   */
  public static GsDayRecord toGsDayRecord(IDayRecord tr) {
    final String comment = tr.getComment();
    String html = "";
    // Blank or null comments skip markup rendering and leave commentHtml as an empty string.
    if (comment != null && !comment.isBlank()) {
      MarkupHandler mh = new MarkupHandler();
      try {
        html = mh.fromMarkupToHtml(comment);
      } catch (IOException | EngineException | LinkTargetException e) {
        // A rendering failure puts the exception text in commentHtml instead of failing the whole
        // conversion.
        html = e.toString();
      }
    }
    
    GsDayRecord rec = new GsDayRecord();
    // The raw markup is sent as well as the HTML so the client can still edit the original
    // comment.
    rec.setComment(tr.getComment());
    rec.setCommentHtml(html);
    rec.setFrozen(tr.isFrozen());
    rec.setDate(tr.getDate());
    rec.setOid(tr.getOid());
    rec.setUserOid(tr.getUserOid());
    Time t = tr.getTime();
    // A record with no time is sent with a null time instead of a zero clock time.
    if (t != null) {
      rec.setTime(t.toClockTime());
    } else {
      rec.setTime(null);
    }

    return rec;
  }

  /**
   * Converts a list of internal day records ({@link IDayRecord}) into a vector
   * of GIP stub ({@link GsDayRecord}).
   * 
   * @param recs
   *          The list of records to convert.
   * @return Converted vector of records.
   */
  public static GsDayRecord[] toGsDayRecordVector(List<IDayRecord> recs) {
    GsDayRecord[] vec = new GsDayRecord[recs.size()];
    for (int i = 0, max = recs.size(); i < max; i++) {
      vec[i] = toGsDayRecord(recs.get(i));
    }
    return vec;
  }

  /**
   * Converts a list of internal days ({@link IDay}) into a vector of GIP stub
   * days ({@link GsDay}).
   * 
   * @param days
   *          The list of days to convert.
   * @return Converted vector of days.
   */
  public static GsDay[] toGsDayVector(List<IDay> days) {
    GsDay[] vec = new GsDay[days.size()];
    for (int i = 0, max = days.size(); i < max; i++) {
      vec[i] = toGsDay(days.get(i));
    }
    return vec;
  }

  /**
   * Converts a date period into an transportable one.
   * 
   * @param p
   *          The period to convert.
   * @return Converted period.
   */
  public static GsPeriod toGsPeriod(IPeriod p) {
    GsPeriod period = new GsPeriod();
    period.setDateRange(toGsDateRange(p.getDateRange()));
    period.setName(p.getName());
    period.setId(p.getId());
    return period;
  }

  /**
   * Converts a list of date periods into a transportable one.
   * 
   * @param period
   *          Periods to convert.
   * @return Converted periods.
   */
  public static GsPeriod[] toGsPeriodVector(List<IPeriod> period) {
    GsPeriod[] vec = new GsPeriod[period.size()];
    // Sized from vec.length, which equals period.size(), so both bounds agree.
    for (int i = 0, max = vec.length; i < max; i++) {
      vec[i] = toGsPeriod(period.get(i));
    }
    return vec;
  }

  /**
   * Converts the internal time ({@link Time}) into a GIP stub one
   * ({@link GsTime}).
   * 
   * @param time
   *          Time to convert.
   * @return Converted time.
   */
  public static GsTime toGsTime(Time time) {
    GsTime t = new GsTime();
    // The same duration goes out in several forms: decimal hours, clock text and total minutes,
    // e.g. 90 minutes is 1.5 hours.
    t.setDecimalHours(time.toDecimalTime());
    t.setHourMinutes(time.toClockTime());
    // getMinutes() on the way back reads this field, so it is the value that round-trips through
    // toTime.
    t.setMinutes(time.getValue());
    t.setTime(time.toClockTime());
    return t;
  }

  /**
   * Converts a time record into a GIP stub record.
   * 
   * @param tr
   *          The time record to convert.
   * @return Converted time record.
   */
  public static GsTimeRecord toGsTimeRecord(ITimeRecord tr) {
    GsTimeRecord rec = new GsTimeRecord();
    final String comment = tr.getComment();
    // Comments of six characters or fewer skip macro expansion, and commentExp stays unset.
    if (comment != null && comment.length() > 6) {
      try {
        rec.setCommentExp(FModelMgr.getModelMgr().getConfigurationMgr().getMacroHandler().process(comment));
      } catch (SQLException | XMacroInvalid e) {
        // A failed expansion is only logged; the record still converts with the raw comment and no
        // commentExp.
        Log.error("Failed expanding macro: " + comment, e);
      }
    }
    rec.setComment(comment);
    rec.setDate(tr.getDate());
    rec.setOid(tr.getOid());
    rec.setProjectOid(tr.getProjectOid());
    rec.setTime(toGsTime(tr.getTime()));
    rec.setUserOid(tr.getUserOid());
    rec.setFrozen(tr.isFrozen());
    return rec;
  }

  /**
   * Converts a list of internal time records ({@link ITimeRecord}) into a
   * vector of GIP stub ({@link GsTimeRecord}).
   * 
   * @param recs
   *          The list of records to convert.
   * @return Converted vector of records.
   */
  public static GsTimeRecord[] toGsTimeRecordVector(List<ITimeRecord> recs) {
    GsTimeRecord[] vec = new GsTimeRecord[recs.size()];
    for (int i = 0, max = recs.size(); i < max; i++) {
      vec[i] = toGsTimeRecord(recs.get(i));
    }
    return vec;
  }

  /**
   * Converts the GIP stub day ({@link GsDay}) into a internal one
   * (({@link IDay}).
   * 
   * @param gs
   *          A single day to convert.
   * @return Converted day.
   * @throws SQLException
   *           Converting to internal format involves storing day info to the
   *           database.
   */
  public static IDay toIDay(GsDay gs) throws SQLException {
    // Holiday work hours are always created as new Time(), ignoring any work hours sent in gs.
    return FModelMgr.getModelMgr().getTimeDataMgr()
        .createDay(gs.getDate(), gs.isHoliday(), new Time(), gs.getComment());
  }

  /**
   * Converts the GIP array ({@link GsDay} of days into a internal list one.
   * 
   * @param days
   *          A vector of day to convert.
   * @return Converted vector.
   * @throws SQLException
   *           Converting each single day involves the database.
   */
  public static List<IDay> toIDayVector(GsDay[] days) throws SQLException {
    List<IDay> out = new ArrayList<>(days.length);
    // A null array throws; an empty one gives an empty list.
    for (GsDay d : days) {
      out.add(toIDay(d));
    }
    return out;
  }

  /**
   * Converts a GIP stub time ({@link GsTime}) into the internal one
   * (({@link Time}).
   * 
   * @param gs
   *          A time to convert.
   * @return Converted time.
   */
  public static Time toTime(GsTime gs) {
    // Only minutes are read; decimalHours and the clock strings in GsTime are ignored.
    return new Time(gs.getMinutes());
  }
}
