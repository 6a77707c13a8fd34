package lanvarex.ptrac.impl;

/**
 * The database patch level cannot be handled by this application.
 */
public class XOldPatchLevel extends Exception {
	/**
	 * Keep fixed unless the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;
}
