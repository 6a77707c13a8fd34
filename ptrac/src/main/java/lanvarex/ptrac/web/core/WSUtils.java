package lanvarex.ptrac.web.core;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * Web service utilities.
 */
public class WSUtils {
	private WSUtils() {
		/**
		 * don't call me
		 */
	}

	/**
	 * Returns the file at the given path relative to the web application root, or null when the
	 * application does not run from an exploded web application (classes in WEB-INF/classes).
	 */
	public static File getRealPath(String rel) {
		File answer = null;
		CodeSource cs = WSUtils.class.getProtectionDomain().getCodeSource();
		if (cs != null) {
			try {
				// In an exploded web app the location is ".../app/WEB-INF/classes", so rel "log"
				// gives ".../app/log". A jar location is not a directory and gives null.
				File classes = new File(cs.getLocation().toURI());
				File webInf = classes.getParentFile();
				if (classes.isDirectory() && webInf != null && webInf.getName().equals("WEB-INF")) {
					answer = new File(webInf.getParentFile(), rel);
				}
			} catch (URISyntaxException | IllegalArgumentException ex) {
			}
		}
		return answer;
	}
}
