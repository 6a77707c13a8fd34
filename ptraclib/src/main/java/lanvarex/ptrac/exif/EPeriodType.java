package lanvarex.ptrac.exif;

/**
 * Time sheet period types.
 */
public enum EPeriodType
{
	/**
	 * Values are stored in the configuration, so existing values must stay unchanged.
	 */
	UNKNOWN(0, "Unknown"), //				Unknown
	WEEK(1, "Week"), //						Week, e.g. 2024-w05
	HALF_MONTH(2, "Half month"), //			Half month, e.g. 2024-03-q1
	TEN_DAYS(3, "Ten days"), //				Tenth of a month, e.g. 2024-03-d1
	MONTH(4, "Month"); //						Month, e.g. 2024-03

	/**
	 * Returns the period type with the given value, or UNKNOWN.
	 * 
	 * @param value The value, optional
	 * @return The period type, or UNKNOWN
	 */
	public static EPeriodType getType(Integer value)
	{
		for (EPeriodType type : values())
		{
			// A null value matches no type; the null check comes first so value is never unboxed
			// while null.
			if (value != null && type.getValue() == value)
				return type;
		}

		// Stored values without a matching type also map to UNKNOWN instead of failing.
		return UNKNOWN;
	}

	/**
	 * Constructor.
	 * 
	 * @param value Stored value
	 * @param name Name, for GUI
	 */
	EPeriodType(int value, String name)
	{
		_value = value;
		_name = name;
	}

	/**
	 * Returns the name of this period type.
	 * 
	 * @return The name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Returns the stored value of this period type.
	 * 
	 * @return The value
	 */
	public int getValue()
	{
		return _value;
	}

	// ----

	private final String _name;
	private final int _value;
}
