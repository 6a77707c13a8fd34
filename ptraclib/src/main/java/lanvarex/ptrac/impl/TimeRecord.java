package lanvarex.ptrac.impl;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.Time;

public class TimeRecord extends PObject implements ITimeRecord {
	private ObjectId _projectOid;
	private ObjectId _userOid;
	private Date _date;
	private Time _time;
	private String _comment;
	private boolean _frozen;

	/**
	 * A new record starts with a default Time and unfrozen; the oid, project, user and date are
	 * left unset until assigned.
	 */
	TimeRecord(ModelMgr modelMgr) {
		super(modelMgr);
		_time=new Time();
		_frozen=false;
	}
	
	TimeRecord(ModelMgr modelMgr, ObjectId oid, ObjectId projectOid, ObjectId userOid, Date date, int nofMinutes, String comment, boolean frozen) {
		super(modelMgr, oid);

		_projectOid=projectOid;
		_userOid=userOid;
		_date=date;
		// The minute count is wrapped in a new Time, so hasTime reports false for a stored value
		// of 0.
		_time=new Time(nofMinutes);
		_comment=comment;
		_frozen=frozen;
	}

	// Returns the comment.
	@Override
	public String getComment() {
		return _comment;
	}

	// Returns the date.
	@Override
	public Date getDate() {
		return _date;
	}

	// Returns the project OID.
	@Override
	public ObjectId getProjectOid() {
		return _projectOid;
	}

	// Returns the time.
	@Override
	public Time getTime() {
		return _time;
	}

	// Returns the user OID.
	@Override
	public ObjectId getUserOid() {
		return _userOid;
	}

	// Returns TRUE if the time attribute of the time record is not equal to zero.
	@Override
	public boolean hasTime() {
		// Throws NullPointerException if setTime was given null.
		return _time.getValue()!=0;
	}
	
	// Returns TRUE if the time record is frozen. Otherwise FALSE.
	@Override
	public boolean isFrozen() {
		return _frozen;
	}
	
	// Sets a new comment.
	@Override
	public void setComment(String comment) {
		_comment=comment;
	}
	
	// Sets the date.
	public void setDate(Date date) {
		_date=date;
	}
	
	// Sets the frozen attribute.
	@Override
	public void setFrozen(boolean frozen) {
		_frozen=frozen;
	}
	
	// Sets the project OID.
	public void setProjectOid(ObjectId oid) {
		_projectOid=oid;
	}
	
	// Sets a new time.
	@Override
	public void setTime(Time time) {
		// The Time is stored as passed in, so later changes the caller makes to it show up in this
		// record.
		_time=time;
	}
	
	// Sets the user OID.
	public void setUserOid(ObjectId oid) {
		_userOid=oid;
	}
}
