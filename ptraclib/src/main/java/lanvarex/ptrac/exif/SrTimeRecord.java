package lanvarex.ptrac.exif;

import lanvarex.lib.misc.Date;

/**
 * Serializable time record, as stored in backups. The user and the project are kept by login and
 * name.
 */
public class SrTimeRecord
{
	private String _userId;
	private String _project;
	private Date _date;
	private int _time;
	private String _comment;
	private boolean _frozen;

	// ----

	/**
	 * Returns the serialized form of the given time record.
	 * 
	 * @param record The time record
	 * @param userId Login of the record's user
	 * @param project Name of the record's project
	 * @return The serialized time record
	 */
	public static SrTimeRecord toSrTimeRecord(ITimeRecord record, String userId, String project)
	{
		SrTimeRecord sr = new SrTimeRecord();

		sr._userId = userId;
		sr._project = project;
		sr._date = record.getDate();
		// The time is kept as plain minutes and rebuilt as a new Time by getTime.
		sr._time = record.getTime().getValue();
		sr._comment = record.getComment();
		// The frozen state is carried over so a restore keeps locked records locked.
		sr._frozen = record.isFrozen();

		return sr;
	}

	/**
	 * Returns the comment.
	 * 
	 * @return The comment, may be null
	 */
	public String getComment()
	{
		return _comment;
	}

	/**
	 * Returns the date.
	 * 
	 * @return The date
	 */
	public Date getDate()
	{
		return _date;
	}

	/**
	 * Returns the project name.
	 * 
	 * @return The project name
	 */
	public String getProject()
	{
		return _project;
	}

	/**
	 * Returns the recorded time.
	 * 
	 * @return The time
	 */
	public Time getTime()
	{
		// Each call returns a new instance. Time is immutable, so sharing it would also be
		// harmless.
		return new Time(_time);
	}

	/**
	 * Returns the login of the user.
	 * 
	 * @return The login
	 */
	public String getUserId()
	{
		return _userId;
	}

	/**
	 * Returns TRUE if the record is frozen.
	 * 
	 * @return TRUE or FALSE
	 */
	public boolean isFrozen()
	{
		return _frozen;
	}
}
