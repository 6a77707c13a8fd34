/*
 * A ResourceBundle.Control that ResourceBundle.getBundle can use to load the locale variants of a
 * base name from properties resources. Each resource is decoded as UTF-8.
 */
package lanvarex.lib.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads property bundles as UTF-8.
 */
class UTF8Control extends ResourceBundle.Control
{
	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IOException
	{
		// For example, base name msg and locale de become msg_de.properties.
		String resource = toResourceName(toBundleName(baseName, locale), "properties");
		// try-with-resources closes the stream once PropertyResourceBundle has read it completely.
		try (InputStream in = loader.getResourceAsStream(resource))
		{
			// A missing resource yields null, which lets ResourceBundle go on to the next
			// candidate locale.
			return in == null ? null : new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}
}
