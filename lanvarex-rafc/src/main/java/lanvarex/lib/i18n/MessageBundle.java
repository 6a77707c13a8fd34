package lanvarex.lib.i18n;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;

import lanvarex.lib.misc.Pair;

/**
 * Holds one resource bundle per added locale; the first locale added supplies the fallback bundle
 * used when a requested locale was never added.
 */
public class MessageBundle
{
	public MessageBundle(String baseName)
	{
		_baseName = baseName;
	}


	/**
	 * Adds one or more languages.
	 *
	 * @param locales the list of languages to add.
	 */
	public void addLocale(MessageLocale... locales)
	{
		if (locales != null)
		{
			for (MessageLocale locale : locales)
			{
				// Adding a locale twice is ignored, so the first loaded bundle stays in place.
				if (!hasLocale(locale))
				{
					// Throws MissingResourceException when no bundle for this base name can be
					// found.
					ResourceBundle bundle = ResourceBundle.getBundle(_baseName, locale.getLocale(), new UTF8Control());
					_bundles.put(locale, bundle);
					if (_defaultBundle == null)
					{
						_defaultBundle = bundle;
					}
				}
			}
		}
	}


	public List<MessageLocale> getLocales()
	{
		return new ArrayList<MessageLocale>(_bundles.keySet());
	}


	/**
	 * Returns a message for the specified key and in the specified locale.
	 *
	 * @param locale the locale.
	 * @param key the key identifying the message.
	 * @param args arguments for the message.
	 * @return the message.
	 */
	public String getMessage(MessageLocale locale, String key, Object... args)
	{
		// Locales that were never added fall back to the first bundle added.
		ResourceBundle	bundle = _bundles.get(locale);

		if (bundle == null)
		{
			bundle = _defaultBundle;
		}
		if (bundle != null)
		{
			try
			{
				String	msg = bundle.getString(key);

				if (msg != null)
				{
					// Without arguments the text is returned unformatted, so quotes and braces in
					// it stay exactly as written.
					if (args.length > 0)
					{
						msg = MessageFormat.format(msg, args);
					}
				}
				if (msg == null)
				{
					msg = "(null)";
				}
				return msg;
			}
			catch (MissingResourceException ex)
			{
				// A single pair of angle brackets marks a missing key; a double pair marks that no
				// locale was added at all.
				return "<" + key + ">";		// missing entry in the resource bundle
			}
		}
		return "<<" + key + ">>";		// no resource bundle
	}


	/**
	 * Provides a list of key-message pairs for a given language.
	 * The list is sorted by the keys.
	 *
	 * @param locale the locale.
	 * @return the list of key-message pairs.
	 */
	public List<Pair<String, String>> getMessages(MessageLocale locale)
	{
		ResourceBundle	bundle = _bundles.get(locale);

		if (bundle == null)
		{
			bundle = _defaultBundle;
		}
		if (bundle != null)
		{
			List<Pair<String, String>> msgList = new ArrayList<Pair<String, String>>();
			// keySet includes keys inherited from parent bundles, so fallback entries are listed
			// as well.
			for (Iterator<String> it=bundle.keySet().iterator(); it.hasNext(); )
			{
				String	messageKey = it.next();
				String	messageValue = bundle.getString(messageKey);
				Pair<String, String> msg = new Pair<String, String>(messageKey, messageValue);
				msgList.add(msg);
			}
			Collections.sort(msgList, new CmpMsgKey());
			return msgList;
		}
		// Returns null, not an empty list, when no locale has been added.
		return null;
	}


	public boolean hasLocale(MessageLocale locale)
	{
		return _bundles.containsKey(locale);
	}


	private class CmpMsgKey implements Comparator<Pair<String, String>>
	{
		@Override
		public int compare(Pair<String, String> p1, Pair<String, String> p2)
		{
			return p1.getFirst().compareTo(p2.getFirst());
		}
	}


	private final Map<MessageLocale, ResourceBundle>	_bundles = new TreeMap<MessageLocale, ResourceBundle>();
	private final String								_baseName;
	private ResourceBundle								_defaultBundle = null;
}
