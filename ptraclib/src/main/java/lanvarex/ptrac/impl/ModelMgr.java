/*
 * Serves as the central entry point: it opens the database at construction and hands out the
 * managers and storages that work on it. Storage objects and the ConfigurationMgr are created on
 * first request and cached, so all managers share them, while the getters for EventLogMgr,
 * ProjectMgr, TimeDataMgr and UserMgr each return a new manager bound to this instance.
 * getConnHandler reopens the database if it has been closed, and dispose closes it and drops the
 * cached project, property, time data, user and calendar storages. Export and import objects are
 * built per call and are not given this manager.
 */
package lanvarex.ptrac.impl;

import java.io.IOException;
import java.sql.SQLException;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.lib.log.Log;
import lanvarex.lib.misc.AbstractVersion;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.preproc.exif.XParsing;
import lanvarex.ptrac.exif.IConfiguration;
import lanvarex.ptrac.exif.IDataExport;
import lanvarex.ptrac.exif.IDataImport;
import lanvarex.ptrac.exif.IModelMgr;
import lanvarex.ptrac.exif.ITimeRecExport;
import lanvarex.ptrac.expimp.DataExport;
import lanvarex.ptrac.expimp.DataImport;
import lanvarex.ptrac.expimp.TimeRecExport;

public class ModelMgr
implements IModelMgr {


	public IConfiguration getConfiguration()
	throws SQLException {
		// Goes through the cached ConfigurationMgr, so each call reloads the settings from
		// storage.
		return (getConfigurationMgr().getConfiguration());
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getConfigurationMgr()
	 */
	@Override
	public ConfigurationMgr getConfigurationMgr()
	throws SQLException {
		// Built once with the current PropertyStorage and kept for the life of this object.
		if(_configMgr == null) {
			_configMgr= new ConfigurationMgr(getPropertyStorage());
		}
		return (_configMgr);
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getDataExport(java.lang.String, lanvarex.lib.misc.IOutputListener, lanvarex.lib.misc.IOutputListener)
	 */
	@Override
	public IDataExport getDataExport(final String userName, final IOutputListener messageListener,
					final IOutputListener errorListener) {
		return (new DataExport(userName, messageListener, errorListener));
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getDataImport(java.lang.String, lanvarex.lib.misc.IOutputListener, lanvarex.lib.misc.IOutputListener)
	 */
	@Override
	public IDataImport getDataImport(final String userName, final IOutputListener messageListener,
					final IOutputListener errorListener) {
		return (new DataImport(userName, messageListener, errorListener));
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getEventLogMgr()
	 */
	@Override
	public EventLogMgr getEventLogMgr()
	throws SQLException {
		// A new manager is made per call; the state shared between managers lives in the cached
		// storages.
		return (new EventLogMgr(this));
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getProjectMgr()
	 */
	@Override
	public ProjectMgr getProjectMgr()
	throws SQLException {
		return (new ProjectMgr(this));
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getTimeDataMgr()
	 */
	@Override
	public TimeDataMgr getTimeDataMgr()
	throws SQLException {
		return (new TimeDataMgr(this));
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getTimeRecExport(java.lang.String, lanvarex.lib.misc.IOutputListener, lanvarex.lib.misc.IOutputListener)
	 */
	@Override
	public ITimeRecExport getTimeRecExport(final String userName, final IOutputListener messageListener,
					final IOutputListener errorListener) {
		return (new TimeRecExport(userName, messageListener, errorListener));
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.ptrac.exif.IModelMgr#getUserMgr()
	 */
	@Override
	public UserMgr getUserMgr()
	throws SQLException {
		return (new UserMgr(this));
	}


	public static AbstractVersion getVersion() {
		// Returns one static Version instance shared by all ModelMgr objects.
		return (VERSION);
	}


	public void dispose()
	throws SQLException {
		// Acts only while a DatabaseMgr exists, so a second call does nothing.
		if(_databaseMgr != null) {
			_databaseMgr.close();
			_databaseMgr= null;
			_projectStorage= null;
			_propertyStorage= null;
			_timeDataStorage= null;
			_userStorage= null;
			_calendarStorage= null;
		}
	}


	public void dropDatabaseTables()
	throws SQLException, IOException, XParsing {
		// Delegates to DatabaseMgr, which opens its own short-lived handler for the job.
		_databaseMgr.dropTables();
	}


	public void recreateDatabase()
	throws SQLException, IOException, XParsing {
		_databaseMgr.recreateDatabase();
	}


	public ModelMgr(final DatabaseSpec dbspec)
	throws SQLException, XParsing {
		_databaseMgr= new DatabaseMgr(dbspec);
		// The database is opened, and created or patched, before the constructor returns; a failed
		// schema check surfaces as an SQLException.
		openDatabase();
	}


	CalendarStorage getCalendarStorage()
	throws SQLException {
		// Each storage getter turns an XParsing from the storage constructor into an SQLException,
		// so callers only handle SQLException.
		try {
			if(_calendarStorage == null) {
				_calendarStorage= new CalendarStorage(this);
			}
			return (_calendarStorage);
		} catch(final XParsing px) {
			throw new SQLException("Internal parsing error", px);
		}
	}


	IConnectionHandler getConnHandler()
	throws SQLException, XParsing {
		// Reopening on demand also reruns the schema check and patching.
		if(!_databaseMgr.isOpen()) {
			openDatabase();
		}
		return (_databaseMgr.getConnHandler());
	}


	EventLogStorage getEventLogStorage()
	throws SQLException {
		try {
			if(_eventLogStorage == null) {
				_eventLogStorage= new EventLogStorage(this);
			}
			return (_eventLogStorage);
		} catch(final XParsing px) {
			throw new SQLException("Internal parsing error", px);
		}
	}


	ProjectStorage getProjectStorage()
	throws SQLException {
		try {
			if(_projectStorage == null) {
				_projectStorage= new ProjectStorage(this);
			}
			return (_projectStorage);
		} catch(final XParsing px) {
			throw new SQLException("Internal parsing error", px);
		}
	}


	PropertyStorage getPropertyStorage()
	throws SQLException {
		try {
			if(_propertyStorage == null) {
				_propertyStorage= new PropertyStorage(this);
			}
			return (_propertyStorage);
		} catch(final XParsing px) {
			throw new SQLException("Internal parsing error", px);
		}
	}


	TimeDataStorage getTimeDataStorage()
	throws SQLException {
		try {
			if(_timeDataStorage == null) {
				_timeDataStorage= new TimeDataStorage(this);
			}
			return (_timeDataStorage);
		} catch(final XParsing px) {
			throw new SQLException("Internal parsing error", px);
		}
	}


	UserStorage getUserStorage()
	throws SQLException {
		try {
			if(_userStorage == null) {
				_userStorage= new UserStorage(this);
			}
			return (_userStorage);
		} catch(final XParsing px) {
			throw new SQLException("Internal parsing error", px);
		}
	}


	// -------------------------------------------------------------------------
	private void openDatabase()
	throws SQLException, XParsing {
		try {
			// An empty listener is passed, so nothing is notified when a new schema is created,
			// and an outdated patch level is only logged, letting the caller continue.
			_databaseMgr.openDatabase(() -> {});
		} catch(final XOldPatchLevel e) {
			Log.error("Opening the database", e);
		}
	}


	private static final Version VERSION= new Version();
	private CalendarStorage _calendarStorage;
	private ConfigurationMgr _configMgr;
	private DatabaseMgr _databaseMgr;
	private EventLogStorage _eventLogStorage;
	private ProjectStorage _projectStorage;
	private PropertyStorage _propertyStorage;
	private TimeDataStorage _timeDataStorage;
	private UserStorage _userStorage;
}
