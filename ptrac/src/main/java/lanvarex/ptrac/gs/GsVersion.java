package lanvarex.ptrac.gs;

/**
 * The GIP stub of the application version.
 */
public class GsVersion {
	/** Name and version number. */
	private String _versionString;
	/** Description. */
	private String _description;
	/** Copyright. */
	private String _copyright;
	/** Release date. */
	private String _date;
	/** Home page. */
	private String _homePage;
	/** Contact e-mail address. */
	private String _eMail;
	/** Major version. */
	private int _major;
	/** Minor version. */
	private int _minor;
	/** Micro version. */
	private int _micro;

	/**
	 * The version string is never parsed, so nothing keeps it in step with the major, minor and
	 * micro fields; each setter changes only its own field.
	 */
	public String getVersionString() {
		return _versionString;
	}

	public String getDescription() {
		return _description;
	}

	public String getCopyright() {
		return _copyright;
	}

	public String getDate() {
		return _date;
	}

	public String getHomePage() {
		return _homePage;
	}

	public String getEMail() {
		return _eMail;
	}

	public int getMajor() {
		return _major;
	}

	public int getMinor() {
		return _minor;
	}

	public int getMicro() {
		return _micro;
	}

	public void setVersionString(String versionString) {
		_versionString = versionString;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setCopyright(String copyright) {
		_copyright = copyright;
	}

	public void setDate(String date) {
		_date = date;
	}

	public void setHomePage(String homePage) {
		_homePage = homePage;
	}

	public void setEMail(String eMail) {
		_eMail = eMail;
	}

	public void setMajor(int major) {
		_major = major;
	}

	public void setMinor(int minor) {
		_minor = minor;
	}

	public void setMicro(int micro) {
		_micro = micro;
	}
}
