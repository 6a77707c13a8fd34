/*
 * Per-session snapshot of a user: token, user, full name, oid and permissions, plus a lazily set
 * locale. newSessionInfo takes the user's own permissions, while newAdminSessionInfo grants a
 * superuser-only permission set whatever the user's own permissions are. The isPerm methods answer
 * from the stored AccountPermission.
 */
package lanvarex.ptrac.web.core;

import lanvarex.lib.i18n.MessageLocale;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.AccountPermission;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.IUser;

public class SessionInfo {
	/**
	 * A null user yields an instance whose fields are all null, the token included.
	 */
	private SessionInfo(String sessionToken, IUser user, AccountPermission permissions) {
		if (user != null) {
			_userName = user.getFullName();
			_userOid = user.getOid();
			_user = user;
			_permissions = permissions;
			_token = sessionToken;
		} else {
			_userName = null;
			_userOid = null;
			_user = null;
			_permissions = null;
			_token = null;
		}
	}

	public static SessionInfo newAdminSessionInfo(String sessionToken, IUser user) {
		AccountPermission perms = new AccountPermission(new EUserRole[] { EUserRole.SUPERUSER });
		return new SessionInfo(sessionToken, user, perms);
	}

	public static SessionInfo newSessionInfo(String sessionToken, IUser user) {
		SessionInfo answer = new SessionInfo(sessionToken, user, user.getPermissions());
		return answer;
	}

	public MessageLocale getLocale() {
		// Nothing else assigns _locale, so this returns the root locale, fixed on the first call.
		if (_locale == null) {
			_locale = MessageLocale.getRootLocale();
		}
		return _locale;
	}

	public AccountPermission getPermissions() {
		return _permissions;
	}

	public String getToken() {
		return _token;
	}

	public IUser getUser() {
		return _user;
	}

	public String getUserName() {
		return _userName;
	}

	public ObjectId getUserOid() {
		return _userOid;
	}

	/**
	 * Returns true for every instance, including one built with a null user.
	 */
	public boolean isAuthenticatedSession() {
		return true;
	}

	/**
	 * Each isPerm method asks the stored AccountPermission about one EUserRole.
	 */
	public boolean isPermAdminProject() {
		return _permissions.hasPermission(EUserRole.PROJECT_ADMIN);
	}

	public boolean isPermAdminReport() {
		return _permissions.hasPermission(EUserRole.REPORT_ADMIN);
	}

	public boolean isPermAdminUser() {
		return _permissions.hasPermission(EUserRole.USER_ADMIN);
	}

	public boolean isPermSuperuser() {
		return _permissions.hasPermission(EUserRole.SUPERUSER);
	}

	public boolean isPermTimereg() {
		return _permissions.hasPermission(EUserRole.TIMEREG);
	}

	private MessageLocale _locale;
	private final AccountPermission _permissions;
	private final String _token;
	private final IUser _user;
	private final String _userName;
	private final ObjectId _userOid;
}
