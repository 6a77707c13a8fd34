/*
 * Wraps a Properties object and forwards lookups to it. The one-argument getString returns null
 * for a missing key; the two-argument one returns the given default instead.
 */
package lanvarex.lib.misc;

import java.util.Properties;

/**
 * Read access to configuration properties.
 */
public class PropHandler
{
	public PropHandler(Properties properties)
	{
		_properties = properties;
	}

	public String getString(String key)
	{
		return _properties.getProperty(key);
	}

	public String getString(String key, String defaultValue)
	{
		return _properties.getProperty(key, defaultValue);
	}

	private final Properties _properties;
}
