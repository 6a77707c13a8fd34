package lanvarex.ptrac.gs;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;

/**
 * The GIP stub of a day record.
 */
public class GsDayRecord {
	/** Record oid. */
	private ObjectId _oid;
	/** User oid. */
	private ObjectId _userOid;
	/** Date. */
	private Date _date;
	/** Clock time worked, e.g. "7:30". */
	private String _time;
	/** Comment in markup. */
	private String _comment;
	/** Comment rendered as HTML. */
	private String _commentHtml;
	/** Whether the day is frozen. */
	private boolean _frozen;

	public ObjectId getOid() {
		return _oid;
	}

	public ObjectId getUserOid() {
		return _userOid;
	}

	public Date getDate() {
		return _date;
	}

	/**
	 * The clock text is hours and minutes, so "7:30" is 450 minutes, not a decimal 7.30.
	 */
	public String getTime() {
		return _time;
	}

	public String getComment() {
		return _comment;
	}

	/**
	 * Setting the comment does not re-render this field, so the two can disagree.
	 */
	public String getCommentHtml() {
		return _commentHtml;
	}

	/**
	 * This is only a flag. Nothing in the stub blocks changes to a frozen record.
	 */
	public boolean isFrozen() {
		return _frozen;
	}

	public void setOid(ObjectId oid) {
		_oid = oid;
	}

	public void setUserOid(ObjectId userOid) {
		_userOid = userOid;
	}

	public void setDate(Date date) {
		_date = date;
	}

	public void setTime(String time) {
		_time = time;
	}

	public void setComment(String comment) {
		_comment = comment;
	}

	public void setCommentHtml(String commentHtml) {
		_commentHtml = commentHtml;
	}

	public void setFrozen(boolean frozen) {
		_frozen = frozen;
	}
}
