package lanvarex.ptrac.exif;

import java.sql.SQLException;

import lanvarex.lib.misc.AbstractVersion;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.ptrac.impl.Version;

/**
 * Interface to the application logic.
 */
public interface IModelMgr
{
	/**
	 * Returns the version.
	 * 
	 * @return The version.
	 */
	static AbstractVersion getVersion()
	{
		// Builds a new version object on each call, without requiring a model manager instance.
		return new Version();
	}

	/**
	 * Returns the configuration manager.
	 * 
	 * @return The configuration manager
	 * @throws SQLException SQL error
	 */
	IConfigurationMgr getConfigurationMgr() throws SQLException;

	/**
	 * Returns the data export interface.
	 * 
	 * @param userName Name of the acting user
	 * @param statusListener Status message output listener
	 * @param errorListener Error message output listener
	 * @return Export interface
	 */
	IDataExport getDataExport(String userName, IOutputListener statusListener, IOutputListener errorListener);

	/**
	 * Returns data import interface.
	 * 
	 * @param userName Name of the acting user
	 * @param statusListener Status message output listener
	 * @param errorListener Error message output listener
	 * @return Data import interface
	 */
	IDataImport getDataImport(String userName, IOutputListener statusListener, IOutputListener errorListener);

	/**
	 * Returns the event log manager.
	 * 
	 * @return The event log manager
	 * @throws SQLException SQL error
	 */
	IEventLogMgr getEventLogMgr() throws SQLException;

	/**
	 * Returns the project manager.
	 * 
	 * @return The project manager
	 * @throws SQLException SQL error
	 */
	IProjectMgr getProjectMgr() throws SQLException;

	/**
	 * Returns the time data manager.
	 * 
	 * @return The time data manager
	 * @throws SQLException SQL error
	 */
	ITimeDataMgr getTimeDataMgr() throws SQLException;

	/**
	 * Returns an interface to export time recordings.
	 * 
	 * @param userName Name of the acting user
	 * @param statusListener Status message output listener
	 * @param errorListener Error message output listener
	 * @return Export interface
	 */
	ITimeRecExport getTimeRecExport(String userName, IOutputListener statusListener, IOutputListener errorListener);

	/**
	 * Returns the user manager.
	 * 
	 * @return The user manager
	 * @throws SQLException SQL error
	 */
	IUserMgr getUserMgr() throws SQLException;
}
