package lanvarex.ptrac.impl;

/**
 * Kinds of property records. The values are stored in pt_property.type: do not change them.
 */
public enum PropertyType {
	SYSTEM(1),
	MACRO(2);

	private final int _value;

	PropertyType(int value) {
		_value=value;
	}

	public int getValue() {
		return _value;
	}

	// Returns the type stored under the given value; an unknown value throws.
	public static PropertyType fromValue(int value) {
		for (PropertyType type : values()) {
			if (type._value == value) {
				return type;
			}
		}
		// A stored value with no constant fails here rather than falling back to a default.
		throw new IllegalArgumentException("Unknown property type: " + value);
	}
}
