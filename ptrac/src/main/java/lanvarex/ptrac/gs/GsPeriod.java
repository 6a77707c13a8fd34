package lanvarex.ptrac.gs;

/**
 * The GIP stub of a time period.
 */
public class GsPeriod {
	/** Period id. */
	private String _id;
	/** Name. */
	private String _name;
	/** Date range. */
	private GsDateRange _dateRange;

	/**
	 * This is a text id, unlike the ObjectId of stored objects.
	 */
	public String getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	/**
	 * This may be null. It is held as given, not copied.
	 */
	public GsDateRange getDateRange() {
		return _dateRange;
	}

	public void setId(String id) {
		_id = id;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setDateRange(GsDateRange dateRange) {
		_dateRange = dateRange;
	}
}
