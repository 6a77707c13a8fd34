package lanvarex.ptrac.gs;

/**
 * The GIP stub of a period type.
 */
public class GsPeriodType {
	/** Name. */
	private String _name;
	/** Value. */
	private int _value;

	public String getName() {
		return _name;
	}

	/**
	 * This is the int that GsAdminSettings carries as its period type.
	 */
	public int getValue() {
		return _value;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setValue(int value) {
		_value = value;
	}
}
