package lanvarex.ptrac.gs;

import java.util.List;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.AccountPermission;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.IUser;

/**
 * A static container class for all conversion methods related to users.
 * 
 */
public class ConvUser {
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConvUser() {
	}

	/**
	 * Creates a new transportable user object.
	 * 
	 * @param user
	 *          The internal user object to convert.
	 * @return New instance of a corresponding transportable user, or
	 *         {@code null} if {@code user} is {@code null}.
	 */
	public static GsUser toGsUser(IUser user) {
		GsUser gsUser = null;
		if (user != null) {
			gsUser = new GsUser();
			gsUser.setAccesses(user.getAccesses());
			gsUser.setCalendarOid(user.getCalendarOid());
			gsUser.setDateCreation(user.getDateCreation());
			gsUser.setDateLastAccess(user.getDateLastAccess());
			gsUser.setDateModified(user.getDateModified());
			gsUser.setDateDeleted(user.getDateDeleted());
			gsUser.setEmail(user.getEMail());
			gsUser.setFirstName(user.getFirstName());
			gsUser.setLastName(user.getLastName());
			gsUser.setUserId(user.getUserId());
			gsUser.setOid(user.getOid());
			String userHash = user.getHash();
			// Login exists only if a password hash is stored; the hash itself is never sent.
			gsUser.setHasLogin(userHash != null && !userHash.isBlank());
			// Create the displayName, a space separated string of first and last-name.
			StringBuilder sb = new StringBuilder();
			// Display name is "First Last", just one part if the other is empty, e.g. "Ann" with
			// no last name gives "Ann".
			if (gsUser.getFirstName() != null && !gsUser.getFirstName().isEmpty()) {
				sb.append(gsUser.getFirstName());
			}
			if (gsUser.getLastName() != null && !gsUser.getLastName().isEmpty()) {
				if (sb.length() > 0)
					sb.append(' ');
				sb.append(gsUser.getLastName());
			}
			// If no name is set, use the userId instead.
			if (sb.length() == 0) {
				// With no names at all the userId is used, so the display name is empty only if
				// the userId is too.
				sb.append(gsUser.getUserId());
			}
			gsUser.setDisplayName(sb.toString());
			AccountPermission ap = user.getPermissions();
			boolean admProject = ap.hasPermission(EUserRole.PROJECT_ADMIN);
			boolean admReport = ap.hasPermission(EUserRole.REPORT_ADMIN);
			boolean admUser = ap.hasPermission(EUserRole.USER_ADMIN);
			boolean timereg = ap.hasPermission(EUserRole.TIMEREG);
			boolean superUser = ap.hasPermission(EUserRole.SUPERUSER);
			gsUser.setPermAdminReport(admReport);
			gsUser.setPermAdminProject(admProject);
			gsUser.setPermAdminUser(admUser);
			gsUser.setPermTimereg(timereg);
			gsUser.setPermSuperuser(superUser);
			/*
			 * This replaces all other permission flags to handle a more fine-grained
			 * permission model.
			 */
			EUserRole[] rl = ap.getRoles();
			// One mask per role, in the order getRoles() returns them.
			int[] masks = new int[rl.length];
			for (int i = 0; i < rl.length; i++) {
				masks[i] = rl[i].getRoleMask();
			}
			gsUser.setRoles(masks);
		}
		return gsUser;
	}

	/**
	 * Creates a new transportable user role object.
	 * 
	 * @param role
	 *          The internal user role object to convert.
	 * @return New instance of a corresponding transportable user role. Never
	 *         {@code null}.
	 */
	public static GsUserRole toGsUserRole(EUserRole role) {
		GsUserRole gur = new GsUserRole();
		gur.setDescription(role.getDescription());
		gur.setMask(role.getRoleMask());
		return gur;
	}

	/**
	 * Creates a vector of transportable roles from a list of available roles.
	 * 
	 * @param roles
	 *          The set of roles to convert.
	 * @return The converted roles. Never {@code null}.
	 */
	public static GsUserRole[] toGsUserRoleVector(EUserRole[] roles) {
		// A null array throws; an empty one gives an empty array.
		GsUserRole[] vec = new GsUserRole[roles.length];
		for (int i = 0; i < roles.length; i++) {
			vec[i] = toGsUserRole(roles[i]);
		}
		return vec;
	}

	/**
	 * Creates a vector of transportable users from a list of users.
	 * 
	 * @param users
	 *          The set of users to convert.
	 * @return The converted users. Never {@code null}.
	 */
	public static GsUser[] toGsUserVector(List<IUser> users) {
		GsUser[] vec = new GsUser[users.size()];
		for (int i = 0, max = users.size(); i < max; i++) {
			// A null entry in the list yields a null element, because toGsUser maps null to null.
			vec[i] = toGsUser(users.get(i));
		}
		return vec;
	}

	/**
	 * Updates user data.
	 * 
	 * @param userData
	 *          A GIP user.
	 * @param user
	 *          A userentity.
	 */
	public static void toUser(GsUser userData, IUser user) {
		String email = userData.getEmail();
		String fn = userData.getFirstName();
		String ln = userData.getLastName();
		String uid = userData.getUserId();
		// All five fields are copied as given, so null values from the client overwrite existing
		// data.
		ObjectId calendar = userData.getCalendarOid();

		user.setEMail(email);
		user.setFirstName(fn);
		user.setLastName(ln);
		user.setUserId(uid);
		user.setCalendarOid(calendar);
		/*
		 * Check if the user intends to update permission flags for this user
		 * of if the new system with roles are used.
		 */
		int[] roles = userData.getRoles();
		// A non-null roles array, even an empty one, wins and the legacy boolean flags are then
		// ignored.
		if (roles != null) {
			user.setPermissions(AccountPermission.newAccountPermission(roles));
		} else {
			// Starts with no roles; add() returns a new object, so each result must be assigned
			// back.
			AccountPermission ap = new AccountPermission(new EUserRole[0]);
			if (userData.isPermSuperuser()) {
				// Superuser excludes the other flags; any admin or timereg flags sent with it are
				// dropped.
				ap = ap.add(EUserRole.SUPERUSER);
			} else {
				if (userData.isPermAdminProject()) {
					ap = ap.add(EUserRole.PROJECT_ADMIN);
				}
				if (userData.isPermAdminReport()) {
					ap = ap.add(EUserRole.REPORT_ADMIN);
				}
				if (userData.isPermAdminUser()) {
					ap = ap.add(EUserRole.USER_ADMIN);
				}
				if (userData.isPermTimereg()) {
					ap = ap.add(EUserRole.TIMEREG);
				}
			}
			user.setPermissions(ap);
		}
	}
}
