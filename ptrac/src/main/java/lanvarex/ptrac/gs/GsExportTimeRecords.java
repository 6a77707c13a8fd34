package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * The GIP stub of a time record export request.
 */
public class GsExportTimeRecords {
	/** Web socket receiving the progress output, may be null. */
	private String _socketId;
	/** Date range. */
	private GsDateRange _dateRange;
	/** User group oids. */
	private ObjectId[] _groupOids;

	public String getSocketId() {
		return _socketId;
	}

	/**
	 * This may be null. The stub does not check it.
	 */
	public GsDateRange getDateRange() {
		return _dateRange;
	}

	/**
	 * This returns the array itself, not a copy. It may be null or empty.
	 */
	public ObjectId[] getGroupOids() {
		return _groupOids;
	}

	public void setSocketId(String socketId) {
		_socketId = socketId;
	}

	public void setDateRange(GsDateRange dateRange) {
		_dateRange = dateRange;
	}

	public void setGroupOids(ObjectId[] groupOids) {
		_groupOids = groupOids;
	}
}
