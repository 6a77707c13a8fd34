/*
 * Holds the system configuration as three mutable fields behind the IConfiguration getters and
 * setters. A new instance starts with an empty company name, web sockets off and the period type
 * below.
 */
package lanvarex.ptrac.exif;

/**
 * Configuration data implementation.
 */
public class Configuration implements IConfiguration
{
	@Override
	public String getCompanyName()
	{
		return _companyName;
	}

	@Override
	public EPeriodType getPeriodType()
	{
		return _periodType;
	}

	@Override
	public boolean isUseWebSockets()
	{
		return _useWebSockets;
	}

	@Override
	public void setCompanyName(String companyName)
	{
		_companyName = companyName;
	}

	@Override
	public void setPeriodType(EPeriodType periodType)
	{
		_periodType = periodType;
	}

	@Override
	public void setUseWebSockets(boolean useWebSockets)
	{
		_useWebSockets = useWebSockets;
	}
	
	// ----
	
	private String _companyName = "";
	/**
	 * Applies until setPeriodType replaces it; the setter stores any value, null included,
	 * unchecked.
	 */
	private EPeriodType _periodType = EPeriodType.TEN_DAYS;
	private boolean _useWebSockets = false;
}
