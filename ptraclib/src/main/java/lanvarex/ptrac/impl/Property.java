/*
 * Holds a property as a name, a PropertyType and a value kept as text. The int and boolean
 * constructors convert their value to a string, and getValueBoolean and getValueInteger parse it
 * back. The constructors are package-private, so instances are created only inside this package.
 * compareTo orders properties by the name followed by the type's enum constant name, which is the
 * same key that PropertyKey builds.
 */
package lanvarex.ptrac.impl;

import lanvarex.ptrac.exif.IProperty;

/**
 * This class represents a property.
 * 
 * Use the interface IProperty if you do not need the methods of this class.
 */
public class Property implements Comparable<Property>, IProperty
{
	private final String _name;
	private final PropertyType _type;
	private final String _value;

	//--------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------
	Property(String name, PropertyType type, String value)
	{
		_name = name;
		_type = type;
		_value = value;
	}
	
	Property(PropertyName name, String value)
	{
		_name = name.getName();
		_type = name.getType();
		_value = value;
	}
	
	Property(String name, PropertyType type, int intValue)
	{
		_name = name;
		_type = type;
		_value = Integer.toString(intValue);
	}

	Property(String name, PropertyType type, boolean boolValue)
	{
		_name = name;
		_type = type;
		// Booleans are stored as "true" or "false", text that getValueBoolean reads back.
		_value = boolValue ? "true" : "false";
	}
	
	/**
	 * Constructor for programmers ;-)
	 * @param name The name.
	 * @param intValue The integer value.
	 */
	Property(PropertyName name, int intValue)
	{
		_name = name.getName();
		_type = name.getType();
		_value = Integer.toString(intValue);
	}

	/**
	 * Constructor for programmers ;-)
	 * @param name The name.
	 * @param boolValue The boolean value.
	 */
	Property(PropertyName name, boolean boolValue)
	{
		_name = name.getName();
		_type = name.getType();
		_value = boolValue ? "true" : "false"; 
	}	

	//--------------------------------------------------------------------
	// Compare
	//--------------------------------------------------------------------
	@Override
	public int compareTo(Property nextProperty)
	{
		// Name and type constant name are joined with no separator and compared as one string.
		String s_thisProperty = _name + _type.name();
		String s_nextProperty = nextProperty._name + nextProperty._type.name();
		return s_thisProperty.compareTo(s_nextProperty);
	}

	//--------------------------------------------------------------------
	// Getter
	//--------------------------------------------------------------------
	@Override
	public String getName()
	{
		return _name;
	}

	@Override
	public PropertyType getType()
	{
		return _type;
	}

	@Override
	public String getValue()
	{
		return _value;
	}
	
	@Override
	public Boolean getValueBoolean() throws IllegalArgumentException
	{
		// A null value gives null instead of an error. "1" and "0" are also accepted, and true and
		// false are matched ignoring case, so "TRUE" gives true while "yes" throws
		// IllegalArgumentException.
		Boolean retval = null;
		
		if(_value != null)
		{
			if(_value.equals("1") || _value.equalsIgnoreCase("true"))
			{
				retval = true;
			}
			else
			{
				if(_value.equals("0") || _value.equalsIgnoreCase("false"))
				{
					retval = false;
				}
				else
				{
					throw new IllegalArgumentException("Value is not a boolean.");
				}
			}
		}
		
		return retval;
	}
	
	@Override
	public Integer getValueInteger() throws NumberFormatException
	{
		// A null value gives null, while non-numeric text such as "abc" makes parseInt throw
		// NumberFormatException.
		Integer retval = null;
		
		if(_value != null)
		{
			retval = Integer.parseInt(_value);
		}
		
		return retval;
	}

	//--------------------------------------------------------------------
	// Debugging
	//--------------------------------------------------------------------
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(_name);
		sb.append("=");
		sb.append(_value);
		sb.append(" (");
		sb.append(_type.toString());
		sb.append(")");		
		return sb.toString();
	}
}
