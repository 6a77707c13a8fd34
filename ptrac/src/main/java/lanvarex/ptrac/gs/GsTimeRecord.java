/*
 * Carries one time record between client and server: the user oid, the project oid, the date, the
 * duration as a GsTime, a comment in two forms and a frozen flag. Each field is set and read on
 * its own, with no checks and no value derived from another.
 */
package lanvarex.ptrac.gs;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;

/**
 * The GIP stub of a time record.
 */
public class GsTimeRecord {
	/** Record oid. */
	private ObjectId _oid;
	/** User oid. */
	private ObjectId _userOid;
	/** Project oid. */
	private ObjectId _projectOid;
	/** Date. */
	private Date _date;
	/** Time. */
	private GsTime _time;
	/** Comment. */
	private String _comment;
	/** Comment with its macros expanded. */
	private String _commentExp;
	/** Whether the record is frozen. */
	private boolean _frozen;

	public ObjectId getOid() {
		return _oid;
	}

	public ObjectId getUserOid() {
		return _userOid;
	}

	public ObjectId getProjectOid() {
		return _projectOid;
	}

	public Date getDate() {
		return _date;
	}

	public GsTime getTime() {
		return _time;
	}

	public String getComment() {
		return _comment;
	}

	/**
	 * Kept apart from the raw comment; setComment does not refresh this value, so changing one
	 * leaves the other as it was.
	 */
	public String getCommentExp() {
		return _commentExp;
	}

	public boolean isFrozen() {
		return _frozen;
	}

	public void setOid(ObjectId oid) {
		_oid = oid;
	}

	public void setUserOid(ObjectId userOid) {
		_userOid = userOid;
	}

	public void setProjectOid(ObjectId projectOid) {
		_projectOid = projectOid;
	}

	public void setDate(Date date) {
		_date = date;
	}

	public void setTime(GsTime time) {
		_time = time;
	}

	public void setComment(String comment) {
		_comment = comment;
	}

	public void setCommentExp(String commentExp) {
		_commentExp = commentExp;
	}

	/**
	 * Only stores the flag; no other setter here looks at it.
	 */
	public void setFrozen(boolean frozen) {
		_frozen = frozen;
	}
}
