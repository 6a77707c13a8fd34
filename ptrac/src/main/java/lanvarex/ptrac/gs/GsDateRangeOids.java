package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;

/**
 * A date range with a list of object ids (user groups).
 */
public class GsDateRangeOids extends GsDateRange {
	/** Object ids. */
	private ObjectId[] _oids;

	/**
	 * This returns the array itself, not a copy. It may be null or empty.
	 */
	public ObjectId[] getOids() {
		return _oids;
	}

	public void setOids(ObjectId[] oids) {
		_oids = oids;
	}
}
