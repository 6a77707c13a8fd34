/*
 * Reads and writes rows of the pt_eventlog table through connections borrowed from the model
 * manager's connection handler, and try-with-resources closes each one again. createEvent turns a
 * row into an Event by column position, so its read order must match the SELECT list.
 */
package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.exif.lib.db.IConnection;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IPreparedStatement;
import lanvarex.exif.lib.db.IResultSet;
import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.preproc.exif.XParsing;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.EEventAction;

public class EventLogStorage {


	List<Event> getEvents(final DateRange range)
	throws SQLException {
		final List<Event> events= new ArrayList<>();
		// Newest first, limited in size, with both days of the range included in full.
		final String qry= "SELECT uuid_user,dtime,action,message FROM pt_eventlog " +
					"WHERE dtime >= ? AND dtime < ? " +
					"ORDER BY dtime DESC LIMIT ?";
		try(IConnection conn= _connHandler.getConnection();
				final IPreparedStatement stmt= conn.prepareStatement(qry)) {
			// A missing start falls back to a fixed early date, so the lower bound is always set.
			Date dte= range.getFrom();
			if(dte == null) {
				dte= Date.fromDateString("2000-01-01");
			}
			Date dto= range.getTo();
			if(dto == null) {
				// An open end runs to the end of today.
				dto= Date.getCurrent();
			}
			// For a range from day D to day E, the rows kept satisfy D <= dtime < E+1, so every
			// event on day E is included.
			stmt.setDate(1, dte);
			// Midnight after the last day is the exclusive bound.
			stmt.setDate(2, dto.addDays(1));
			// at most 1000 events are returned
			stmt.setInt(3, 1000);
			try(IResultSet rset= stmt.executeQuery()) {
				while(rset.next()) {
					events.add(createEvent(rset));
				}
			}
		}
		return (events);
	}


	void storeEvent(final EEventAction action, final ObjectId userId, final String message)
	throws SQLException {
		final String qry=
				"INSERT INTO pt_eventlog (uuid_user,dtime,action,message) VALUES (?,?,?,?)";
		try(IConnection conn= _connHandler.getConnection();
				final IPreparedStatement stmt= conn.prepareStatement(qry)) {
			stmt.setObjectId(1, userId);
			// The time is taken when the row is written, not passed in by the caller.
			stmt.setTimestamp(2, Timestamp.getCurrent());
			stmt.setInt(3, action.getCode());
			stmt.setString(4, message);
			// Any update count other than one is reported as a failure.
			if(stmt.executeUpdate() != 1) {
				throw new SQLException("Record not inserted");
			}
		}
	}


	EventLogStorage(final ModelMgr modelMgr)
	throws SQLException, XParsing {
		_connHandler= modelMgr.getConnHandler();
	}


	// -------------------------------------------------------------------------
	private Event createEvent(final IResultSet rset)
	throws SQLException {
		// Pre-incrementing k reads columns 1 to 4 in SELECT order.
		int k= 0;
		final ObjectId uuidUser= rset.getObjectId(++k);
		final Timestamp dtime= rset.getTimestamp(++k);
		final int action= rset.getInt(++k);
		final String message= rset.getString(++k);
		return (new Event(uuidUser, dtime, action, message));
	}


	private final IConnectionHandler _connHandler;
}
