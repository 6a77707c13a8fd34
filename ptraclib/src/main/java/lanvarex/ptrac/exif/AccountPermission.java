package lanvarex.ptrac.exif;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable set of user roles, held as a bit mask. SUPERUSER implies every role.
 */
public class AccountPermission
{
	private final int _value;

	// ----

	/**
	 * Constructor.
	 * 
	 * @param value Bit mask of role masks
	 */
	public AccountPermission(int value)
	{
		_value = value;
	}

	/**
	 * Constructor.
	 * 
	 * @param roles The roles
	 */
	public AccountPermission(EUserRole[] roles)
	{
		int value = 0;

		// Repeated roles change nothing, since OR is idempotent; e.g. TIMEREG and USER_ADMIN give
		// 1 | 8 = 9.
		for (EUserRole role : roles)
			value |= role.getRoleMask();

		_value = value;
	}

	// ----

	/**
	 * Returns the permission holding the given role masks.
	 * 
	 * @param masks Role masks, optional
	 * @return The permission, without roles if no masks are given
	 */
	public static AccountPermission newAccountPermission(int[] masks)
	{
		int value = 0;

		if (masks != null)
		{
			// Masks {2, 4} give 6; null or empty gives 0, no roles.
			for (int mask : masks)
				value |= mask;
		}

		return new AccountPermission(value);
	}

	/**
	 * Returns a new permission holding these roles and the given one.
	 * 
	 * @param role Role to add
	 * @return The new permission
	 */
	public AccountPermission add(EUserRole role)
	{
		return new AccountPermission(_value | role.getRoleMask());
	}

	/**
	 * Returns the roles whose bits are set, NONE excluded.
	 * 
	 * @return The roles
	 */
	public EUserRole[] getRoles()
	{
		List<EUserRole> roles = new ArrayList<>();

		for (EUserRole role : EUserRole.values())
		{
			// NONE has mask 0 and could never match; SUPERUSER yields only its own role, not the
			// roles it implies.
			if (role != EUserRole.NONE && (_value & role.getRoleMask()) != 0)
				roles.add(role);
		}

		return roles.toArray(new EUserRole[roles.size()]);
	}

	/**
	 * Returns the bit mask.
	 * 
	 * @return The bit mask
	 */
	public int getValue()
	{
		return _value;
	}

	/**
	 * Returns TRUE if an administrator role (project, report, user or super user) is held.
	 * 
	 * @return TRUE or FALSE
	 */
	public boolean hasAdminRole()
	{
		// SUPERUSER counts too, because hasPermission adds its bit to every test; TIMEREG alone is
		// not an admin role.
		return hasPermission(EUserRole.PROJECT_ADMIN) || hasPermission(EUserRole.REPORT_ADMIN) || hasPermission(EUserRole.USER_ADMIN);
	}

	/**
	 * Returns TRUE if the given role is held; NONE is held by everybody, every role by a super
	 * user.
	 * 
	 * @param role The role
	 * @return TRUE or FALSE
	 */
	public boolean hasPermission(EUserRole role)
	{
		// E.g. REPORT_ADMIN tests 4 | 16 = 20, so a value of 16 also holds it.
		int mask = role.getRoleMask() | EUserRole.SUPERUSER.getRoleMask();

		return role == EUserRole.NONE || (_value & mask) != 0;
	}
}
