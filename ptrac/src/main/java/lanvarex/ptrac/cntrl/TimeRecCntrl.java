/*
 * Implements the REST endpoints under the /timerec prefix for time registration and reporting.
 * Each handler first checks the session and the required role with assertSession, which inherits
 * from BaseCntrl. It then converts the transport (Gs) request into domain values through ConvTime
 * and calls the time data manager or the project manager. Finally it converts the domain results
 * back into Gs objects or spreadsheet bytes. Personal endpoints take the user from the session.
 * Group reports merge the records of several groups into one set ordered by record oid before they
 * aggregate. Only getTimeRecordsGroupsAcc uses the inner TimeAccum class, keeping one accumulator
 * per project and user pair.
 */
package lanvarex.ptrac.cntrl;

import com.github.miachm.sods.Sheet;
import com.github.miachm.sods.SpreadSheet;

import io.swagger.v3.oas.annotations.Operation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XInvalidArg;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.IDay;
import lanvarex.ptrac.exif.IDayRecord;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.ITimeDataMgr;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.Time;
import lanvarex.ptrac.exif.XIllegalPeriodFormat;
import lanvarex.ptrac.exif.XIllegalTimeFormat;
import lanvarex.ptrac.gs.ConvProject;
import lanvarex.ptrac.gs.ConvTime;
import lanvarex.ptrac.gs.GsDateRange;
import lanvarex.ptrac.gs.GsDateRangeOids;
import lanvarex.ptrac.gs.GsDateRangeProject;
import lanvarex.ptrac.gs.GsDateRangeUser;
import lanvarex.ptrac.gs.GsDay;
import lanvarex.ptrac.gs.GsDayRecord;
import lanvarex.ptrac.gs.GsPeriod;
import lanvarex.ptrac.gs.GsProject;
import lanvarex.ptrac.gs.GsProjectTime;
import lanvarex.ptrac.gs.GsProjectUserTime;
import lanvarex.ptrac.gs.GsTime;
import lanvarex.ptrac.gs.GsTimeAccum;
import lanvarex.ptrac.gs.GsTimeRecord;
import lanvarex.ptrac.gs.GsTimeTotals;
import lanvarex.ptrac.web.core.ProjectTimeUtils;
import lanvarex.publish.exif.ss.FDocument;
import lanvarex.publish.exif.ss.IDocument;

/**
 * Controller class for timerecord service.
 *
 */
@RestController
@CrossOrigin
public class TimeRecCntrl extends BaseCntrl {

  /**
   * Service path prefix.
   */
  private static final String PREFIX = "/timerec";

  /**
   * Private class for keeping track of time accumulated for a project and user.
   *
   */
  private class TimeAccum {

    /**
     * User oid.
     */
    private final ObjectId _userOid;

    /**
     * Project oid.
     */
    private final ObjectId _projectOid;

    /**
     * Time sum.
     */
    private int _time = 0;

    /**
     * Constructor.
     * 
     * @param oidProject
     * @param oidUser
     */
    TimeAccum(final ObjectId oidProject, final ObjectId oidUser) {
      // Both oids are fixed at construction and only the minute sum changes afterwards, so one
      // instance stands for exactly one project and user pair in the accumulation map.
      this._userOid = oidUser;
      this._projectOid = oidProject;
    }

    /**
     * Add time minutes.
     * 
     * @param min
     */
    void add(final int min) {
      // Minutes are added as a plain int with no range check, so a negative value lowers the sum.
      this._time += min;
    }

    /**
     * Returns the project oid.
     * 
     * @return
     */
    ObjectId getOidProject() {
      return this._projectOid;
    }

    /**
     * Returns the user oid.
     * 
     * @return
     */
    ObjectId getOidUser() {
      return this._userOid;
    }

    /**
     * Returns the time value.
     * 
     * @return
     */
    GsTime getTime() {
      // The int minute sum is wrapped in a Time and converted to transport form on every call. For
      // example, a sum of 150 becomes the GsTime of Time(150).
      return ConvTime.toGsTime(new Time(this._time));
    }
  }

  /**
   * Requires the TIMEREG role and freezes day records of the session user only. The request body
   * carries just a date range, so no other user can be targeted here, unlike thawDaysForUser.
   */
  @Operation(summary = "Freeze period", description = "Freeze the days in a given period for a user.")
  @PostMapping(value = PREFIX + "/freezeDaysForUser", produces = "application/json")
  @ResponseBody
  public void freezeDaysForUser(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRange dateRange) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.TIMEREG);

    final DateRange range = ConvTime.toDateRange(dateRange);
    final ObjectId userOid = super.getUserOid(sessOid);
    // Freezing and thawing share this manager call and differ only in the boolean, true here and
    // false in thawDaysForUser.
    super.getTimeDataMgr().setDayRecordsFrozen(userOid, range, true);
  }

  /**
   * Returns the session user's records for one project in the range. The last flag is false here,
   * while getTimeRecordsProject passes true and then pads missing days.
   */
  @Operation(summary = "Get time records", description = "Generate a personal project report for a given date range.")
  @PostMapping(value = PREFIX + "/getAllTimeRecordsProject", produces = "application/json")
  @ResponseBody
  public GsTimeRecord[] getAllTimeRecordsProject(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRangeProject dateRange) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.TIMEREG);

    final DateRange range = ConvTime.toDateRange(dateRange);
    final ObjectId userOid = super.getUserOid(sessOid);
    final ObjectId projectOid = dateRange.getProjectOid();
    // The project oid comes from the request body and the user from the session, so a caller only
    // ever sees their own records for that project.
    return ConvTime.toGsTimeRecordVector(super.getTimeDataMgr().getTimeRecords(projectOid, userOid, range, false));
  }

  /**
   * Any valid session may call this (role NONE). The period is decided by the time data manager,
   * not by anything in the request.
   */
  @Operation(summary = "Get current period", description = "Service returning the current period.")
  @PostMapping(value = PREFIX + "/getCurrentPeriod", produces = "application/json")
  @ResponseBody
  public GsPeriod getCurrentPeriod(@RequestHeader(name = "Authorization") final String sessOid) throws XAuthorization,
      XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    return ConvTime.toGsPeriod(super.getTimeDataMgr().getCurrentPeriod());
  }

  @Operation(summary = "Get day records for period", description = "Service returning the day records for a period.")
  @PostMapping(value = PREFIX + "/getDayRecords", produces = "application/json")
  @ResponseBody
  public GsDayRecord[] getDayRecords(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRange dateRangeX) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeX);
    final ObjectId userOid = super.getUserOid(sessOid);
    // Day records are read for the session user only, and the converted array keeps the order the
    // manager returns.
    final List<IDayRecord> records = super.getTimeDataMgr().getDayRecords(userOid, dateRange);
    return ConvTime.toGsDayRecordVector(records);
  }

  @Operation(summary = "Get days of period", description = "Service returning the days for a period.")
  @PostMapping(value = PREFIX + "/getDays", produces = "application/json")
  @ResponseBody
  public GsDay[] getDays(@RequestHeader(name = "Authorization") final String sessOid, @RequestBody final GsDateRange dateRangeX)
      throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeX);
    final ObjectId userOid = super.getUserOid(sessOid);
    // The same range is used twice, once to pick the user's calendar and once to select its days.
    final List<IDay> days = super.getTimeDataMgr().getCalendarUser(userOid, dateRange).getDays(dateRange);
    return ConvTime.toGsDayVector(days);
  }

  /**
   * Builds the report in a new in-memory document. The info part is prepared before the detailed
   * part, then the whole document is written to a byte buffer and returned as the response body.
   */
  @Operation(summary = "Returns an Excel document", description = "Returns spread-sheet (Excel xlsx) report for a list of groups in a time range.")
  @PostMapping(value = PREFIX + "/getExcelGroups", produces = "application/octet-stream")
  @ResponseBody
  public byte[] getExcelGroups(@RequestHeader(name = "Authorization", required = true) final String sessOid,
      @RequestBody final GsDateRangeOids dateRange) throws XAuthorization, XSession, SQLException, IOException {

    super.assertSession(sessOid, EUserRole.REPORT_ADMIN);

    final IDocument doc = FDocument.createDocumentExcel();
    final ReportUtilities reportUtil = new ReportUtilities(this);
    reportUtil.prepareInfo(doc, dateRange);
    reportUtil.prepareDetailed(doc, dateRange);
    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    doc.save(outputStream);
    return outputStream.toByteArray();
  }

  @Operation(summary = "Returns an OpenDocument Spreadsheet Document", description = "Returns spread-sheet (OpenDocument ods) report for a list of groups in a time range.")
  @PostMapping(value = PREFIX + "/getOdsGroups", produces = "application/octet-stream")
  @ResponseBody
  public byte[] getOdsGroups(@RequestHeader(name = "Authorization", required = true) final String sessOid,
      @RequestBody final GsDateRangeOids dateRange) throws XAuthorization, XSession, SQLException, IOException {

    super.assertSession(sessOid, EUserRole.REPORT_ADMIN);

    // Produces the same report through the SODS library. The info sheet is appended first, so it
    // becomes the first sheet, followed by the detailed sheets in the order prepareDetailed
    // returns them.
    final SpreadSheet ss = new SpreadSheet();
    final ReportOdsUtilities reportUtil = new ReportOdsUtilities(this);
    Sheet sheet = reportUtil.prepareInfo(dateRange);
    ss.appendSheet(sheet);
    final Sheet[] sheets = reportUtil.prepareDetailed(dateRange);
    for (final Sheet s : sheets) {
      ss.appendSheet(s);
    }
    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // Saving to a ByteArrayOutputStream keeps the whole document in memory, and its bytes become
    // the octet-stream response.
    ss.save(outputStream);
    return outputStream.toByteArray();
  }

  @Operation(summary = "Get period", description = "Service returning period with a specified id.")
  @PostMapping(value = PREFIX + "/getPeriod", produces = "application/json")
  @ResponseBody
  public GsPeriod getPeriod(@RequestHeader(name = "Authorization") final String sessOid, @RequestBody final String id)
      throws XAuthorization, XSession, SQLException, XIllegalPeriodFormat {

    super.assertSession(sessOid, EUserRole.NONE);

    // The raw body string goes through prepString before it is used as a period id. An id the
    // manager cannot read surfaces as the declared XIllegalPeriodFormat.
    final String parsedId = super.prepString(id);
    return ConvTime.toGsPeriod(super.getTimeDataMgr().getPeriod(parsedId));
  }

  @Operation(summary = "Get previous period", description = "Returns a period previous to the one specified.")
  @PostMapping(value = PREFIX + "/getPeriodPrev", produces = "application/json")
  @ResponseBody
  public GsPeriod getPeriodPrev(@RequestHeader(name = "Authorization") final String sessOid, @RequestBody final String id)
      throws XAuthorization, XSession, SQLException, XIllegalPeriodFormat {

    super.assertSession(sessOid, EUserRole.NONE);

    final String parsedId = super.prepString(id);
    // The previous period is found by date, not by id. The code takes the first day of the given
    // period, steps back one day, and asks for the period containing that date. For example, if a
    // period starts on the first of a month, the day before is the last day of the prior month,
    // and that day's period is returned.
    final Date date = super.getTimeDataMgr().getPeriod(parsedId).getDateRange().getFrom().addDays(-1);
    return ConvTime.toGsPeriod(super.getTimeDataMgr().getPeriod(date));
  }

  @Operation(summary = "Get time report for groups", description = "Returns project time report for a list of groups in a time range.")
  @PostMapping(value = PREFIX + "/getProjectTimeReportGroups", produces = "application/json")
  @ResponseBody
  public GsProjectTime[] getProjectTimeReportGroups(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRangeOids dateRangeGs) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.REPORT_ADMIN);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeGs);
    // Sorted set of time records.
    final Set<ITimeRecord> records = new TreeSet<ITimeRecord>((r1, r2) -> r1.getOid().compareTo(r2.getOid()));
    // The TreeSet compares records only by oid. A record returned for more than one listed group,
    // such as one from a user in two of the groups, is therefore kept once, and iteration follows
    // oid order. An empty oid list yields an empty report.
    for (final ObjectId oid : dateRangeGs.getOids()) {
      records.addAll(super.getTimeDataMgr().getTimeRecordsGroup(oid, dateRange));
    }

    // Steps records, applying time totals to corresponding project.
    final List<ITimeRecord> recordsL = new ArrayList<>(records);
    // The de-duplicated records go to ProjectTimeUtils, which builds per-project totals using the
    // user and project managers.
    final ProjectTimeUtils util = new ProjectTimeUtils(super.getUserMgr(), super.getProjectMgr());
    return util.getProjectTimes(recordsL);
  }

  @Operation(summary = "Get time project time", description = "Returns project time for a project for the current user.")
  @PostMapping(value = PREFIX + "/getProjectTimeReportUser", produces = "application/json")
  @ResponseBody
  public GsProjectTime[] getProjectTimeReportUser(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRange dateRangeGs) throws XAuthorization, XSession, SQLException {

    // A plain session is enough because only the session user's own records are read.
    super.assertSession(sessOid, EUserRole.NONE);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeGs);

    // User oid
    final ObjectId userOid = super.getUserOid(sessOid);

    // No group merge is needed here, since a single user's record list already holds each record
    // once.
    final List<ITimeRecord> recordsL = super.getTimeDataMgr().getTimeRecordsUser(userOid, dateRange);
    final ProjectTimeUtils util = new ProjectTimeUtils(super.getUserMgr(), super.getProjectMgr());
    return util.getProjectTimes(recordsL);
  }

  @Operation(summary = "Get project and user report", description = "Returns project and user time report for a list of groups in a time range.")
  @PostMapping(value = PREFIX + "/getProjectUserTimeReportGroups", produces = "application/json")
  @ResponseBody
  public GsProjectUserTime[] getProjectUserTimeReportGroups(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRangeOids dateRangeGs) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.REPORT_ADMIN);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeGs);
    // Sorted set of time records.
    final Set<ITimeRecord> records = new TreeSet<ITimeRecord>((r1, r2) -> r1.getOid().compareTo(r2.getOid()));
    for (final ObjectId oid : dateRangeGs.getOids()) {
      // The group merge is the same as in getProjectTimeReportGroups. Only the final aggregation
      // differs, splitting totals by project and by user.
      records.addAll(super.getTimeDataMgr().getTimeRecordsGroup(oid, dateRange));
    }
    final List<ITimeRecord> recordsL = new ArrayList<>(records);
    final ProjectTimeUtils util = new ProjectTimeUtils(super.getUserMgr(), super.getProjectMgr());
    return util.getProjectUserTimes(recordsL);
  }

  @Operation(summary = "Get project for period/user", description = "Service which returns the projects for a time period for the current user.")
  @PostMapping(value = PREFIX + "/getProjectsPeriodUser", produces = "application/json")
  @ResponseBody
  public GsProject[] getProjectsPeriodUser(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRange dateRangeX) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeX);
    final ObjectId userOid = super.getUserOid(sessOid);
    final List<ITimeRecord> timeRecords = super.getTimeDataMgr().getTimeRecordsUser(userOid, dateRange);
    final List<IProject> projects = new ArrayList<IProject>();
    final IProjectMgr projectMgr = super.getProjectMgr();

    // Project oid set.
    final Set<ObjectId> oidSet = new HashSet<>();
    // Collecting oids in a set first means each project is loaded once even when many records
    // refer to it. The array order follows HashSet iteration and is therefore unspecified.
    for (final ITimeRecord timeRecord : timeRecords) {
      oidSet.add(timeRecord.getProjectOid());
    }

    // Creates projects from project oids.
    for (final ObjectId oid : oidSet) {
      projects.add(projectMgr.getProject(oid));
    }

    return ConvProject.toGsProjectVector(projects);
  }

  @Operation(summary = "Get time object", description = "Return a time object for the given time specification string, null if illegal format. Use prefix 'm' to specify minutes.")
  @PostMapping(value = PREFIX + "/getTimeObject", produces = "application/json")
  @ResponseBody
  public GsTime getTimeObject(@RequestHeader(name = "Authorization") final String sessOid, @RequestBody final String arg)
      throws XAuthorization, XSession {

    super.assertSession(sessOid, EUserRole.NONE);

    // The value stays null when parsing throws XIllegalTimeFormat, so the client gets an empty
    // result instead of an error. Per the endpoint description, an 'm' prefix marks minutes.
    GsTime time = null;
    try {
      final String parsedArg = super.prepString(arg);
      time = ConvTime.toGsTime(new Time(parsedArg));
    } catch (final XIllegalTimeFormat ignore) {
      // Illegal format yields null.
    }
    return time;
  }

  @Operation(summary = "Get periods", description = "Service returning a list of time periods for a year.")
  @PostMapping(value = PREFIX + "/getTimePeriods", produces = "application/json")
  @ResponseBody
  public GsPeriod[] getTimePeriods(@RequestHeader(name = "Authorization") final String sessOid, @RequestBody final Integer year)
      throws XAuthorization, XSession, XInvalidArg, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    // The body is an Integer, so a missing year arrives as null and is rejected explicitly before
    // unboxing.
    if (year == null)
      throw new XInvalidArg("Year must be specified.");

    final Timestamp timestamp = Timestamp.getCurrent();
    final int currentYear = timestamp.getYear();
    final int yearI = year.intValue();
    // Accepted years run from 2000 up to the year after the current one. With current year Y, Y+1
    // passes and Y+2 throws XInvalidArg.
    if (yearI > currentYear + 1 || yearI < 2000)
      throw new XInvalidArg("Year out of range");

    return ConvTime.toGsPeriodVector(super.getTimeDataMgr().getPeriods(year));
  }

  @Operation(summary = "Get time records for a date range", description = "Service which returns the time records for a date range.")
  @PostMapping(value = PREFIX + "/getTimeRecordsDateRange", produces = "application/json")
  @ResponseBody
  public GsTimeRecord[] getTimeRecordsDateRange(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRange dateRangeGs) throws XAuthorization, XSession, SQLException {

    // Needs REPORT_ADMIN because no user is passed to the manager, so the records are not limited
    // to the session user.
    super.assertSession(sessOid, EUserRole.REPORT_ADMIN);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeGs);
    final List<ITimeRecord> records = super.getTimeDataMgr().getTimeRecords(dateRange);

    return ConvTime.toGsTimeRecordVector(records);
  }

  @Operation(summary = "Get time records for groups", description = "Returns project time records for a list of groups in a time range.")
  @PostMapping(value = PREFIX + "/getTimeRecordsGroups", produces = "application/json")
  @ResponseBody
  public GsTimeRecord[] getTimeRecordsGroups(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRangeOids dateRangeGs) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.REPORT_ADMIN);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeGs);
    // Sorted set of time records.
    final Set<ITimeRecord> records = new TreeSet<ITimeRecord>((r1, r2) -> r1.getOid().compareTo(r2.getOid()));
    // This repeats the oid-ordered, de-duplicating group merge used by the other group reports.
    for (final ObjectId oid : dateRangeGs.getOids()) {
      records.addAll(super.getTimeDataMgr().getTimeRecordsGroup(oid, dateRange));
    }

    // Convert records.
    final List<GsTimeRecord> recordL = new ArrayList<>();
    // Records are converted one by one in the set's iteration order, so the array is de-duplicated
    // and sorted by record oid.
    for (final ITimeRecord record : records) {
      recordL.add(ConvTime.toGsTimeRecord(record));
    }

    return recordL.toArray(new GsTimeRecord[recordL.size()]);
  }

  @Operation(summary = "Get time records for groups and periods", description = "Returns project time records for a list of groups in a time range with totals for periods.")
  @PostMapping(value = PREFIX + "/getTimeRecordsGroupsAcc", produces = "application/json")
  @ResponseBody
  public GsTimeAccum[] getTimeRecordsGroupsAcc(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRangeOids dateRangeGs) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.REPORT_ADMIN);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeGs);
    // Sorted set of time records.
    final Set<ITimeRecord> records = new TreeSet<ITimeRecord>((r1, r2) -> r1.getOid().compareTo(r2.getOid()));
    for (final ObjectId oid : dateRangeGs.getOids()) {
      records.addAll(super.getTimeDataMgr().getTimeRecordsGroup(oid, dateRange));
    }

    // Steps records, applying time totals to corresponding project and user.
    final Map<String, TimeAccum> timeMap = new TreeMap<>();
    // Records are grouped under a string key formed by appending the user oid's text to the
    // project oid's text. The TreeMap therefore orders output by that key, which means by project
    // oid text first. For example, records of 60 and 30 minutes for the same project and user
    // share one key and give one entry of 90 minutes.
    for (final ITimeRecord record : records) {
      final String id = record.getProjectOid().toString() + record.getUserOid();
      TimeAccum timeAccum = timeMap.get(id);
      if (timeAccum == null) {
        timeAccum = new TimeAccum(record.getProjectOid(), record.getUserOid());
        timeMap.put(id, timeAccum);
      }
      // Time values are summed as minutes through getValue, the same unit TimeAccum later wraps
      // back into a Time.
      timeAccum.add(record.getTime().getValue());
    }

    // The array is sized from the map and the index walks its values in key order, so each slot is
    // filled exactly once.
    final GsTimeAccum[] accArray = new GsTimeAccum[timeMap.size()];
    int index = 0;
    for (final TimeAccum timeAccum : timeMap.values()) {
      final GsTimeAccum acc = new GsTimeAccum();
      acc.setProjectOid(timeAccum.getOidProject());
      acc.setTime(timeAccum.getTime());
      acc.setUserOid(timeAccum.getOidUser());
      accArray[index] = acc;
      index++;
    }

    return accArray;
  }

  @Operation(summary = "Get time records for project", description = "Service which returns the time records for a project for a period (current user). Returns records for all days even when time is 0.")
  @PostMapping(value = PREFIX + "/getTimeRecordsProject", produces = "application/json")
  @ResponseBody
  public GsTimeRecord[] getTimeRecordsProject(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRangeProject dateRangeX) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeX);
    final ObjectId userOid = super.getUserOid(sessOid);
    final ObjectId projectOid = dateRangeX.getProjectOid();
    final List<ITimeRecord> timeRecords = super.getTimeDataMgr().getTimeRecords(projectOid, userOid, dateRange, true);
    // Days of a closed range without a record of the project get an empty one.
    final Set<Date> recorded = new HashSet<>();
    // Only dates of records that belong to the requested project count as covered.
    timeRecords.forEach(rec -> { if (projectOid.equals(rec.getProjectOid())) recorded.add(rec.getDate()); });
    // Padding happens only when both ends of the range are set, so an open range returns just the
    // stored records. For example, a three-day range with a record on day two gets two new
    // records, for days one and three. These are appended after the stored ones, not merged in
    // date order.
    if (dateRange.getFrom() != null && dateRange.getTo() != null)
      for (Date day = dateRange.getFrom(); day.compareTo(dateRange.getTo()) <= 0; day = day.addDays(1))
        if (!recorded.contains(day)) timeRecords.add(super.getTimeDataMgr().createTimeRecord(day, projectOid, userOid));
    return ConvTime.toGsTimeRecordVector(timeRecords);
  }

  @Operation(summary = "Get time records for current user", description = "Service which returns the time records for a period for the current user.")
  @PostMapping(value = PREFIX + "/getTimeRecordsUser", produces = "application/json")
  @ResponseBody
  public GsTimeRecord[] getTimeRecordsUser(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRange dateRangeX) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeX);
    final ObjectId userOid = super.getUserOid(sessOid);
    // The records span all projects of the session user within the range.
    final List<ITimeRecord> timeRecords = super.getTimeDataMgr().getTimeRecordsUser(userOid, dateRange);
    return ConvTime.toGsTimeRecordVector(timeRecords);
  }

  @Operation(summary = "Get sum/total for current user", description = "Returns the time sum per day and total for a period for the current user.")
  @PostMapping(value = PREFIX + "/getTimeTotalsUser", produces = "application/json")
  @ResponseBody
  public GsTimeTotals getTimeTotalsUser(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRange dateRangeX) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    final DateRange dateRange = ConvTime.toDateRange(dateRangeX);
    final ObjectId userOid = super.getUserOid(sessOid);
    final ITimeDataMgr timeDataMgr = super.getTimeDataMgr();
    final List<ITimeRecord> timeRecords = timeDataMgr.getTimeRecordsUser(userOid, dateRange);

    // Find all days in range.
    Date from = dateRange.getFrom();
    final Date to = dateRange.getTo();
    final List<Date> days = new ArrayList<>();
    int count = 0;
    // The list always starts with the from date, so a range where from equals to yields exactly
    // one day.
    days.add(from);
    // Dates are added until to is reached. The count caps the walk at 4000 added days, which also
    // ends the loop if to lies before from and is never met.
    while (!from.equals(to) && ++count <= 4000) {
      from = from.addDays(1);
      days.add(from);
    }

    // Each distinct project is loaded once so that every record can be checked for the PTO flag.
    final Map<ObjectId, IProject> projects = this.getProjects(timeRecords);

    // Partition records based on day.
    final Map<Date, List<Time>> dateList = new TreeMap<>();
    // ptoMin sums the minutes of records whose project is marked PTO. Those minutes are still
    // counted in the daily sums as well.
    int ptoMin = 0;
    for (final ITimeRecord rec : timeRecords) {
      final Date d = rec.getDate();
      final Time t = rec.getTime();
      if (projects.get(rec.getProjectOid()).isPto()) {
        ptoMin += t.getValue();
      }
      // Times are bucketed per date in a TreeMap so that each day's entries can be looked up while
      // walking the full day list.
      List<Time> dateRecList = dateList.get(d);
      if (dateRecList == null) {
        dateRecList = new ArrayList<Time>();
        dateList.put(d, dateRecList);
      }
      dateRecList.add(t);
    }

    // Create result object.
    final GsTimeTotals totals = new GsTimeTotals();
    totals.setDays(days.toArray(new Date[days.size()]));
    final List<GsTime> dayRecsL = new ArrayList<>();
    Time total = new Time();
    // A day without records contributes a zero Time, so daySum holds one entry per day, aligned
    // with the days array.
    for (final Date date : days) {
      Time timeSum = new Time();
      final List<Time> timeList = dateList.get(date);
      if (timeList != null) {
        for (final Time t : timeList) {
          timeSum = timeSum.add(t);
        }
      }
      dayRecsL.add(ConvTime.toGsTime(timeSum));
      total = total.add(timeSum);
    }
    totals.setDaySum(dayRecsL.toArray(new GsTime[dayRecsL.size()]));
    totals.setTotal(ConvTime.toGsTime(total));

    // Get total to work.
    final List<IDay> workDays = timeDataMgr.getCalendarUser(userOid, dateRange).getDays(dateRange);
    Time schTime = new Time();
    // Scheduled time is the sum of the work hours of the days the user's calendar returns for the
    // range.
    for (final IDay day : workDays) {
      schTime = schTime.add(day.getWorkHours());
    }

    // Get total for clocked time.
    Time totalClock = new Time();
    final List<IDayRecord> dayRecords = timeDataMgr.getDayRecords(userOid, dateRange);
    // Clocked time comes from day records and is independent of the project time records summed
    // above.
    for (final IDayRecord rec : dayRecords) {
      totalClock = totalClock.add(rec.getTime());
    }

    // Adjust total schedule for PTO time
    final Time schTimeAdj = new Time(schTime.getValue() - ptoMin);
    // The reported schedule is reduced by PTO minutes. Take records of 120 (project) and 60 (PTO)
    // minutes on day one and 240 on day three, with 480 scheduled on each of three days. Then
    // daySum is 180, 0 and 240, total is 420, and schTotal is 1440 - 60 = 1380.
    totals.setSchTotal(ConvTime.toGsTime(schTimeAdj));

    // Difference between schedule and total
    final Time diff = total.subtract(schTime);
    final Time diffClock = totalClock.subtract(schTime);
    // Balance compares the recorded total with the unadjusted schedule, giving 420 - 1440 = -1020
    // in that example. diffTime instead adds PTO back to the clocked difference, so 400 clocked
    // minutes give 400 - 1440 + 60 = -980.
    totals.setBalance(ConvTime.toGsTime(diff));
    totals.setTotalClock(ConvTime.toGsTime(totalClock));
    final Time diffTimeAdj = new Time(diffClock.getValue() + ptoMin);
    totals.setDiffTime(ConvTime.toGsTime(diffTimeAdj));
    return totals;
  }

  @Operation(summary = "Get time worked time", description = "Service returning the worked time for a period.")
  @PostMapping(value = PREFIX + "/getWorkedTimePeriod", produces = "application/json")
  @ResponseBody
  public GsTime getWorkedTimePeriod(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsDateRangeUser dateRangeX) throws XAuthorization, XSession, SQLException {

    super.assertSession(sessOid, EUserRole.NONE);

    // A missing userOid in the request means the session user. Naming one's own oid needs no extra
    // role, and only another user's oid triggers the REPORT_ADMIN check.
    ObjectId userOid = dateRangeX.getUserOid();
    if (userOid == null) {
      userOid = super.getUserOid(sessOid);
    } else if (!userOid.equals(super.getUserOid(sessOid))) {
      // Another user's time is read by a report administrator only.
      super.assertSession(sessOid, EUserRole.REPORT_ADMIN);
    }
    final DateRange dateRange = ConvTime.toDateRange(dateRangeX);

    // Get total for clocked time.
    int totalClockMin = 0;
    // Day records without a time are skipped rather than counted, so the result is the plain
    // minute sum of the rest.
    final List<IDayRecord> dayRecords = super.getTimeDataMgr().getDayRecords(userOid, dateRange);
    for (final IDayRecord rec : dayRecords) {
      final Time time = rec.getTime();
      if (time != null) {
        totalClockMin += time.getValue();
      }
    }

    return ConvTime.toGsTime(new Time(totalClockMin));
  }

  @Operation(summary = "", description = "Returns a list of valid years for the user.")
  @PostMapping(value = PREFIX + "/getYearPeriods", produces = "application/json")
  @ResponseBody
  public Integer[] getYearPeriods(@RequestHeader(name = "Authorization") final String sessOid) throws XAuthorization, XSession {

    super.assertSession(sessOid, EUserRole.NONE);

    final Timestamp timestamp = Timestamp.getCurrent();
    final int year = timestamp.getYear();
    // Holds four years, from two before the current year Y to one after it. The index i - year + 2
    // maps Y-2 through Y+1 onto slots 0 through 3.
    final Integer[] years = new Integer[4];
    int i = year - 2;
    while (i <= year + 1) {
      years[i - year + 2] = i;
      i++;
    }
    return years;
  }

  @Operation(summary = "Save day record", description = "Service which saves a day record to the database.")
  @PostMapping(value = PREFIX + "/saveDayRecord", produces = "application/json")
  @ResponseBody
  public void saveDayRecord(@RequestHeader(name = "Authorization") final String sessOid, @RequestBody final GsDayRecord dayRec)
      throws XAuthorization, XSession, SQLException, XIllegalTimeFormat {

    super.assertSession(sessOid, EUserRole.TIMEREG);
    // The day record is built through ConvTime with the time data manager, and that same manager
    // then saves it.
    final IDayRecord record = ConvTime.toDayRecord(super.getTimeDataMgr(), dayRec);
    super.getTimeDataMgr().save(record);
  }

  @Operation(summary = "Save time record", description = "Service which saves a time record to the database.")
  @PostMapping(value = PREFIX + "/saveTimeRecord", produces = "application/json")
  @ResponseBody
  public GsTimeRecord saveTimeRecord(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsTimeRecord timeRecordX) throws XAuthorization, XSession, SQLException, XIllegalTimeFormat, Exception {

    super.assertSession(sessOid, EUserRole.TIMEREG);

    // The owner is always the session user, and any user field in the request is not read.
    final ObjectId userOid = super.getUserOid(sessOid);
    final ITimeDataMgr timeDataMgr = super.getTimeDataMgr();
    final Date date = timeRecordX.getDate();
    final ObjectId projectOid = timeRecordX.getProjectOid();
    // The client's record oid is passed on together with date, project and session user. The
    // response is converted from the saved record, not echoed from the request.
    final ITimeRecord timeRecord = timeDataMgr.createTimeRecord(timeRecordX.getOid(), date, projectOid, userOid);
    timeRecord.setComment(timeRecordX.getComment());
    timeRecord.setTime(this.getTime(timeRecordX));
    timeDataMgr.save(timeRecord);

    return ConvTime.toGsTimeRecord(timeRecord);
  }

  @Operation(summary = "Save time records", description = "Service which saves a vector of time records to the database.")
  @PostMapping(value = PREFIX + "/saveTimeRecords", produces = "application/json")
  @ResponseBody
  public void saveTimeRecords(@RequestHeader(name = "Authorization") final String sessOid,
      @RequestBody final GsTimeRecord[] timeRecordsX) throws XAuthorization, XSession, SQLException, XIllegalTimeFormat, Exception {

    super.assertSession(sessOid, EUserRole.TIMEREG);

    final ObjectId userOid = super.getUserOid(sessOid);
    final ITimeDataMgr timeDataMgr = super.getTimeDataMgr();
    for (final GsTimeRecord rec : timeRecordsX) {
      // Unlike saveTimeRecord, no record oid is passed, so each entry is built only from its date,
      // project and the session user. Entries are saved one at a time in array order.
      final ITimeRecord timeRecord = timeDataMgr.createTimeRecord(rec.getDate(), rec.getProjectOid(), userOid);
      timeRecord.setComment(rec.getComment());
      timeRecord.setTime(this.getTime(rec));
      timeDataMgr.save(timeRecord);
    }
  }

  @Operation(summary = "Save time records", description = "Service which saves a vector of time records to the database.")
  @PostMapping(value = PREFIX + "/thawDaysForUser", produces = "application/json")
  @ResponseBody
  public void thawDaysForUser(@RequestHeader(name = "Authorization") final String sessOid, @RequestBody final GsDateRangeUser dateRange)
      throws XAuthorization, XSession, SQLException, XIllegalTimeFormat {

    // Requires PROJECT_ADMIN and may name any user. Without a user oid in the request, the session
    // user's days are thawed.
    super.assertSession(sessOid, EUserRole.PROJECT_ADMIN);

    final DateRange range = ConvTime.toDateRange(dateRange);
    ObjectId userOid = dateRange.getUserOid();
    if (userOid == null) {
      userOid = super.getUserOid(sessOid);
    }
    super.getTimeDataMgr().setDayRecordsFrozen(userOid, range, false);
  }

  /**
   * Returns the projects referenced by the given time records, keyed by project oid.
   * 
   * @param timeRecords Time records.
   * @return projects
   */
  private Map<ObjectId, IProject> getProjects(final List<ITimeRecord> timeRecords) throws SQLException {

    // Keys are taken from each loaded project's own oid, and getTimeTotalsUser looks projects up
    // by the records' project oids.
    final Map<ObjectId, IProject> map = new HashMap<>();
    final IProjectMgr projectMgr = super.getProjectMgr();

    // Project oid set.
    final Set<ObjectId> oidSet = new HashSet<>();
    for (final ITimeRecord timeRecord : timeRecords) {
      oidSet.add(timeRecord.getProjectOid());
    }

    // Create projects from project oids.
    for (final ObjectId oid : oidSet) {
      // Each distinct project oid causes exactly one manager lookup.
      final IProject project = projectMgr.getProject(oid);
      map.put(project.getOid(), project);
    }

    return map;
  }

  /**
   * Return time object for the given time.
   * 
   * @param rec
   * @return
   */
  private Time getTime(final GsTimeRecord rec) throws XIllegalTimeFormat {
    // The transport time is turned into a domain Time through its constructor, and the declared
    // XIllegalTimeFormat propagates to both save endpoints.
    return new Time(rec.getTime().getTime());
  }
}
