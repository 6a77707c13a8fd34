package lanvarex.ptrac.exif;

import java.sql.SQLException;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.lib.log.Log;
import lanvarex.lib.misc.AbstractVersion;
import lanvarex.preproc.exif.XParsing;
import lanvarex.ptrac.impl.ModelMgr;

/**
 * Model manager holder.
 */
public class FModelMgr
{
	/**
	 * Disposes the model manager.
	 */
	public static void dispose()
	{
		Log.info("Dispose model manager.");
		
		// Disposing keeps the reference, so hasModelMgr still returns true afterwards and
		// getModelMgr returns a disposed manager.
		if (_modelMgr != null)
		{
			try
			{
				_modelMgr.dispose();
			}
			catch (SQLException e)
			{
				Log.error("Terminating application.", e);
			}
		}
	}

	/**
	 * Returns the model manager.
	 *
	 * @return The model manager
	 * @throws RuntimeException The model manager is unset
	 */
	public static IModelMgr getModelMgr()
	{
		if (_modelMgr == null)
			throw new RuntimeException("ModelMgr is null");

		return _modelMgr;
	}

	/**
	 * Returns the application version object.
	 *
	 * @return The version object
	 */
	public static AbstractVersion getVersion()
	{
		return ModelMgr.getVersion();
	}

	/**
	 * Returns TRUE if the model manager is defined, FALSE otherwise.
	 * 
	 * @return TRUE or FALSE
	 */
	public static boolean hasModelMgr()
	{
		return _modelMgr != null;
	}

	/**
	 * Initializes the model manager for the given database, disposing a previous one.
	 * 
	 * @param databaseSpec The database specification to use
	 * @throws SQLException SQL error
	 */
	public static void initialize(DatabaseSpec databaseSpec) throws SQLException
	{
		// The old manager is disposed before the new one is built; if construction fails, the
		// disposed one stays in place.
		if (_modelMgr != null)
			_modelMgr.dispose();
		
		try
		{
			_modelMgr = new ModelMgr(databaseSpec);
		}
		catch (XParsing e)
		{
			// Parsing failures are wrapped so callers only need to handle SQLException.
			throw new SQLException("Internal parsing error", e);
		}
	}
	
	// ----
	
	private static ModelMgr _modelMgr = null;
	
    private FModelMgr()
    {
    }
}
