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
import lanvarex.preproc.exif.XParsing;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.Time;

// Capsules the storage format and provides the data access methods.
public class TimeDataStorage {
	private static final int MAX_COMMENT_LENGTH = 80;
	private final IConnectionHandler _connHandler;
	private final ModelMgr _modelMgr;
	
	TimeDataStorage(ModelMgr modelMgr) throws SQLException, XParsing {
		_modelMgr=modelMgr;
		_connHandler=_modelMgr.getConnHandler();
	}

	// Deletes the day record specified by UUID.
	void deleteDayRecord(ObjectId oid) throws SQLException {
		String sql="DELETE FROM pt_daydata WHERE uuid=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, oid);
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not deleted");
			}
		}
	}
	
	// Deletes the time record specified by UUID.
	void deleteTimeRecord(ObjectId oid, boolean noFail) throws SQLException {

		// Check whether time record is frozen.
		if (isTimeRecFrozen(oid)) {
			throw new SQLException("Record is read only.");
		}
		
		// Get the time record.
		TimeRecord timeRecord=getTimeRecord(oid);
		
		// Check whether day record is frozen (a missing time record has no day to check).
		if (timeRecord != null && isDayRecFrozen(timeRecord.getUserOid(), timeRecord.getDate())) {
			throw new SQLException("Record is read only.");
		}
		
		String sql="DELETE FROM pt_timedata WHERE uuid=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, oid);
			
			int nofDel=stmt.executeUpdate();
			
			// Fail if number of deleted records differs from expected number (except no fail is desired).
			if (!noFail && nofDel != 1) {
				throw new SQLException("Record not deleted");
			}
		}
	}

	// Returns the day record for specified (user,day) or 'null' if no such record exists.
	DayRecord getDayRecord(ObjectId userOid, Date day) throws SQLException {
		DayRecord dayRecord=null;
		
		String sql="SELECT uuid,uuid_user,data_date,comment,timeworked,frozen FROM pt_daydata WHERE uuid_user=? AND data_date=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, userOid);
			stmt.setDate(2, day);
			IResultSet rs=stmt.executeQuery();
			if (rs.next()) {
				dayRecord=createDayRecord(rs);
			}
		}
		
		return dayRecord;
	}
	
	// Returns all day records for specified (user,dateRange).
	List<DayRecord> getDayRecords(ObjectId userOid, DateRange dateRange) throws SQLException {
		// Both range ends are inclusive, so a range from one date to the same date returns that
		// single day.
		String sql="SELECT uuid,uuid_user,data_date,comment,timeworked,frozen FROM pt_daydata WHERE uuid_user=? AND data_date>=? AND data_date<=?";
		try (IConnection conn=_connHandler.getConnection()) {
			List<DayRecord> dayRecords=new ArrayList<>();
			try (IPreparedStatement stmt=conn.prepareStatement(sql) ) {
				stmt.setObjectId(1, userOid);
				stmt.setDate(2, dateRange.getFrom());
				stmt.setDate(3, dateRange.getTo());
				IResultSet rs=stmt.executeQuery();
				while (rs.next()) {
					dayRecords.add( createDayRecord(rs) );
				}
			}
			
			return dayRecords;
		}
	}

	// Returns the time record for specified UUID.
	TimeRecord getTimeRecord(ObjectId oid) throws SQLException {
		TimeRecord timeRecord=null;
		
		String sql="SELECT uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen FROM pt_timedata WHERE uuid=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, oid);
			IResultSet rs=stmt.executeQuery();
			if (rs.next()) {
				timeRecord=createTimeRecord(rs);
			}
		}

		return timeRecord;
	}

	// Returns the time record for specified (project,user,day) or 'null' if no such record exists.
	TimeRecord getTimeRecord(ObjectId projectOid, ObjectId userOid, Date day) throws SQLException {
		TimeRecord timeRecord=null;
		
		String sql="SELECT uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen FROM pt_timedata WHERE uuid_project=? AND uuid_user=? AND data_date=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, projectOid);
			stmt.setObjectId(2, userOid);
			stmt.setDate(3, day);
			IResultSet rs=stmt.executeQuery();
			if (rs.next()) {
				timeRecord=createTimeRecord(rs);
			}
		}
		
		return timeRecord;
	}
	
	// Returns all time record which match the specified (project,user,dateRange).
	List<TimeRecord> getTimeRecords(ObjectId projectOid, ObjectId userOid, DateRange dateRange) throws SQLException {
		String sql="SELECT uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen FROM pt_timedata WHERE uuid_project=? AND uuid_user=? AND data_date>=? AND data_date<=?";
		List<TimeRecord> timeRecords=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, projectOid);
			stmt.setObjectId(2, userOid);
			stmt.setDate(3, dateRange.getFrom());
			stmt.setDate(4, dateRange.getTo());
			IResultSet rs=stmt.executeQuery();
			while (rs.next()) {
				timeRecords.add( createTimeRecord(rs) );
			}
		}
		
		return timeRecords;
	}	

	// Returns all time records for the specified dateRange.
	List<TimeRecord> getTimeRecords(DateRange dateRange) throws SQLException {
		String sql="SELECT uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen FROM pt_timedata WHERE data_date>=? AND data_date<=?";
		List<TimeRecord> timeRecords=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setDate(1, dateRange.getFrom());
			stmt.setDate(2, dateRange.getTo());
			IResultSet rs=stmt.executeQuery();
			while (rs.next()) {
				timeRecords.add( createTimeRecord(rs) );
			}
		}
		
		return timeRecords;
	}

	// Returns all time record which match the specified (groupId,dateRange) tuple.
	List<TimeRecord> getTimeRecordsGroup(ObjectId groupOid, DateRange dateRange) throws SQLException {
		// Users are chosen through pt_usergroupmap, so a user mapped to the group more than once
		// still yields each time row only once.
		String sql="SELECT uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen FROM pt_timedata WHERE uuid_user IN (SELECT uuid_user FROM pt_usergroupmap WHERE uuid_group=?) AND data_date>=? AND data_date<=?";
		List<TimeRecord> timeRecords=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, groupOid);
			stmt.setDate(2, dateRange.getFrom());
			stmt.setDate(3, dateRange.getTo());
			IResultSet rs=stmt.executeQuery();
			while (rs.next()) {
				timeRecords.add( createTimeRecord(rs) );
			}
		}
		
		return timeRecords;
	}

	// Returns all time records for specified (project,dateRange).
	List<TimeRecord> getTimeRecordsProject(ObjectId projectOid, DateRange dateRange) throws SQLException {
		String sql="SELECT uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen FROM pt_timedata WHERE uuid_project=? AND data_date>=? AND data_date<=?";
		List<TimeRecord> timeRecords=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, projectOid);
			stmt.setDate(2, dateRange.getFrom());
			stmt.setDate(3, dateRange.getTo());
			IResultSet rs=stmt.executeQuery();
			while (rs.next()) {
				timeRecords.add( createTimeRecord(rs) );
			}
		}

		return timeRecords;
	}
	
	// Returns all time records which match the specified (user,dateRange).
	List<TimeRecord> getTimeRecordsUser(ObjectId userOid, DateRange dateRange) throws SQLException {
		String sql="SELECT uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen FROM pt_timedata WHERE uuid_user=? AND data_date>=? AND data_date<=?";
		List<TimeRecord> timeRecords=new ArrayList<>();
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, userOid);
			stmt.setDate(2, dateRange.getFrom());
			stmt.setDate(3, dateRange.getTo());
			IResultSet rs=stmt.executeQuery();
			while (rs.next()) {
				timeRecords.add( createTimeRecord(rs) );
			}
		}

		return timeRecords;
	}

	// Returns 'true' if the specified day record exists; 'false' otherwise.
	boolean hasDayRecord(ObjectId userOid, Date day) throws SQLException {
		// Only existence is tested; if several rows share (user, date), true is returned all the
		// same.
		String sql="SELECT uuid FROM pt_daydata WHERE uuid_user=? AND data_date=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, userOid);
			stmt.setDate(2, day);
			IResultSet rs=stmt.executeQuery();
			return rs.next();
		}
	}
	
	// Returns 'true' if the specified time record exists; 'false' otherwise.
	boolean hasTimeRecord(ObjectId oid) throws SQLException {
		String sql="SELECT uuid FROM pt_timedata WHERE uuid=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, oid);
			try (IResultSet rs=stmt.executeQuery()) {
				return rs.next();
			}
		}
	}

	// Returns TRUE if the record with specified (user,day) is frozen. Otherwise FALSE.
	boolean isDayRecFrozen(ObjectId userOid, Date day) throws SQLException {
		String sql="SELECT frozen FROM pt_daydata WHERE uuid_user=? AND data_date=?";
		boolean frozen=false;
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, userOid);
			stmt.setDate(2, day);
			try (IResultSet rs=stmt.executeQuery()) {
				if (rs.next()) {
					// A null column value still maps to false, so an unknown or undecided record
					// is treated as writable.
					Boolean value=rs.getBoolean(1);	// Boolean NULL not possible, but just to check ...
					frozen=(value == null) ? false : value.booleanValue();
				}
			}
		}

		return frozen;
	}
	
	// Returns TRUE if the record with specified UUID is frozen. Otherwise FALSE.
	boolean isDayRecFrozen(ObjectId oid) throws SQLException {
		String sql="SELECT frozen FROM pt_daydata WHERE uuid=?";
		boolean frozen=false;
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, oid);
			try (IResultSet rs=stmt.executeQuery()) {
				if (rs.next()) {
					Boolean value=rs.getBoolean(1);	// Boolean NULL not possible, but just to check ...
					frozen=(value == null) ? false : value.booleanValue();
				}
			}
		}

		return frozen;
	}
	
	// Returns TRUE if the record with specified (project,user,day) is frozen. Otherwise FALSE.
	boolean isTimeRecFrozen(ObjectId projectOid, ObjectId userOid, Date day) throws SQLException {
		String sql="SELECT frozen FROM pt_timedata WHERE uuid_project=? AND uuid_user=? AND data_date=?";
		boolean frozen=false;
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, projectOid);
			stmt.setObjectId(2, userOid);
			stmt.setDate(3, day);
			try (IResultSet rs=stmt.executeQuery()) {
				if (rs.next()) {
					Boolean value=rs.getBoolean(1);	// Boolean NULL not possible, but just to check ...
					frozen=(value == null) ? false : value.booleanValue();
				}
			}
		}

		return frozen;
	}
	
	// Returns TRUE if the record with specified UUID is frozen. Otherwise FALSE.
	boolean isTimeRecFrozen(ObjectId oid) throws SQLException {
		String sql="SELECT frozen FROM pt_timedata WHERE uuid=?";
		boolean frozen=false;
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setObjectId(1, oid);
			try (IResultSet rs=stmt.executeQuery()) {
				if (rs.next()) {
					Boolean value=rs.getBoolean(1);	// Boolean NULL not possible, but just to check ...
					frozen=(value == null) ? false : value.booleanValue();
				}
			}
		}

		return frozen;
	}
	
	// Stores the data for specified dayRecord.
	void registerDayRecord(DayRecord dayRecord) throws SQLException {
		ObjectId oid=ObjectId.generateNewId();
		String sql="INSERT INTO pt_daydata (uuid,uuid_user,data_date,comment,timeworked) VALUES (?,?,?,?,?)";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			Time time=dayRecord.getTime();
			// A missing time is stored as null rather than zero minutes.
			Integer nofMinutes=(time != null) ? time.getValue() : null;
			
			stmt.setObjectId(1, oid);
			stmt.setObjectId(2, dayRecord.getUserOid());
			stmt.setDate(3, dayRecord.getDate());
			stmt.setString(4, dayRecord.getComment());
			stmt.setInt(5, nofMinutes);
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not inserted");
			}
		}
		
		dayRecord.setOid(oid);
	}
	
	// Stores the specified TimeRecord.
	void registerTimeRecord(TimeRecord timeRecord) throws SQLException {
		
		// Check whether time record is frozen.
		boolean isFrozen=isTimeRecFrozen(timeRecord.getProjectOid(), timeRecord.getUserOid(), timeRecord.getDate());
		
		// If time record is not frozen check whether day record is frozen.
		if (!isFrozen) {
			isFrozen=isDayRecFrozen(timeRecord.getUserOid(), timeRecord.getDate());
		}
		
		// Ensure that record must not be frozen.
		if (isFrozen) {
			throw new SQLException("Record is frozen.");
		}

		// The UUID is generated here and written back to the record only after exactly one row was
		// inserted, so on failure the record keeps its old oid.
		ObjectId oid=ObjectId.generateNewId();
		String sql="INSERT INTO pt_timedata (uuid,uuid_project,uuid_user,data_date,data_time,comment,frozen) VALUES (?,?,?,?,?,?,?)";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			String comment=Utils.getCleanString(timeRecord.getComment());
			
			stmt.setObjectId(1, oid);
			stmt.setObjectId(2, timeRecord.getProjectOid());
			stmt.setObjectId(3, timeRecord.getUserOid());
			stmt.setDate(4, timeRecord.getDate());
			stmt.setInt(5, timeRecord.getTime().getValue());
			// The cleaned comment is passed with MAX_COMMENT_LENGTH, the same limit used by
			// updateTimeRecord.
			stmt.setString(6, comment, MAX_COMMENT_LENGTH);
			// Unlike the day insert in saveDayRecord, the caller's frozen flag is stored as given.
			stmt.setBoolean(7, timeRecord.isFrozen());
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not inserted");
			}
		}
		
		timeRecord.setOid(oid);
	}
	
	// Stores the data for specified dayRecord - or 'updates' the database record.
	synchronized void saveDayRecord(DayRecord dayRecord) throws SQLException {
		String sql="SELECT uuid,frozen FROM pt_daydata WHERE uuid_user=? AND data_date=?";
		// The lookup is by (user, date), so a DayRecord whose oid is already set is still matched
		// by date, and its oid is overwritten with the stored one when a row exists.
		ObjectId oid=null;
		ObjectId userOid=dayRecord.getUserOid();
		Boolean frozen=false;
		// Get record UUID and frozen status for specified user.
		
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			// If there is an existing record ...
			stmt.setObjectId(1, userOid);
			stmt.setDate(2, dayRecord.getDate());
			IResultSet rs=stmt.executeQuery();
			if (rs.next()) {
				oid=rs.getObjectId(1);
				dayRecord.setOid(oid);
				frozen=rs.getBoolean(2);
			}
		}
		// A null frozen column counts as not frozen, in line with isDayRecFrozen and
		// createDayRecord.
		if (frozen!=null && frozen.booleanValue()==true) {
			throw new SQLException("Record is read-only");
		}
		
		String comment=dayRecord.getComment();
		Time time=dayRecord.getTime();
		Integer nofMinutes=(time != null) ? time.getValue() : null;
		if (oid != null) {
			// ... the record is updated - if not read-only.
			
			if (isDayRecFrozen(oid)) {
				throw new SQLException("Record is read-only");
			}
			
			sql="UPDATE pt_daydata SET comment=?,timeworked=? WHERE uuid=?";
			try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
				stmt.setString(1, Utils.getCleanString(comment));
				stmt.setInt(2, nofMinutes);
				stmt.setObjectId(3, oid);
				if (stmt.executeUpdate() != 1) {
					throw new SQLException("Record not modified");
				}
			}
		}
		else {
			// ... record is not present, it is inserted.
			
			oid=ObjectId.generateNewId();
			sql="INSERT INTO pt_daydata (uuid,uuid_user,data_date,comment,timeworked,frozen) VALUES (?,?,?,?,?,?)";
			try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
				stmt.setObjectId(1, oid);
				stmt.setObjectId(2, userOid);
				stmt.setDate(3, dayRecord.getDate());
				stmt.setString(4, Utils.getCleanString(comment));
				stmt.setInt(5, nofMinutes);
				// New day records are always inserted unfrozen, whatever the DayRecord carries;
				// only setDayRecordsFrozen changes this afterwards.
				stmt.setBoolean(6, false);	// Not frozen from the beginning.
				if (stmt.executeUpdate() != 1) {
					throw new SQLException("Record not inserted");
				}
				
				dayRecord.setOid(oid);	// Update the UUID in the dayRecord.
			}
		}
	}

	// Sets the frozen status of all records which match the specified (user,range) tuple.
	void setDayRecordsFrozen(ObjectId userOid, DateRange dateRange, boolean frozenValue) throws SQLException {
		// Day rows and time rows are updated on separate connections, so a failure in the second
		// update leaves the day rows already changed.
		String sql="UPDATE pt_daydata SET frozen=? WHERE uuid_user=? AND data_date>=? AND data_date<=?";
		
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setBoolean(1, frozenValue);
			stmt.setObjectId(2, userOid);
			stmt.setDate(3, dateRange.getFrom());
			stmt.setDate(4, dateRange.getTo());
			stmt.executeUpdate();	// Not checked, maybe there are no records to update.
		}
		
		sql="UPDATE pt_timedata SET frozen=? WHERE uuid_user=? AND data_date>=? AND data_date<=?";
		
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			stmt.setBoolean(1, frozenValue);
			stmt.setObjectId(2, userOid);
			stmt.setDate(3, dateRange.getFrom());
			stmt.setDate(4, dateRange.getTo());
			stmt.executeUpdate();	// Not checked, maybe there are no records to update.
		}
	}
	
	// Modifies the stored data for the specified UUID.
	void updateDayRecord(ObjectId oid, DayRecord dayRecord) throws SQLException {
		
		if (isDayRecFrozen(oid)) {
			throw new SQLException("Record is read-only");
		}

		String sql="UPDATE pt_daydata SET comment=?, timeworked=? WHERE uuid=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			Time time=dayRecord.getTime();
			Integer nofMinutes=(time != null) ? time.getValue() : null;
			stmt.setString(1, dayRecord.getComment());
			stmt.setInt(2, nofMinutes);
			stmt.setObjectId(3, oid);
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not modified");
			}
		}
	}
	
	// Modifies the specified TimeRecord.
	void updateTimeRecord(TimeRecord timeRecord) throws SQLException {
		
		ObjectId oid=timeRecord.getOid();
		// A record without an oid skips the frozen check; the update then matches no row and
		// throws "Record not modified".
		if (oid != null) {
			// If OID is set check whether frozen.
			
			if (isTimeRecFrozen(oid)) {
				throw new SQLException("Record is read only.");
			}
		}
		
		String sql="UPDATE pt_timedata SET data_time=?,comment=? WHERE uuid=?";
		try (IConnection conn=_connHandler.getConnection(); IPreparedStatement stmt=conn.prepareStatement(sql) ) {
			String comment=Utils.getCleanString(timeRecord.getComment());
			
			stmt.setInt(1, timeRecord.getTime().getValue());
			stmt.setString(2, comment, MAX_COMMENT_LENGTH);
			stmt.setObjectId(3, timeRecord.getOid());
			if (stmt.executeUpdate() != 1) {
				throw new SQLException("Record not modified");
			}
		}
	}
	
	// Returns a new DayRecord for the data the specified resultSet points to. 
	private DayRecord createDayRecord(IResultSet resultSet) throws SQLException {
		ObjectId oid=resultSet.getObjectId(1);
		ObjectId userOid=resultSet.getObjectId(2);
		Date day=resultSet.getDate(3);
		String comment=resultSet.getString(4);
		Integer nofMinutes=resultSet.getInt(5);
		Boolean frozen=resultSet.getBoolean(6);
		// A null frozen column is read as not frozen, matching the isDayRecFrozen methods.
		if (frozen==null)
			frozen=false;	// Should never be NULL.
		
		// nofMinutes is passed as an Integer; if the driver returns null for a null timeworked
		// column, the result depends on the DayRecord constructor.
		return new DayRecord(_modelMgr, oid, userOid, day, comment, nofMinutes, frozen);
	}
	
	// Returns a new TimeRecord for the data the specified resultSet points to. 
	private TimeRecord createTimeRecord(IResultSet resultSet) throws SQLException {
		ObjectId oid=resultSet.getObjectId(1);
		ObjectId projectOid=resultSet.getObjectId(2);
		ObjectId userOid=resultSet.getObjectId(3);
		Date day=resultSet.getDate(4);
		Integer nofMinutes=resultSet.getInt(5);
		String comment=resultSet.getString(6);
		Boolean frozen=resultSet.getBoolean(7);
		if (frozen==null)
			frozen=false;	// Should never be NULL.
		
		// TimeRecord takes nofMinutes as int, so a null Integer from getInt would throw
		// NullPointerException when unboxed.
		return new TimeRecord(_modelMgr, oid, projectOid, userOid, day, nofMinutes, comment, frozen);
	}
}
