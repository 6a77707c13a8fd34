/*
 * Log severity levels, each with a display name and a numeric id.
 */
package lanvarex.lib.log;

public enum Severity
{
	NONE	(0, "N/A"),
	TRACE	(1, "Trace"),
	INFO	(2, "Info"),
	WARNING	(3, "Warning"),
	ERROR	(4, "Error"),
	FATAL	(5, "Fatal error");


	/**
	 * Ids must run from 0 to the count minus one, because LogFilter sizes its array by the number
	 * of values and indexes it by id.
	 */
	Severity(int id, String name)
	{
		_id = (short)id;
		_name = name;
	}


	short getId()
	{
		return _id;
	}


	public String getName()
	{
		return _name;
	}


	/**
	 * Scans the values in order and returns null when no id matches.
	 */
	static Severity fromId(short id)
	{
		Severity	result = null;

		for (Severity	sev: Severity.values())
		{
			if (sev.getId() == id)
			{
				result = sev;
				break;
			}
		}
		return result;
	}


	private final short		_id;
	private final String	_name;
}
