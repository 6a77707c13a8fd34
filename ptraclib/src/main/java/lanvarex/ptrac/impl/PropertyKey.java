package lanvarex.ptrac.impl;

/**
 * This class serves as a composite key to be used in a TreeMap mapping from key to property record.
 */
class PropertyKey implements Comparable<PropertyKey>
{
	private final String _key;

	PropertyKey(String name, PropertyType type)
	{
		_key = name + type.name();
	}
	
	PropertyKey(PropertyName propName)
	{
		this(propName.getName(), propName.getType());
	}
	
	@Override
	public int compareTo(PropertyKey nextKey)
	{
		return _key.compareTo(nextKey._key);
	}	
}
