package lanvarex.ptrac.gs;

/**
 * The GIP stub of a user role.
 */
public class GsUserRole {
	/** Role mask. */
	private int _mask;
	/** Description. */
	private String _description;

	/**
	 * Defaults to 0 until set; no range or bit check is made.
	 */
	public int getMask() {
		return _mask;
	}

	public String getDescription() {
		return _description;
	}

	public void setMask(int mask) {
		_mask = mask;
	}

	public void setDescription(String description) {
		_description = description;
	}
}
