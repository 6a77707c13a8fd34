package lanvarex.lib.macro;

/**
 * A text macro: its definition "[TAG]" and the code it expands to.
 */
public class Macro
{
	/**
	 * Package-private; MacroHandler.getMacros builds these only after checkDefinition has passed.
	 */
	Macro(String definition, String code)
	{
		_definition = definition;
		_code = code;
	}

	public String getDefinition()
	{
		return _definition;
	}

	public String getCode()
	{
		return _code;
	}

	private final String _code;
	private final String _definition;
}
