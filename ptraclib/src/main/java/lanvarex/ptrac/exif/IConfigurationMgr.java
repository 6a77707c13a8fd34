package lanvarex.ptrac.exif;

import java.sql.SQLException;

import lanvarex.lib.macro.MacroHandler;
import lanvarex.lib.macro.XMacroInvalid;

/**
 * Configuration manager interface.
 */
public interface IConfigurationMgr
{
	/**
	 * Returns the system configuration data.
	 * 
	 * @return Configuration data
	 * @throws SQLException SQL error
	 */
	IConfiguration getConfiguration() throws SQLException;

	/**
	 * Creates and returns a macro handler to access internal data. Macros have the format "[TAG]" and can be used as command arguments. The following internal values
	 * can be used:
	 * 
	 * <pre>
	 * [RES-DIR]		Application resource directory, with trailing slash
	 * [COMPANY]		Company name, as set in setup
	 * </pre>
	 * 
	 * @return The macro handler
	 * @throws SQLException SQL error
	 * @throws XMacroInvalid A macro name is invalid (internal error)
	 */
	MacroHandler getMacroHandler() throws SQLException, XMacroInvalid;

	/**
	 * Saves the given system configuration.
	 * 
	 * @param configuration Configuration data
	 * @throws SQLException SQL error
	 */
	void saveConfiguration(IConfiguration configuration) throws SQLException;
}
