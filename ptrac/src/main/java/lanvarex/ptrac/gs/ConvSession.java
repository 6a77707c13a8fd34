package lanvarex.ptrac.gs;

import lanvarex.lib.misc.Time;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.session.Session;
import lanvarex.ptrac.web.core.SessionInfo;

/**
 * A static container class for all conversion methods of session data to the
 * corresponding {@link GsSession} and {@link GsSessionInfo} objects.
 * 
 */
public class ConvSession {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConvSession() {
	}

	/**
	 * Converts session data for the current web session into a
	 * {@link GsSession} object.
	 * 
	 * @param si
	 *            Source session.
	 * @return New instance of a {@link GsSession} object. Never {@code null} .
	 */
	public static GsSession toGsSession(SessionInfo si) {
		GsSession gs = new GsSession();
		// A null session yields a GsSession with no user, no token and every permission false, so
		// callers never see null.
		if (si != null) {
			gs.setUserName(si.getUserName());
			gs.setUserOid(si.getUserOid());
			gs.setAuthenticated(si.isAuthenticatedSession());
			gs.setPermAdminProject(si.isPermAdminProject());
			gs.setPermAdminReport(si.isPermAdminReport());
			gs.setPermAdminUser(si.isPermAdminUser());
			gs.setPermSuperuser(si.isPermSuperuser());
			gs.setPermTimereg(si.isPermTimereg());
			gs.setToken(si.getToken());
		} else {
			gs.setUserName(null);
			gs.setUserOid(null);
			gs.setAuthenticated(false);
			gs.setPermAdminProject(false);
			gs.setPermAdminReport(false);
			gs.setPermAdminUser(false);
			gs.setPermSuperuser(false);
			gs.setPermTimereg(false);
			gs.setToken(null);
		}
		return gs;
	}

	/**
	 * Converts session data for the current web session into a
	 * {@link GsSessionInfo} object.
	 * 
	 * @param si
	 *            Source session.
	 * @return New instance of a {@link GsSessionInfo} object. Never {@code null}
	 *         .
	 */
	public static GsSessionInfo toGsSessionInfo(Session<SessionInfo> si) {
		GsSessionInfo gs = new GsSessionInfo();
		if (si != null) {
			// A session may exist without SessionInfo; user fields and permissions then default
			// while the inactive time is still filled in.
			SessionInfo info = si.getObject();
			if (info != null) {
				// Assumes SessionInfo always carries a user; a null user throws at getUserId().
				IUser user = info.getUser();
				gs.setUserName(info.getUserName());
				gs.setUserId(user.getUserId());
				gs.setPermAdminProject(info.isPermAdminProject());
				gs.setPermAdminReport(info.isPermAdminReport());
				gs.setPermAdminUser(info.isPermAdminUser());
				gs.setPermSuperuser(info.isPermSuperuser());
				gs.setPermTimereg(info.isPermTimereg());
			} else {
				gs.setUserName(null);
				gs.setUserId(null);
				gs.setPermAdminProject(false);
				gs.setPermAdminReport(false);
				gs.setPermAdminUser(false);
				gs.setPermSuperuser(false);
				gs.setPermTimereg(false);
			}
			Time t = si.getInactiveTime();
			gs.setTimeInactive(t.getFormattedSec());
			// Milliseconds truncate to whole seconds, e.g. 90500 ms gives 90; the int cast wraps
			// only past about 24 days of inactivity.
			gs.setTimeSecInactive((int)(t.getTotalMillis() / 1000));
		} else {
			// Unlike the branch above, userId and timeSecInactive are left at the GsSessionInfo
			// defaults here.
			gs.setUserName(null);
			gs.setPermAdminProject(false);
			gs.setPermAdminReport(false);
			gs.setPermAdminUser(false);
			gs.setPermSuperuser(false);
			gs.setPermTimereg(false);
			gs.setTimeInactive(null);
		}
		return gs;
	}
}
