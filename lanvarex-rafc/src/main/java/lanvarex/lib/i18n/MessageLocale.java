package lanvarex.lib.i18n;

import java.util.Locale;

/**
 * Ordering and map lookup in MessageBundle go by the "country:language:variant" text from
 * toString.
 */
public class MessageLocale implements Comparable<MessageLocale>
{
	/**
	 * Constructor.
	 *
	 * @param language the language code.
	 */
	public MessageLocale(String language)
	{
		_locale = new Locale(language);
	}


	/**
	 * Constructor.
	 *
	 * @param language the language code.
	 * @param country the country code.
	 */
	public MessageLocale(String language, String country)
	{
		_locale = new Locale(language, country);
	}


	/**
	 * Constructor.
	 *
	 * @param language the language code.
	 * @param country the country code.
	 * @param variant the language variant.
	 */
	public MessageLocale(String language, String country, String variant)
	{
		_locale = new Locale(language, country, variant);
	}


	/**
	 * Constructor.
	 *
	 * @param locale the locale.
	 */
	MessageLocale(Locale locale)
	{
		_locale = locale;
	}


	/**
	 * Returns a ROOT message locale with no language information.
	 *
	 * @return the ROOT message locale.
	 */
	public static MessageLocale getRootLocale()
	{
		// Lazy creation without synchronization; two threads may each create a root instance,
		// which compare equal anyway.
		if (_root == null)
		{
			_root = new MessageLocale(Locale.ROOT);
		}
		return _root;
	}


	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(MessageLocale o)
	{
		// Compares by text alone, e.g. "US:en:" sorts after "DE:de:", so the country is the
		// leading key.
		return toString().compareTo(o.toString());
	}


	/**
	 * Returns the name of the language of this locale, displayed
	 * for the given locale.
	 *
	 * @param locale the locale used for displaying the name.
	 * @return the name of the language of this locale.
	 */
	public String getLanguage(Locale locale)
	{
		return _locale.getDisplayLanguage(locale);
	}


	/**
	 * Provides the associated locale.
	 *
	 * @return the associated locale.
	 */
	public Locale getLocale()
	{
		return _locale;
	}


	/**
	 * Provides the language code.
	 *
	 * @return the language code.
	 */
	public String getlanguageCode()
	{
		return _locale.getLanguage();
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Country comes first: language "en" with country "US" gives "US:en:", the root locale
		// gives "::".
		StringBuilder	builder = new StringBuilder();

		builder.append(_locale.getCountry());
		builder.append(':');
		builder.append(_locale.getLanguage());
		builder.append(':');
		builder.append(_locale.getVariant());
		return builder.toString();
	}


	private static MessageLocale	_root = null;
	private final Locale			_locale;
}
