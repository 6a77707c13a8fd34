package lanvarex.lib.macro;

/**
 * A macro name is invalid.
 */
public class XMacroInvalid extends Exception
{
	/**
	 * checkDefinition puts the rejected text in the message, printing "null" for null.
	 */
	public XMacroInvalid(String message)
	{
		super(message);
	}

	private static final long serialVersionUID = 1L;
}
