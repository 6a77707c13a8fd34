package lanvarex.ptrac.exif;

import lanvarex.ptrac.impl.PropertyType;

/**
 * Property interface.
 */
public interface IProperty
{
	/**
	 * Returns the property name.
	 * 
	 * @return The name
	 */
	String getName();

	/**
	 * Returns the property type.
	 * 
	 * @return The property type
	 */
	PropertyType getType();

	/**
	 * Returns the raw property value.
	 * 
	 * @return The value, may be null
	 */
	String getValue();

	/**
	 * Returns the property value expected to be a boolean.
	 * 
	 * @return The property value as boolean (possibly null)
	 * @throws IllegalArgumentException Invalid property type
	 */
	Boolean getValueBoolean() throws IllegalArgumentException;

	/**
	 * Returns the property value, expected to be an integer.
	 * 
	 * @return The property value as integer, may be null
	 * @throws NumberFormatException Not an integer string
	 */
	Integer getValueInteger() throws NumberFormatException;
}
