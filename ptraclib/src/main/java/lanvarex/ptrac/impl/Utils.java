package lanvarex.ptrac.impl;

/**
 * Small helpers shared by the storages.
 */
class Utils {
	private Utils() {
	}

	// Returns the string without leading and trailing white space; null stays null.
	static String getCleanString(String s) {
		// strip removes all Unicode white space, not only characters up to U+0020 as trim does.
		return (s == null) ? null : s.strip();
	}
}
