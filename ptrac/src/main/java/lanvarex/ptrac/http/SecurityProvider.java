package lanvarex.ptrac.http;

public class SecurityProvider {
	/**
	 * Private, so the class is used only through its static method.
	 */
	private SecurityProvider() {
		/**
		 * don't call me ...
		 */
	}

	/**
	 * Prepares the JVM for HTTPS downloads. The Java 17 runtime's default providers already support
	 * them, so nothing is installed.
	 */
	public static void installSecurityProvider() {
	}
}
