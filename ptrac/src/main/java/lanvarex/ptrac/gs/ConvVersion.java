package lanvarex.ptrac.gs;

import lanvarex.lib.misc.AbstractVersion;

/**
 * A static container class for the conversion of version information.
 * 
 */
public class ConvVersion {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConvVersion() {
	}

	/**
	 * Converts version information into its transportable form.
	 * 
	 * @param v
	 *          The version to convert.
	 * @return Converted version.
	 */
	public static GsVersion toGsVersion(AbstractVersion v) {
		// v must not be null. Each field is copied one to one, with no formatting.
		GsVersion gs = new GsVersion();
		gs.setVersionString(v.getVersionString());
		gs.setDescription(v.getDescription());
		gs.setCopyright(v.getCopyright());
		gs.setDate(v.getDate());
		gs.setHomePage(v.getHomePage());
		gs.setEMail(v.getEMail());
		// The numeric parts are copied independently of the version string and are not checked
		// against it.
		gs.setMajor(v.getMajor());
		gs.setMinor(v.getMinor());
		gs.setMicro(v.getMicro());
		return gs;
	}
}
