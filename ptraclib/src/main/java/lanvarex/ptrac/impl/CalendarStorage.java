/*
 * Reads and writes calendars in two tables. pt_calendar holds the name, the description and the
 * seven work times as minute columns, from wh_mon to wh_sun. pt_calendarday holds the special
 * days, keyed by calendar uuid and date. Every read and every save takes a date range, and only
 * days within that range are loaded or replaced. A calendar read for a range and saved with the
 * same range therefore leaves its days outside the range untouched. Every statement opens its own
 * connection from the model manager's handler.
 */
package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.exif.lib.db.IConnection;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IResultSet;
import lanvarex.lib.misc.ObjectId;
import lanvarex.preproc.exif.XParsing;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.IDay;
import lanvarex.ptrac.exif.Time;
import lanvarex.ptrac.exif.WeekDay;

// Storage of the calendars and their holidays. Calendars are read with the holidays of a date range.
public class CalendarStorage {
	/**
	 * Columns 4 to 10 are the work times in WeekDay order, which select reads as 4+ordinal.
	 */
	private static final String SELECT="SELECT uuid,name,description,wh_mon,wh_tue,wh_wed,wh_thu,wh_fri,wh_sat,wh_sun FROM pt_calendar ";
	private final IConnectionHandler _connHandler;
	private final ModelMgr _modelMgr;

	CalendarStorage(ModelMgr modelMgr) throws SQLException, XParsing {
		_modelMgr=modelMgr;
		_connHandler=_modelMgr.getConnHandler();
	}

	// Deletes the calendar; its holidays go with it.
	void deleteCalendar(ObjectId oid) throws SQLException {
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement("DELETE FROM pt_calendar WHERE uuid=?")) {
			stmt.setObjectId(1, oid);
			// An unknown uuid changes no row and ends up here.
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not deleted");
			}
		}
	}

	// Returns the calendar with the given UUID or name (one of both is null), or null.
	Calendar getCalendar(ObjectId oid, String name, DateRange range) throws SQLException {
		// When oid is given, name is not bound and plays no part.
		List<Calendar> calendars=select((oid != null) ? "WHERE uuid=?" : "WHERE name=?", oid, name, range);
		// There is no ORDER BY, so when several calendars share a name, the database decides which
		// one comes first.
		return calendars.isEmpty() ? null : calendars.get(0);
	}

	List<Calendar> getCalendars(DateRange range) throws SQLException {
		return select("ORDER BY name", null, null, range);
	}

	// Inserts or updates the calendar and replaces its holidays within the range by those it holds there.
	void save(Calendar calendar, DateRange range) throws SQLException {
		// hasOid decides between update and insert. uuid is the tenth parameter in both
		// statements, so the same bindings serve both.
		String sql=calendar.hasOid()
			? "UPDATE pt_calendar SET name=?,description=?,wh_mon=?,wh_tue=?,wh_wed=?,wh_thu=?,wh_fri=?,wh_sat=?,wh_sun=? WHERE uuid=?"
			: "INSERT INTO pt_calendar (name,description,wh_mon,wh_tue,wh_wed,wh_thu,wh_fri,wh_sat,wh_sun,uuid) VALUES (?,?,?,?,?,?,?,?,?,?)";
		// A new calendar gets a fresh id, which is set on the object only after the row was
		// written; if the insert fails, the calendar keeps no id.
		ObjectId oid=calendar.hasOid() ? calendar.getOid() : ObjectId.generateNewId();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setString(1, calendar.getName());
			stmt.setString(2, calendar.getDescription());
			for (WeekDay weekDay : WeekDay.values()) {
				// Parameters 3 to 9 follow WeekDay ordinals 0 to 6, the column order of both
				// statements, and are stored as minutes.
				stmt.setInt(3+weekDay.ordinal(), calendar.getWorkHours(weekDay).getValue());
			}
			stmt.setObjectId(10, oid);
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not saved");
			}
		}
		calendar.setOid(oid);
		// Delete, then insert: the stored days inside the range are replaced by those the calendar
		// holds, e.g. saving with a one-year range rewrites only that year.
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement("DELETE FROM pt_calendarday WHERE uuid_calendar=? AND data_date>=? AND data_date<=?") ) {
			stmt.setObjectId(1, oid);
			stmt.setDate(2, range.getFrom());
			stmt.setDate(3, range.getTo());
			stmt.executeUpdate();	// Not checked, there may be no holidays.
		}
		String insert="INSERT INTO pt_calendarday (uuid_calendar,data_date,holiday,timework,comment) VALUES (?,?,?,?,?)";
		// getHolidays(0) returns every held day; days outside the range are not written, and their
		// rows stay as they were.
		for (IDay day : calendar.getHolidays(0)) {
			if (day.getDate().compareTo(range.getFrom()) >= 0 && day.getDate().compareTo(range.getTo()) <= 0) {
				try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(insert) ) {
					stmt.setObjectId(1, oid);
					stmt.setDate(2, day.getDate());
					stmt.setBoolean(3, day.isHoliday());
					stmt.setInt(4, day.getWorkHours().getValue());
					stmt.setString(5, day.getComment(), 255);
					stmt.executeUpdate();
				}
			}
		}
	}

	// Returns the calendars of the condition, each with its holidays in the range.
	private List<Calendar> select(String condition, ObjectId oid, String name, DateRange range) throws SQLException {
		// Two phases: first the calendar rows are loaded and that connection is closed, then each
		// calendar gets its own query for its days in the range.
		List<Calendar> calendars=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(SELECT+condition) ) {
			// The list query for getCalendars passes neither oid nor name, so no parameter is
			// bound.
			if (oid != null) {
				stmt.setObjectId(1, oid);
			}
			else if (name != null) {
				stmt.setString(1, name);
			}
			try (IResultSet rs=stmt.executeQuery()) {
				while (rs.next()) {
					Calendar calendar=new Calendar(_modelMgr, rs.getObjectId(1), rs.getString(2), rs.getString(3));
					for (WeekDay weekDay : WeekDay.values()) {
						calendar.setWorkHours(weekDay, new Time(rs.getInt(4+weekDay.ordinal())));
					}
					calendars.add(calendar);
				}
			}
		}
		String sql="SELECT data_date,holiday,timework,comment FROM pt_calendarday WHERE uuid_calendar=? AND data_date>=? AND data_date<=?";
		for (Calendar calendar : calendars) {
			List<IDay> holidays=new ArrayList<>();
			try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
				stmt.setObjectId(1, calendar.getOid());
				stmt.setDate(2, range.getFrom());
				stmt.setDate(3, range.getTo());
				try (IResultSet rs=stmt.executeQuery()) {
					while (rs.next()) {
						holidays.add(new Day(rs.getDate(1), rs.getBoolean(2), new Time(rs.getInt(3)), rs.getString(4)));
					}
				}
			}
			// setHolidays sorts the days by date.
			calendar.setHolidays(holidays);
		}
		return calendars;
	}
}
