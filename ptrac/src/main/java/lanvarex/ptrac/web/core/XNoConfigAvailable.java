package lanvarex.ptrac.web.core;

/**
 * No configuration has been stored yet.
 */
public class XNoConfigAvailable extends Exception {
	/**
	 * Thrown by getDatabaseSpec when the preferences hold nothing.
	 */
	public XNoConfigAvailable(String msg) {
		super(msg);
	}
}
