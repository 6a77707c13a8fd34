package lanvarex.ptrac.impl;

/**
 * Different names for property records.
 *
 * Attention: Do not change the values of this enum. consts,
 * because they will be stored persistently in the database!!
 */
public enum PropertyName
{
	PATCH_LEVEL("PatchLevel", PropertyType.SYSTEM),
	COMPANY_NAME("CompanyName", PropertyType.SYSTEM),
	TS_PERIOD("TimeSheetPeriod", PropertyType.SYSTEM),
	USE_WEBSOCKETS("UseWebSockets", PropertyType.SYSTEM)
	;
	
	private final String _name;
	private final PropertyType _type;
	
	PropertyName(String name, PropertyType type)
	{
		_name = name;
		_type = type;
	}

	public String getName()
	{
		return _name;
	}

	public PropertyType getType()
	{
		return _type;
	}
}
