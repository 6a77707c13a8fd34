/*
 * Servlet context listener that, at startup, picks a log directory, attaches a file logger and
 * opens the database through FModelMgr unless a model manager already exists; at shutdown it
 * disposes FModelMgr. The log directory is the web application's "log" path when it can be created
 * or is a writable directory, and otherwise "logs" under the ptrac home.
 */
package lanvarex.ptrac.web.core;

import java.io.File;
import java.sql.SQLException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import lanvarex.exif.lib.db.DatabaseSpec;
import lanvarex.lib.log.Log;
import lanvarex.ptrac.exif.FModelMgr;

@WebListener
public class Initializer implements ServletContextListener {
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		FModelMgr.dispose();
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		initializeApplication();
	}

	private void initializeApplication() {
		File logdir = null;
		File realPath = WSUtils.getRealPath("log");
		Configuration config = AppConfiguration.getConfig();
		if (realPath != null && !realPath.exists()) {
			if (realPath.mkdirs()) {
				logdir = realPath;
			}
		} else if (realPath != null && realPath.isDirectory() && realPath.canWrite()) {
			logdir = realPath;
		} else {
			logdir = null;
		}
		if (logdir == null) {
			File pth = config.getPtracHome();
			if (pth != null) {
				logdir = new File(pth, "logs");
			}
		}
		if (logdir != null) {
			try {
				logdir.mkdir();
				Log.addFileLogger(logdir, "ptrac");
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
		if (!FModelMgr.hasModelMgr()) {
			DatabaseSpec dbSpec = null;
			try {
				// XNoConfigAvailable is swallowed, leaving dbSpec null so no database is opened.
				dbSpec = config.getDatabaseSpec();
			} catch (XNoConfigAvailable ncEx) {
			} catch (Exception ex) {
				Log.warning("AppInitialize getDatabaseSpec", ex);
			}
			if (dbSpec != null) {
				// Up to four attempts, with a 2-second pause after each failure, the last one
				// included; each SQLException clears the configuration singleton before the next
				// try.
				int tries = 4;
				while (tries > 0) {
					try {
						FModelMgr.initialize(dbSpec);
						Log.info("Database opened.");
						tries = 0;
						break;
					} catch (SQLException ex) {
						Configuration.getInstance().clear();
						Log.fatal("AppInitialize FModelMgr.Initialize", ex);
					}
					try {
						Thread.sleep(2000);
					} catch (Exception ex) {
					}
					tries--;
				}
			}
		}
	}
}
