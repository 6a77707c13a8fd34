package lanvarex.ptrac.web.core;

/**
 * The stored configuration is invalid or cannot be stored.
 */
public class XConfigError extends Exception {
	public XConfigError(String msg) {
		super(msg);
	}

	/**
	 * Keeps the cause, such as a failed preferences store.
	 */
	public XConfigError(String msg, Throwable cause) {
		super(msg, cause);
	}
}
