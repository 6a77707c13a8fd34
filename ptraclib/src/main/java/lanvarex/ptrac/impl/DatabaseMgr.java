/*
 * Opens the application database, creates or patches its schema against the patch level of the
 * running code, and owns the resulting connection handler until close. openDatabase stores the
 * handler before checkDatabase runs, because the check and patch steps read it through _connHnd
 * and getConnHandler. A database with no readable patch level gets its schema created and the
 * current level recorded, while an older level gets the numbered patch scripts applied in order.
 * dropTables and recreateDatabase each work on a short-lived handler of their own.
 */
package lanvarex.ptrac.impl;

import java.io.IOException;
import java.sql.SQLException;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.exif.lib.db.EDBCreationPolicy;
import lanvarex.exif.lib.db.FDatabase;
import lanvarex.exif.lib.db.IConnectionHandler;
import lanvarex.exif.lib.db.IDatabaseCreator;
import lanvarex.exif.misc.IListener;
import lanvarex.lib.log.Log;
import lanvarex.preproc.exif.XParsing;

class DatabaseMgr {


	DatabaseMgr(final DatabaseSpec dbspec) {
		_dbspec= dbspec;
	}


	void close() throws SQLException {
		Log.info("DatabaseMgr closing down.");
		// Calling close again after the handler is cleared does nothing.
		if(_connHnd != null) {
			_connHnd.close();
			_connHnd= null;
		}
	}


	void dropTables()
	throws SQLException, IOException, XParsing {
			// Uses a separate handler from FDatabase rather than the cached one, so this works
			// even when no connection is open; it is closed when done.
			final IConnectionHandler ch= FDatabase.openDatabase(_dbspec);
			try {
				getCreator(ch).dropTables();
			} finally {
				ch.close();
			}
	}


	IConnectionHandler getConnHandler() {
		return (_connHnd);
	}


	boolean isOpen() {
		return (_connHnd != null);
	}


	IConnectionHandler openDatabase(final IListener listener)
	throws SQLException, XOldPatchLevel, XParsing {
		// The processor count is capped at 8 before it is passed to FDatabase: 16 processors give
		// 8, and 4 give 4.
		int count= Runtime.getRuntime().availableProcessors();
		if(count > 8) {
			count= 8;
		}
		_connHnd= FDatabase.openDatabase(_dbspec, count);
		try {
			checkDatabase(listener);
		} catch(IOException | SQLException | XOldPatchLevel | XParsing exc) {
			// On a failed check the handler is closed and cleared so isOpen reports false, and the
			// cause is wrapped in an SQLException.
			_connHnd.close();
			_connHnd= null;
			throw new SQLException("Error creating/checking database", exc);
		}
		return _connHnd;
	}


	void recreateDatabase()
	throws SQLException, IOException, XParsing {
		final IConnectionHandler ch= FDatabase.openDatabase(_dbspec);
		try {
			getCreator(ch)
			.create(EDBCreationPolicy.CREATE_FROM_SCRATCH);
		} finally {
			ch.close();
		}
	}


	private void applyPatches(
					final PropertyStorage storage,
					final int newLevel,
					final int prevLevel)
	throws SQLException, IOException, XParsing {
		// Example: a stored level of 3 and a code level of 5 run patch_0004 and then patch_0005,
		// and the stored level is written only after every script has run.
		final int delta= newLevel - prevLevel;
		if(delta > 0) {
			final IDatabaseCreator creator= getCreator(this.getConnHandler());
			// apply patches prevLevel+1 .. newLevel
			for(int i= 0; i < delta; i++) {
				final String pname= "patch_" + String.format("%04d", prevLevel+i+1);
				creator.executeSQL(pname);
				Log.info("Applied database patch: " + pname);
			}
			final Property property= new Property(PropertyName.PATCH_LEVEL, newLevel);
			storage.setProperty(property);
		}
	}


	private void checkDatabase(final IListener listener)
	throws SQLException, IOException, XOldPatchLevel, XParsing {
		final PropertyStorage storage= new PropertyStorage(_connHnd);
		final int appPatchlLevel= getVersion().getPatchLevel();
		Integer patchLevel= null;
		try {
			patchLevel= storage.getDatabasePatchLevel();
		} catch(final SQLException sx) {
			// new database without patch_level
			Log.info("Cannot fetch database patch level.", sx);
		}
		// A failure to read the level is treated like a missing level, so a fresh database takes
		// the creation branch.
		if(patchLevel == null) {
			getCreator(_connHnd).create(EDBCreationPolicy.CREATE_IF_NOT_EXISTS);
			final Property property= new Property(PropertyName.PATCH_LEVEL, appPatchlLevel);
			storage.setProperty(property);
			if(listener != null) {
				listener.notifyPerformed();
			}
		} else if(appPatchlLevel > patchLevel) {
			try {
				this.applyPatches(storage, appPatchlLevel, patchLevel);
				Log.info("Apply database pathes.");
			} catch(IOException | SQLException ox) {
				Log.fatal("Failed applying database patches.",  ox);
				throw ox;
			}
		}
	}


	private Version getVersion() {
		return (new Version());
	}


	private IDatabaseCreator getCreator(final IConnectionHandler ch) {
		// Creators are always requested for the /sql location.
		return ch.getDatabaseCreator("/sql");
	}


	// -------------------------------------------------------------------------
	private IConnectionHandler _connHnd;
	private final DatabaseSpec _dbspec;
}
