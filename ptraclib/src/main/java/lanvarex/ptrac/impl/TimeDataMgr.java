/*
 * Creates, reads and stores time records, day records and calendars, and works out reporting
 * periods. Reads pass their date range through getRange, so a null range or an open end becomes
 * the fixed first or last date, and a year of 0 or less becomes the whole span. Time records are
 * matched by project, user and day: save and importRecord look up the stored record with these
 * three values before they insert, update or delete. Period methods read the configured period
 * type on each call and fall back to weeks when it cannot be read.
 */
package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.EPeriodType;
import lanvarex.ptrac.exif.ICalendar;
import lanvarex.ptrac.exif.IDay;
import lanvarex.ptrac.exif.IDayRecord;
import lanvarex.ptrac.exif.IPeriod;
import lanvarex.ptrac.exif.ITimeDataExpImp;
import lanvarex.ptrac.exif.ITimeDataMgr;
import lanvarex.ptrac.exif.ITimeDataMgrCache;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.SrCalendar;
import lanvarex.ptrac.exif.SrTimeRecord;
import lanvarex.ptrac.exif.Time;
import lanvarex.ptrac.exif.XIllegalPeriodFormat;
import lanvarex.ptrac.exif.XImport;

/**
 * Time records, day records, calendars and periods, over the shared time data and calendar
 * storages. A missing range or range end is unbounded.
 */
public class TimeDataMgr extends ManagerBase implements ITimeDataMgr {

	// Stand-ins for the open ends of a date range.
	private static final Date FIRST = Date.getDate(1900, 1, 1);
	private static final Date LAST = Date.getDate(9999, 12, 31);

	/**
	 * Holds time and day records; calendars, projects and users are fetched from the model manager
	 * on each use.
	 */
	private final TimeDataStorage _storage;

	TimeDataMgr(final ModelMgr m) throws SQLException {
		super(m);
		_storage = m.getTimeDataStorage();
	}

	@Override
	public ITimeDataMgrCache createCache() {
		return new TimeDataMgrCache(getModelMgr());
	}

	@Override
	public Calendar createCalendar() {
		return new Calendar(getModelMgr());
	}

	/**
	 * A calendar of the same name is replaced, holidays of all years included.
	 */
	@Override
	public void createCalendar(final SrCalendar srCalendar, final IOutputListener statusListener, final IOutputListener errorListener) throws Exception {

		// A stored calendar of this name, loaded over the unbounded range, is filled from the
		// import; a new one is created only when none exists, and year 0 in save also means the
		// unbounded range.
		Calendar calendar = getModelMgr().getCalendarStorage().getCalendar(null, srCalendar.getName(), getRange(null));

		if (calendar == null) {
			calendar = createCalendar();
		}
		SrCalendar.toCalendar(this, srCalendar, calendar);
		save(calendar, 0, null);
		getOutput(statusListener).println("Saved calendar: " + calendar.getName());
	}

	@Override
	public IDay createDay(final Date date, final boolean holiday, final Time time, final String comment) {
		return new Day(date, holiday, time, comment);
	}

	@Override
	public IDayRecord createDayRecord(final ObjectId userOid, final Date date) {

		final DayRecord record = new DayRecord(getModelMgr());
		record.setUserOid(userOid);
		record.setDate(date);
		return record;
	}

	@Override
	public ITimeRecord createTimeRecord(final Date date, final ObjectId projectOid, final ObjectId userOid) {
		// The null object id leaves the record new; save finds a stored one by project, user and
		// date anyway.
		return createTimeRecord(null, date, projectOid, userOid);
	}

	@Override
	public ITimeRecord createTimeRecord(final ObjectId recordOid, final Date date, final ObjectId projectOid, final ObjectId userOid) {

		final TimeRecord record = new TimeRecord(getModelMgr());
		record.setOid(recordOid);
		record.setDate(date);
		record.setProjectOid(projectOid);
		record.setUserOid(userOid);
		return record;
	}

	/**
	 * Imports a record of the given user; an existing record of the project and day is updated.
	 */
	@Override
	public void createTimeRecord(final IUser user, final SrTimeRecord srRecord, final IOutputListener statusListener, final IOutputListener errorListener) throws Exception {

		// Projects are matched by name, deleted ones included; an import through this method
		// always overwrites a stored record of the same day.
		final Project project = getModelMgr().getProjectStorage().getProject(srRecord.getProject());

		if (project == null) {
			throw new XImport("Unknown project: " + srRecord.getProject());
		}
		importRecord(project.getOid(), user.getOid(), srRecord, true, getOutput(statusListener));
	}

	@Override
	public void createTimeRecord(final ITimeDataMgrCache importCache, final SrTimeRecord srRecord, final boolean allowUpdate, final IOutputListener statusListener, final IOutputListener errorListener) throws XImport {

		try {
			// The cache must come from createCache; any other implementation fails this cast.
			final TimeDataMgrCache cache = (TimeDataMgrCache) importCache;
			final User user = cache.getUser(srRecord.getUserId());
			final Project project = cache.getProject(srRecord.getProject());

			// Both names are resolved through the cache, so a name repeated in one import reaches
			// the database only once.
			if (user == null || project == null) {
				throw new XImport("Unknown user or project: " + srRecord.getUserId() + ", " + srRecord.getProject());
			}
			importRecord(project.getOid(), user.getOid(), srRecord, allowUpdate, getOutput(statusListener));

		} catch (final SQLException e) {
			throw new XImport("Failed saving time record of " + srRecord.getUserId() + " on " + srRecord.getDate(), e);
		}
	}

	@Override
	public void deleteCalendar(final ObjectId calendarOid) throws SQLException {
		getModelMgr().getCalendarStorage().deleteCalendar(calendarOid);
	}

	@Override
	public ICalendar getCalendar(final ObjectId calendarOid, final DateRange range) throws SQLException {
		return getModelMgr().getCalendarStorage().getCalendar(calendarOid, null, getRange(range));
	}

	@Override
	public ICalendar getCalendar(final String name, final DateRange range) throws SQLException {
		return getModelMgr().getCalendarStorage().getCalendar(null, name, getRange(range));
	}

	/**
	 * A user without a (stored) calendar gets a new empty one: no work hours and no holidays.
	 */
	@Override
	public ICalendar getCalendarUser(final ObjectId userOid, final DateRange range) throws SQLException {

		final User user = getModelMgr().getUserStorage().getUser(userOid);
		ICalendar calendar = null;

		if (user != null && user.getCalendarOid() != null) {
			calendar = getCalendar(user.getCalendarOid(), range);
		}
		// This also covers an unknown user and a stored calendar id that no longer finds a
		// calendar; the new calendar is not saved.
		return (calendar != null) ? calendar : createCalendar();
	}

	@Override
	public List<ICalendar> getCalendars(final int year) throws SQLException {
		// getYearRange turns year 0 or less into the unbounded range, so getCalendars(0) reads
		// over all dates.
		return new ArrayList<>(getModelMgr().getCalendarStorage().getCalendars(getYearRange(year)));
	}

	@Override
	public IPeriod getCurrentPeriod() {
		return getPeriod(Date.getCurrent(), getPeriodType());
	}

	@Override
	public List<IDayRecord> getDayRecords(final ObjectId userOid, final DateRange dateRange) throws SQLException {
		return new ArrayList<>(_storage.getDayRecords(userOid, getRange(dateRange)));
	}

	@Override
	public IPeriod getPeriod(final Date date) {
		return getPeriod(date, getPeriodType());
	}

	@Override
	public IPeriod getPeriod(final String periodData) throws XIllegalPeriodFormat {
		return Period.getPeriod(periodData);
	}

	@Override
	public List<IPeriod> getPeriods(final int year) {

		final List<IPeriod> periods = new ArrayList<>();
		final EPeriodType type = getPeriodType();

		// Probing days 1, 11 and 21 of each month reaches every period of these types: months give
		// 12 periods, half months 24 (days 1 and 11 fall in the first half, day 21 in the second),
		// and ten-day periods 36.
		if (type == EPeriodType.HALF_MONTH || type == EPeriodType.TEN_DAYS || type == EPeriodType.MONTH) {
			for (int month = 1; month <= 12; month++) {
				for (int day = 1; day <= 21; day += 10) {
					// Day 1, 11, 21 of each month; a period starting there is added once.
					final Period period = getPeriod(Date.getDate(year, month, day), type);
					// Only the last added period is compared, which is enough because the probes
					// run in date order.
					if (periods.isEmpty() || !periods.get(periods.size() - 1).getId().equals(period.getId())) {
						periods.add(period);
					}
				}
			}
		}
		else {
			// All other types, weeks included, list one week period per week number of the year.
			for (int week = 1; week <= Date.getNumberOfWeeks(year); week++) {
				periods.add(Period.getPeriodWeek(year, week));
			}
		}
		return periods;
	}

	@Override
	public ITimeDataExpImp getTimeDataExpImp(final IOutputListener statusListener, final IOutputListener errorListener) {
		return new TimeDataExpImp(getModelMgr(), getOutput(statusListener), getOutput(errorListener));
	}

	@Override
	public ITimeRecord getTimeRecord(final ObjectId projectOid, final ObjectId userOid, final Date date) throws SQLException {
		return _storage.getTimeRecord(projectOid, userOid, date);
	}

	@Override
	public List<ITimeRecord> getTimeRecords(final ObjectId projectOid, final ObjectId userOid, final DateRange dateRange, final boolean includeChildren) throws SQLException {

		final DateRange range = getRange(dateRange);
		final List<ITimeRecord> records = new ArrayList<>(_storage.getTimeRecords(projectOid, userOid, range));

		if (includeChildren) {
			// getDescendants leaves out the project itself, so its own records are not added
			// twice; each descendant costs one more storage query with the same user and range.
			for (final ObjectId oid : ProjectMgr.getDescendants(projectOid, getModelMgr().getProjectStorage().getProjects())) {
				records.addAll(_storage.getTimeRecords(oid, userOid, range));
			}
		}
		return records;
	}

	@Override
	public List<ITimeRecord> getTimeRecords(final DateRange dateRange) throws SQLException {
		return new ArrayList<>(_storage.getTimeRecords(getRange(dateRange)));
	}

	@Override
	public List<ITimeRecord> getTimeRecordsGroup(final ObjectId groupId, final DateRange dateRange) throws SQLException {
		return new ArrayList<>(_storage.getTimeRecordsGroup(groupId, getRange(dateRange)));
	}

	@Override
	public List<ITimeRecord> getTimeRecordsProject(final ObjectId projectId, final DateRange dateRange) throws SQLException {
		return new ArrayList<>(_storage.getTimeRecordsProject(projectId, getRange(dateRange)));
	}

	@Override
	public List<ITimeRecord> getTimeRecordsUser(final ObjectId userId, final DateRange dateRange) throws SQLException {
		return new ArrayList<>(_storage.getTimeRecordsUser(userId, getRange(dateRange)));
	}

	@Override
	public void save(final ICalendar calendar, final int year, final ObjectId usedBy) throws SQLException {
		getModelMgr().getCalendarStorage().save((Calendar) calendar, getYearRange(year));
	}

	/**
	 * There is one record per project, user and day, found by these: a record with time is
	 * inserted or updated, one without time deletes the stored one. Returns FALSE when a record
	 * without time has nothing to delete.
	 */
	@Override
	public boolean save(final ITimeRecord timeRecord) throws SQLException {

		final TimeRecord record = (TimeRecord) timeRecord;
		// The lookup goes by project, user and date, not by the record's object id, so a record
		// built by createTimeRecord with a null id still finds the stored one.
		final TimeRecord stored = _storage.getTimeRecord(record.getProjectOid(), record.getUserOid(), record.getDate());

		if (stored == null) {
			if (!record.hasTime()) {
				return false;
			}
			_storage.registerTimeRecord(record);
		}
		else if (record.hasTime()) {
			// Copying the stored id makes the update hit the existing row.
			record.setOid(stored.getOid());
			_storage.updateTimeRecord(record);
		}
		else {
			_storage.deleteTimeRecord(stored.getOid(), false);
			// Clearing the id marks the record as no longer stored, so saving it again with time
			// inserts a new row.
			record.setOid(null);
		}
		return true;
	}

	@Override
	public void save(final IDayRecord day) throws SQLException {
		_storage.saveDayRecord((DayRecord) day);
	}

	@Override
	public void setDayRecordsFrozen(final ObjectId userOid, final DateRange dateRange, final boolean frozen) throws SQLException {
		_storage.setDayRecordsFrozen(userOid, getRange(dateRange), frozen);
	}

	/**
	 * Returns the period of the given type that holds the date; weeks for an unknown type.
	 */
	private static Period getPeriod(final Date date, final EPeriodType type) {

		final int day = date.getDay();

		switch (type) {
			// Days 1 to 14 form the first half and day 15 to the month's end the second.
			case HALF_MONTH: return Period.getPeriodFD(date.getYear(), date.getMonth(), (day < 15) ? 1 : 2);
			// (day + 9) / 10 gives 1 for days 1 to 10, 2 for days 11 to 20 and 3 for days 21 to
			// 30; day 31 gives 4, which min caps at 3 so it joins the last period.
			case TEN_DAYS: return Period.getPeriodTEN(date.getYear(), date.getMonth(), Math.min(3, (day + 9) / 10));
			case MONTH: return Period.getPeriodMO(date.getYear(), date.getMonth());
			default:
				// The ISO week belongs to the year of its Thursday.
				final Date monday = date.addDays(1 - date.getWeekDay());
				final int year = monday.addDays(3).getYear();
				// Week numbers count up from 1 until that week's first day equals the Monday;
				// using the Thursday's year puts a week that spans a year end in the year that
				// holds at least four of its days.
				int week = 1;
				while (!Date.getDateFromWeek(year, week, 1).equals(monday)) {
					week++;
				}
				return Period.getPeriodWeek(year, week);
		}
	}

	/**
	 * The configured period type; weeks if the configuration cannot be read.
	 */
	private EPeriodType getPeriodType() {

		try {
			// Read through the model manager on every call rather than kept in a field.
			return getModelMgr().getConfiguration().getPeriodType();
		} catch (final SQLException e) {
			Log.error("Reading the period type", e);
			return EPeriodType.WEEK;
		}
	}

	private static DateRange getRange(final DateRange range) {

		// Example: a range with a start date and no end becomes that start to LAST, and a null
		// range becomes FIRST to LAST, so storage queries never get a null bound.
		final Date from = (range != null && range.getFrom() != null) ? range.getFrom() : FIRST;
		final Date to = (range != null && range.getTo() != null) ? range.getTo() : LAST;
		return new DateRange(from, to);
	}

	private static DateRange getYearRange(final int year) {
		// Year 0 or less, as used by the exports and calendar saves, means every year.
		return getRange((year > 0) ? DateRange.getYearRange(year) : null);
	}

	/**
	 * Inserts the imported record, or updates the stored one of the project, user and day if
	 * allowed.
	 */
	private void importRecord(final ObjectId projectOid, final ObjectId userOid, final SrTimeRecord srRecord, final boolean allowUpdate, final IOutputListener output) throws SQLException {

		// The stored record of this project, user and day decides between insert and update, as in
		// save.
		final TimeRecord stored = _storage.getTimeRecord(projectOid, userOid, srRecord.getDate());

		if (stored == null) {
			// A new record takes its time, comment and frozen flag from the import, with a null
			// id.
			_storage.registerTimeRecord(new TimeRecord(getModelMgr(), null, projectOid, userOid, srRecord.getDate(), srRecord.getTime().getValue(), srRecord.getComment(), srRecord.isFrozen()));
		}
		else if (allowUpdate) {
			// An update changes only the time and the comment, so the stored frozen flag is kept.
			stored.setTime(srRecord.getTime());
			stored.setComment(srRecord.getComment());
			_storage.updateTimeRecord(stored);
		}
		else {
			output.println("Kept stored time record of " + srRecord.getUserId() + " on " + srRecord.getDate());
			// Returning here skips the saved message below, so each record logs exactly one line.
			return;
		}
		output.println("Saved time record of " + srRecord.getUserId() + " on " + srRecord.getDate());
	}
}
