/*
 * Stores application settings and text macros as typed rows in a shared PropertyStorage, and turns
 * the settings into a Configuration object. Reading settings always reloads them from storage
 * through load, while saveConfiguration writes each setting through save and keeps the given
 * object as the current one. Macros are properties of type MACRO keyed by name. The same instance
 * serves as the IMacroStorage behind a lazily built MacroHandler, which save discards so that the
 * next getMacroHandler call builds a fresh one.
 */
package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanvarex.lib.macro.IMacroStorage;
import lanvarex.lib.macro.MacroHandler;
import lanvarex.lib.misc.Pair;
import lanvarex.ptrac.exif.Configuration;
import lanvarex.ptrac.exif.EPeriodType;
import lanvarex.ptrac.exif.IConfiguration;
import lanvarex.ptrac.exif.IConfigurationMgr;

public class ConfigurationMgr
implements IConfigurationMgr, IMacroStorage {


	/**
	 * The storage is shared with the owning model manager; the Configuration set here is replaced
	 * on the first getConfiguration call.
	 */
	ConfigurationMgr(final PropertyStorage storage) {
		_storage= storage;
		_configuration= new Configuration();
	}


	/**
	 * Returns false without deleting when the name is unknown or names a property of another type,
	 * so a setting can never be removed through this method.
	 */
	public boolean deleteMacro(final String name)
	throws Exception {
		final Property property= _storage.getProperty(name);
		if(property != null && property.getType() == PropertyType.MACRO) {
			_storage.deleteProperty(name, PropertyType.MACRO);
			return true;
		}
		return false;
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IConfigurationMgr#getConfiguration()
	 */
	@Override
	public IConfiguration getConfiguration() throws SQLException {
		// Every call rereads storage, so values written to it by other code show up here.
		_configuration= load();
		return _configuration;
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.lib.macro.IMacroStorage#getMacroHandler()
	 */
	@Override
	public synchronized MacroHandler getMacroHandler()
	throws SQLException {
		// Built once under the lock and reused until save clears it.
		if(_macroHandler == null) {
			_macroHandler= new MacroHandler(this);
		}
		return _macroHandler;
	}


	public List<Pair<String, String>> getMacros()
	throws SQLException {
		final ArrayList<Pair<String, String>> macros= new ArrayList<>();
		// Only entries of type MACRO are returned, each as a name and value pair.
		_storage.getPropertiesMap().values().stream()
			.filter(p -> p.getType() == PropertyType.MACRO)
			.forEachOrdered(p -> {
				macros.add(new Pair<String, String>(p.getName(),
								p.getValue()));
		});
		return (macros);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IConfigurationMgr#saveConfiguration(lanvarex.ptrac.exif.IConfiguration)
	 */
	@Override
	public void saveConfiguration(final IConfiguration configuration)
	throws SQLException {
		save(configuration);
		_configuration= configuration;
	}


	public void saveMacro(final String name, final String expansion)
	throws SQLException {
		final Property property= new Property(name, PropertyType.MACRO, expansion);
		_storage.setProperty(property);
	}


	private Configuration load()
	throws SQLException {
		// Missing or unreadable values fall back to defaults: an empty company name, the WEEK
		// period and web sockets off.
		String companyName= "";
		EPeriodType periodType= EPeriodType.WEEK;
		final Map<PropertyKey, Property> map= _storage.getPropertiesMap();
		Property element= map.get(new PropertyKey(PropertyName.COMPANY_NAME));
		if(element != null) {
			companyName= element.getValue();
		}
		element= map.get(new PropertyKey(PropertyName.TS_PERIOD));
		if(element != null) {
			try {
				// A period value that is not a number is skipped, leaving WEEK.
				periodType= EPeriodType.getType(element.getValueInteger());
			} catch(final NumberFormatException exc) {
				// ignore
			}
		}
		boolean webSockets= false;
		element= map.get(new PropertyKey(PropertyName.USE_WEBSOCKETS));
		if(element != null) {
			try {
				final Boolean value= element.getValueBoolean();
				// A null boolean also keeps the false default.
				if(value != null) {
					webSockets= value;
				}
			} catch(final IllegalArgumentException exc) {
				// ignore
			}
		}
		final Configuration result= new Configuration();
		result.setCompanyName(companyName);
		result.setPeriodType(periodType);
		result.setUseWebSockets(webSockets);
		return result;
	}


	private void save(final IConfiguration configuration)
	throws SQLException {
		Property element= new Property(PropertyName.COMPANY_NAME, configuration.getCompanyName());
		_storage.setProperty(element);
		element= new Property(PropertyName.TS_PERIOD, configuration.getPeriodType().getValue());
		_storage.setProperty(element);
		element= new Property(PropertyName.USE_WEBSOCKETS, configuration.isUseWebSockets());
		_storage.setProperty(element);
		// Dropping the handler makes getMacroHandler build a new one on its next call.
		_macroHandler= null;
	}


	private MacroHandler _macroHandler= null;
	private IConfiguration _configuration;
	private final PropertyStorage _storage;
}
