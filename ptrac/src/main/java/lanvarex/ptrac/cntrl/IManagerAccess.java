package lanvarex.ptrac.cntrl;

import java.sql.SQLException;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.IConfigurationMgr;
import lanvarex.ptrac.exif.IEventLogMgr;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.ITimeDataMgr;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.session.SessionMgr;
import lanvarex.ptrac.web.core.SessionInfo;

/** Interface encapsulating manager access.  */
interface IManagerAccess {
	/** Returns the configuration manager.	 */
	IConfigurationMgr getConfigurationMgr() throws SQLException;
	
	/** Returns the log event manager.	 */
	IEventLogMgr getEventLogMgr() throws SQLException;
	
	/** Returns the project manager.	 */
	IProjectMgr getProjectMgr() throws SQLException;
	
	/**	Returns the session manager.*/
	SessionMgr<SessionInfo> getSessionMgr();
	
	/**	Returns the time data manager. */
	ITimeDataMgr getTimeDataMgr() throws SQLException;
	
	/** Returns the user manager. */
	IUserMgr getUserMgr() throws SQLException;
	
	/** Stores a event.	 */
	void storeEvent(ObjectId usr,EEventAction eventAction, String data) throws SQLException;
	
	/** Stores a event using the user associated with the specified session. */
	void storeEvent(String auth,EEventAction eventAction, String data) throws SQLException;
}
