package lanvarex.ptrac.exif;

import java.sql.SQLException;
import java.util.List;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;

/**
 * Interface to time-data management.
 */
public interface ITimeDataMgr
{
	/**
	 * Create an import cache.
	 * 
	 * @return The cache
	 * @throws SQLException SQL error
	 */
	ITimeDataMgrCache createCache() throws SQLException;

	/**
	 * Create a new calendar.
	 * 
	 * @return The new calendar
	 */
	ICalendar createCalendar();

	/**
	 * Add or update the given calendar.
	 * 
	 * @param calendar Calendar containing the days.
	 * @param statusListener Status output listener
	 * @param errorListener Error output listener
	 * @throws Exception Save error
	 */
	void createCalendar(SrCalendar calendar, IOutputListener statusListener, IOutputListener errorListener) throws Exception;

	/**
	 * Creates a new unstored day.
	 * 
	 * @param date Target date
	 * @param holiday Day holiday state
	 * @param time Day time, may be NULL if not set
	 * @param comment Day comment, may be NULL if not set
	 * @return The unstored day
	 */
	IDay createDay(Date date, boolean holiday, Time time, String comment);

	/**
	 * Creates a new unstored day record.
	 * 
	 * @param userOid User object identifier
	 * @param date Target date
	 * @return The unstored day record instance
	 */
	IDayRecord createDayRecord(ObjectId userOid, Date date);

	/**
	 * Creates a new unstored time recording.
	 * 
	 * @param date Target date
	 * @param projectOid Project object identifier
	 * @param userOid User object identifier
	 * @return The unstored time recording instance
	 */
	ITimeRecord createTimeRecord(Date date, ObjectId projectOid, ObjectId userOid);

	/**
	 * Creates a new unstored time recording.
	 * 
	 * @param recordOid Time record object identifier, optional
	 * @param date Target date
	 * @param projectOid Project object identifier
	 * @param userOid User object identifier
	 * @return The unstored time recording instance
	 */
	ITimeRecord createTimeRecord(ObjectId recordOid, Date date, ObjectId projectOid, ObjectId userOid);

	/**
	 * Create the given time record for the given user.
	 * 
	 * @param user User
	 * @param timeRecord Time record
	 * @param statusListener Status output listener
	 * @param errorListener Error output listener
	 * @throws Exception Create error
	 */
	void createTimeRecord(IUser user, SrTimeRecord timeRecord, IOutputListener statusListener, IOutputListener errorListener) throws Exception;

	/**
	 * Create the given time record using the given import cache.
	 * 
	 * @param importCache Import cache
	 * @param timeRecord The time record
	 * @param allowUpdate Update or replace unset data
	 * @param statusListener Status output listener
	 * @param errorListener Error output listener
	 * @throws XImport Create error
	 */
	void createTimeRecord(ITimeDataMgrCache importCache, SrTimeRecord timeRecord, boolean allowUpdate, IOutputListener statusListener, IOutputListener errorListener) throws XImport;

	/**
	 * Deletes the given calendar.
	 *
	 * @param calendarOid Calendar object identifier
	 * @throws SQLException SQL error
	 */
	void deleteCalendar(ObjectId calendarOid) throws SQLException;

	/**
	 * Returns the calendar with the given object identifier.
	 * 
	 * @param calendarOid Calendar object identifier
	 * @param range Date range
	 * @return The calendar, or unset if the given calendar doesn't exist
	 * @throws SQLException SQL error
	 */
	ICalendar getCalendar(ObjectId calendarOid, DateRange range) throws SQLException;

	/**
	 * Returns the calendar with the given name.
	 * 
	 * @param name Calendar name
	 * @param range Date range
	 * @return The calendar, or unset if the given calendar doesn't exist
	 * @throws SQLException SQL error
	 */
	ICalendar getCalendar(String name, DateRange range) throws SQLException;

	/**
	 * Returns the calendar linked to the specified user.
	 * 
	 * @param userOid User object identifier
	 * @param range Date range
	 * @return The calendar, or unset if the given calendar doesn't exist
	 * @throws SQLException SQL error
	 */
	ICalendar getCalendarUser(ObjectId userOid, DateRange range) throws SQLException;

	/**
	 * Returns the list of all calendars, with the holidays of the given year.
	 *
	 * @param year The year
	 * @return The list of all calendars.
	 * @throws SQLException SQL error
	 */
	List<ICalendar> getCalendars(int year) throws SQLException;

	/**
	 * Returns the current period.
	 * 
	 * @return The current period
	 */
	IPeriod getCurrentPeriod();

	/**
	 * Returns day records for all days of the given range.
	 * 
	 * @param userOid User object identifier
	 * @param dateRange Target date range
	 * @return The list of day records, may be empty.
	 * @throws SQLException SQL error
	 */
	List<IDayRecord> getDayRecords(ObjectId userOid, DateRange dateRange) throws SQLException;

	/**
	 * Returns the period at the given date.
	 * 
	 * @param date Target date
	 * @return The period
	 * @throws SQLException SQL error
	 */
	IPeriod getPeriod(Date date) throws SQLException;

	/**
	 * Create a time period from the given string.
	 * 
	 * @param periodData Period data
	 * @return The period
	 * @throws XIllegalPeriodFormat Invalid data format
	 */
	IPeriod getPeriod(String periodData) throws XIllegalPeriodFormat;

	/**
	 * Returns the list of all periods of the configured type in the given year.
	 *
	 * @param year The year
	 * @return The list of all periods, may be empty.
	 */
	List<IPeriod> getPeriods(int year);

	/**
	 * Returns the time data export/import object.
	 * 
	 * @param statusListener Status output listener
	 * @param errorListener Error output listener
	 * @return The export object
	 */
	ITimeDataExpImp getTimeDataExpImp(IOutputListener statusListener, IOutputListener errorListener);

	/**
	 * Returns the time record regarded by the given information.
	 * 
	 * @param projectOid Project object identifier
	 * @param userOid User object identifier
	 * @param date Target date
	 * @return The time record
	 * @throws SQLException SQL error
	 */
	ITimeRecord getTimeRecord(ObjectId projectOid, ObjectId userOid, Date date) throws SQLException;

	/**
	 * Returns the time records of the given project and user.
	 * 
	 * @param projectOid Project object identifier
	 * @param userOid User object identifier
	 * @param dateRange Target date range, optional (date range will become unbounded).
	 * @param includeChildren Include children projects in the result
	 * @return The list of matching recordings for the given range, may be empty.
	 * @throws SQLException SQL error
	 */
	List<ITimeRecord> getTimeRecords(ObjectId projectOid, ObjectId userOid, DateRange dateRange, boolean includeChildren) throws SQLException;

	/**
	 * Returns the list of all time records of all users.
	 * 
	 * @param dateRange Target date range, optional (if NULL, then the date range will become unbounded).
	 * @return The list of all time recordings for the given date range, may be empty.
	 * @throws SQLException SQL error
	 */
	List<ITimeRecord> getTimeRecords(DateRange dateRange) throws SQLException;

	/**
	 * Returns the list of all time records of all users of the given group.
	 * 
	 * @param groupId Group object identifier
	 * @param dateRange Target date range, may be NULL (unbounded).
	 * @return The list of all time recordings for the given date range, may be empty.
	 * @throws SQLException SQL error
	 */
	List<ITimeRecord> getTimeRecordsGroup(ObjectId groupId, DateRange dateRange) throws SQLException;

	/**
	 * Returns all time records of the given project.
	 * 
	 * @param projectId Project object identifier
	 * @param dateRange Target date range, optional (date range will become unbounded).
	 * @return The list of matching recordings for the given range, may be empty.
	 * @throws SQLException SQL error
	 */
	List<ITimeRecord> getTimeRecordsProject(ObjectId projectId, DateRange dateRange) throws SQLException;

	/**
	 * Returns all time records of the given user.
	 * 
	 * @param userId User object identifier
	 * @param dateRange Target date range, optional.
	 * @return The list of all time recordings for the given date range.
	 * @throws SQLException SQL error
	 */
	List<ITimeRecord> getTimeRecordsUser(ObjectId userId, DateRange dateRange) throws SQLException;

	/**
	 * Save the given calendar.
	 * 
	 * @param calendarDates Calendar dates
	 * @param year Year of the holidays to save
	 * @param usedBy User object identifier, optional, if saving a user calendar
	 * @throws SQLException SQL error
	 */
	void save(ICalendar calendarDates, int year, ObjectId usedBy) throws SQLException;

	/**
	 * Insert or update the given time record.
	 * 
	 * @param timeRecord Time record to save
	 * @return TRUE if the time record has been saved, FALSE otherwise
	 * @throws SQLException SQL error
	 * @throws Exception Save error
	 */
	boolean save(ITimeRecord timeRecord) throws SQLException, Exception;

	/**
	 * Inserts or updates the given day record.
	 * 
	 * @param day Day record to save
	 * @throws SQLException SQL error
	 */
	void save(IDayRecord day) throws SQLException;

	/**
	 * Sets the frozen state of the day records of the given user in the given range.
	 *
	 * @param userOid User object identifier
	 * @param dateRange The date range
	 * @param frozen The new frozen state
	 * @throws SQLException SQL error
	 */
	void setDayRecordsFrozen(ObjectId userOid, DateRange dateRange, boolean frozen) throws SQLException;
}
