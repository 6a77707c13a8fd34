package lanvarex.ptrac.gs;

import lanvarex.ptrac.exif.Configuration;
import lanvarex.ptrac.exif.EPeriodType;
import lanvarex.ptrac.exif.IConfiguration;

/**
 * A static container class for the conversion methods of the administrator
 * settings.
 * 
 */
public class ConvAdminSettings {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConvAdminSettings() {
	}

	/**
	 * Converts the configuration into its transportable form.
	 * 
	 * @param conf
	 *          The configuration to convert.
	 * @return Converted settings; the period type is sent as its value.
	 */
	public static GsAdminSettings toGsAdminSettings(IConfiguration conf) {
		// conf must not be null. A null period type throws a NullPointerException on the next
		// lines.
		GsAdminSettings gs = new GsAdminSettings();
		gs.setCompanyName(conf.getCompanyName());
		// The period type is sent as its int value, and toIConfiguration maps it back with
		// EPeriodType.getType.
		gs.setPeriodType(conf.getPeriodType().getValue());
		gs.setUseWebSockets(conf.isUseWebSockets());
		return gs;
	}

	/**
	 * Converts transportable settings into a new configuration.
	 * 
	 * @param gs
	 *          The settings to convert.
	 * @return New configuration.
	 */
	public static IConfiguration toIConfiguration(GsAdminSettings gs) {
		// This always builds a new Configuration. Fields the settings do not carry keep that
		// class's defaults.
		IConfiguration conf = new Configuration();
		conf.setCompanyName(gs.getCompanyName());
		// What getType returns for a value it does not know is up to EPeriodType.
		conf.setPeriodType(EPeriodType.getType(gs.getPeriodType()));
		conf.setUseWebSockets(gs.isUseWebSockets());
		return conf;
	}
}
