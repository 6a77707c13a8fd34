/*
 * Reads the macros from the storage on every call, so getMacros and process always see the stored
 * set as it is now, with no cache. process first builds a map from definition to code, then scans
 * the text for bracketed tags and splices in the code of each one it knows.
 */
package lanvarex.lib.macro;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvarex.lib.misc.Pair;

/**
 * Text macros of the form "[TAG]" (letters, digits, '_' and '-'), read from a storage. Processing
 * replaces each defined macro by its code and leaves all other text, brackets included, unchanged.
 */
public class MacroHandler
{
	public MacroHandler(IMacroStorage storage)
	{
		_storage = storage;
	}

	/**
	 * Fails with XMacroInvalid on the first stored definition that does not match the tag pattern,
	 * so one bad entry blocks the whole list.
	 */
	public List<Macro> getMacros() throws SQLException, XMacroInvalid
	{
		List<Macro> macros = new ArrayList<>();
		for (Pair<String, String> p : _storage.getMacros())
		{
			macros.add(new Macro(checkDefinition(p.getFirst()), p.getSecond()));
		}
		return macros;
	}

	public String process(String text) throws SQLException, XMacroInvalid
	{
		// If two pairs share a definition, the later one overwrites the earlier in this map.
		Map<String, String> codes = new HashMap<>();
		for (Macro m : getMacros())
		{
			codes.put(m.getDefinition(), m.getCode());
		}
		Matcher m = PATTERN.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (m.find())
		{
			String code = codes.get(m.group());
			// quoteReplacement keeps $ and backslash literal: with [X] mapped to $1, a [X] b
			// becomes a $1 b. An unknown tag is replaced by itself. Inserted code is never scanned
			// again, so tags inside code stay unexpanded.
			m.appendReplacement(sb, Matcher.quoteReplacement(code != null ? code : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public void saveMacro(String definition, String code) throws SQLException, XMacroInvalid
	{
		_storage.saveMacro(checkDefinition(definition), code);
	}

	public boolean deleteMacro(String definition) throws Exception
	{
		return _storage.deleteMacro(definition);
	}

	/**
	 * Rejects null and anything that is not exactly one tag such as [AB_1]; a valid definition is
	 * returned unchanged so callers can pass it straight on.
	 */
	private static String checkDefinition(String definition) throws XMacroInvalid
	{
		if (definition == null || !PATTERN.matcher(definition).matches())
		{
			throw new XMacroInvalid("Invalid macro name: " + definition);
		}
		return definition;
	}

	private static final Pattern PATTERN = Pattern.compile("\\[[A-Za-z0-9_-]+\\]");
	private final IMacroStorage _storage;
}
