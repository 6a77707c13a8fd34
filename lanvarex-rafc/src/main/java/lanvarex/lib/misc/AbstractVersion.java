/*
 * Immutable descriptive data of an application, set once through a subclass constructor.
 * getVersionString assembles the display form from the name, the three version numbers and the
 * suffix.
 */
package lanvarex.lib.misc;

/**
 * Version information of an application; version holds major, minor and micro.
 */
public abstract class AbstractVersion
{
	protected AbstractVersion(String name, String description, String copyright, Integer[] version, String date, String homePage, String versionSuffix, String eMail)
	{
		_name = name;
		_description = description;
		_copyright = copyright;
		_version = version;
		_date = date;
		_homePage = homePage;
		_versionSuffix = versionSuffix;
		_eMail = eMail;
	}

	/**
	 * Name, space, major.minor.micro and the suffix, e.g. "ptrac 1.0.2".
	 */
	public String getVersionString()
	{
		// The suffix is appended with no separator: version {1, 0, 2} with suffix -beta gives the
		// name, a space and 1.0.2-beta.
		return _name + " " + getMajor() + "." + getMinor() + "." + getMicro() + _versionSuffix;
	}

	public String getCopyright()
	{
		return _copyright;
	}

	public String getDate()
	{
		return _date;
	}

	public String getDescription()
	{
		return _description;
	}

	public String getEMail()
	{
		return _eMail;
	}

	public String getHomePage()
	{
		return _homePage;
	}

	/**
	 * The version array must hold at least three elements; a null element throws
	 * NullPointerException when unboxed.
	 */
	public int getMajor()
	{
		return _version[0];
	}

	public int getMinor()
	{
		return _version[1];
	}

	public int getMicro()
	{
		return _version[2];
	}

	private final String _copyright;
	private final String _date;
	private final String _description;
	private final String _eMail;
	private final String _homePage;
	private final String _name;
	private final Integer[] _version;
	private final String _versionSuffix;
}
