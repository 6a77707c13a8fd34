package lanvarex.ptrac.gs;

/**
 * Version information of the latest application release, read as JSON from the
 * version URL.
 */
public class GsAppVersion {
	/** Major version. */
	private int _major;
	/** Minor version. */
	private int _minor;
	/** Micro version. */
	private int _micro;
	/** URL of the release download. */
	private String _downloadURL;

	/**
	 * An int field left unset stays 0, so a part missing from the JSON reads as 0.
	 */
	public int getMajor() {
		return _major;
	}

	public int getMinor() {
		return _minor;
	}

	public int getMicro() {
		return _micro;
	}

	public String getDownloadURL() {
		return _downloadURL;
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

	/**
	 * The URL is stored as given and is not checked.
	 */
	public void setDownloadURL(String downloadURL) {
		_downloadURL = downloadURL;
	}
}
