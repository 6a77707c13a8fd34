/*
 * Moves calendars and a user's time records between the model and JSON or CSV text, in both
 * directions. Exports read through the time data manager, where year 0 or a null range means all
 * dates, and they turn each project into its name through a cache that lasts for one call. Imports
 * parse CSV by header name and build days or time records through the time data manager. They
 * store the results only when saving is allowed. Progress counts go to the output listener, and
 * import failures that are not I/O errors go to the error listener and come back as XImport.
 */
package lanvarex.ptrac.impl;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.deser.GsonFactory;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.ICalendar;
import lanvarex.ptrac.exif.IDay;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.ITimeDataExpImp;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.SrCalendar;
import lanvarex.ptrac.exif.SrTimeRecord;
import lanvarex.ptrac.exif.Time;
import lanvarex.ptrac.exif.XImport;

/**
 * Calendar and time record export/import. JSON holds SrCalendar/SrTimeRecord objects; the
 * calendar CSV holds one line per holiday (date, holiday, time, comment), the time data CSV one
 * line per time record (date, project, time, comment), times as clock text "H:MM".
 */
public class TimeDataExpImp implements ITimeDataExpImp {
	/**
	 * The header names are the keys the imports read back with record.get, and their order must
	 * match the printRecord arguments of the matching export.
	 */
	private static final String[] CALENDAR_HEADER={"date", "holiday", "time", "comment"};
	private static final String[] TIMEDATA_HEADER={"date", "project", "time", "comment"};

	private final ModelMgr _modelMgr;
	private final IOutputListener _output;
	private final IOutputListener _error;

	TimeDataExpImp(ModelMgr modelMgr, IOutputListener output, IOutputListener error) {
		_modelMgr=modelMgr;
		_output=output;
		_error=error;
	}

	@Override
	public void exportCalendarJson(Appendable output, ObjectId objectId, DateRange range) throws IOException, SQLException {
		ICalendar calendar=_modelMgr.getTimeDataMgr().getCalendar(objectId, range);
		// A calendar that is not found is written as JSON null rather than failing.
		GsonFactory.getGson().toJson(calendar == null ? null : SrCalendar.toSrCalendar(calendar), output);
	}

	@Override
	public void exportCalendarsCSV(Appendable output, ICalendar calendar) throws IOException, SQLException {
		try (CSVPrinter printer=new CSVPrinter(output, CSVFormat.DEFAULT.builder().setHeader(CALENDAR_HEADER).build())) {
			for (IDay day : calendar.getHolidays(0)) {
				printer.printRecord(day.getDate(), day.isHoliday(), day.getWorkHours().toClockTime(), day.getComment());
			}
		}
	}

	@Override
	public void exportCalendarsJson(Appendable output) throws IOException, SQLException {
		List<SrCalendar> calendars=new ArrayList<>();
		// getCalendars turns year 0 into an unbounded date range, so the calendars are read over
		// all dates.
		for (ICalendar calendar : _modelMgr.getTimeDataMgr().getCalendars(0)) {
			calendars.add(SrCalendar.toSrCalendar(calendar));
		}
		GsonFactory.getGson().toJson(calendars, output);
	}

	@Override
	public void exportUserTimeDataCSV(Appendable output, IUser user) throws IOException, SQLException {
		// Project names are cached for this call, so many records on one project cost a single
		// project lookup; see getProjectName.
		Map<ObjectId, String> projects=new HashMap<>();
		try (CSVPrinter printer=new CSVPrinter(output, CSVFormat.DEFAULT.builder().setHeader(TIMEDATA_HEADER).build())) {
			for (ITimeRecord record : _modelMgr.getTimeDataMgr().getTimeRecordsUser(user.getOid(), null)) {
				printer.printRecord(record.getDate(), getProjectName(projects, record.getProjectOid()), record.getTime().toClockTime(), record.getComment());
			}
		}
	}

	@Override
	public void exportUserTimeDataJson(Appendable output, IUser user) throws IOException, SQLException {
		Map<ObjectId, String> projects=new HashMap<>();
		List<SrTimeRecord> records=new ArrayList<>();
		for (ITimeRecord record : _modelMgr.getTimeDataMgr().getTimeRecordsUser(user.getOid(), null)) {
			records.add(SrTimeRecord.toSrTimeRecord(record, user.getUserId(), getProjectName(projects, record.getProjectOid())));
		}
		GsonFactory.getGson().toJson(records, output);
		_output.println("Exported " + records.size() + " time records of " + user.getUserId());
	}

	@Override
	public void importCalendarCSV(Reader input, ICalendar calendar, boolean allowSaving) throws IOException, XImport {
		try {
			List<IDay> holidays=new ArrayList<>();
			for (CSVRecord record : parse(input)) {
				// All rows are turned into days before setHolidays, so a bad row throws before the
				// calendar is changed.
				holidays.add(_modelMgr.getTimeDataMgr().createDay(Date.getDate(record.get("date")), Boolean.parseBoolean(record.get("holiday")), new Time(record.get("time")), record.get("comment")));
			}
			calendar.setHolidays(holidays);
			_output.println("Read " + holidays.size() + " holidays of calendar " + calendar.getName());
			if (allowSaving) {
				// Year 0 saves over the unbounded range; without allowSaving the holidays change
				// only the calendar object in memory.
				_modelMgr.getTimeDataMgr().save(calendar, 0, null);
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw error("Calendar import failed: " + e.getMessage(), e);
		}
	}

	@Override
	public void importUserTimeDataCSV(Reader input, IUser user, boolean allowSaving) throws IOException, XImport {
		try {
			int count=0;
			for (CSVRecord record : parse(input)) {
				IProject project=_modelMgr.getProjectMgr().getProject(record.get("project"));
				if (project == null) {
					throw new XImport("Unknown project: " + record.get("project"));
				}
				ITimeRecord timeRecord=_modelMgr.getTimeDataMgr().createTimeRecord(Date.getDate(record.get("date")), project.getOid(), user.getOid());
				timeRecord.setTime(new Time(record.get("time")));
				timeRecord.setComment(record.get("comment"));
				if (allowSaving) {
					// Each row is saved as soon as it is read, so a failure on a later row leaves
					// the earlier rows stored; the count also includes rows that were not saved.
					_modelMgr.getTimeDataMgr().save(timeRecord);
				}
				count++;
			}
			_output.println("Read " + count + " time records of " + user.getUserId());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw error("Time data import failed: " + e.getMessage(), e);
		}
	}

	// -------------------------------------------------------------------------
	private XImport error(String message, Exception cause) {
		// Returns the exception instead of throwing it, so callers write throw error(...) and the
		// catch branch visibly ends there.
		_error.println(message);
		return new XImport(message, cause);
	}

	private String getProjectName(Map<ObjectId, String> projects, ObjectId projectOid) throws SQLException {
		String name=projects.get(projectOid);
		if (name == null) {
			IProject project=_modelMgr.getProjectMgr().getProject(projectOid);
			// An unknown project is cached as an empty name, so it is looked up only once and its
			// records are exported with an empty project column.
			name=(project == null) ? "" : project.getName();
			projects.put(projectOid, name);
		}
		return name;
	}

	private Iterable<CSVRecord> parse(Reader input) throws IOException {
		// The first line supplies the column names and is skipped as data, so columns are found by
		// name and may appear in any order.
		return CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).build().parse(input);
	}
}
