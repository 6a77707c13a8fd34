/*
 * Holds one user's stored entry for a single date: worked time, a comment and a frozen flag, tied
 * to the model manager and object id through PObject. All fields are plain mutable values, and
 * setting the frozen flag does not block the other setters.
 */
package lanvarex.ptrac.impl;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.IDayRecord;
import lanvarex.ptrac.exif.Time;

public class DayRecord
extends PObject
implements IDayRecord {


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#getComment()
	 */
	@Override
	public String getComment() {
		return (_comment);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#getDate()
	 */
	@Override
	public Date getDate() {
		return (_date);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#getTime()
	 */
	@Override
	public Time getTime() {
		return (_time);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#getUserOid()
	 */
	@Override
	public ObjectId getUserOid() {
		return (_userOid);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#isFrozen()
	 */
	@Override
	public boolean isFrozen() {
		return (_frozen);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#setComment(java.lang.String)
	 */
	@Override
	public void setComment(final String comment) {
		_comment= comment;
	}


	public void setDate(final Date date) {
		_date= date;
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#setFrozen(boolean)
	 */
	@Override
	public void setFrozen(final boolean frozen) {
		_frozen= frozen;
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IDayRecord#setTime(lanvarex.ptrac.exif.Time)
	 */
	@Override
	public void setTime(final Time time) {
		_time= time;
	}


	public void setUserOid(final ObjectId userOid) {
		_userOid= userOid;
	}


	/**
	 * Leaves every field null or false; callers fill them in through the setters.
	 */
	DayRecord(final ModelMgr modelMgr) {
		super(modelMgr);
	}


	/**
	 * Builds a record from stored column values, where time arrives as a raw integer.
	 */
	DayRecord(final ModelMgr modelMgr, final ObjectId oid, final ObjectId userOid, final Date date, final String comment,
					final Integer time, final boolean frozen) {
		super(modelMgr, oid);
		_userOid= userOid;
		_date= date;
		_comment= comment;
		_frozen= frozen;
		// A null time stays null instead of being wrapped in a Time, so a missing value can be
		// told apart from a recorded one.
		if(time != null) {
			_time= new Time(time.intValue());
		} else {
			_time= null;
		}
	}


	// -------------------------------------------------------------------------
	private String _comment;
	private Date _date;
	private boolean _frozen;
	private Time _time;
	private ObjectId _userOid;
}
