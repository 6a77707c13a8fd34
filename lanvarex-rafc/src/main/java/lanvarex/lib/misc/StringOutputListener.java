package lanvarex.lib.misc;

/**
 * Collects all output in a string; println ends the text with a newline.
 */
public class StringOutputListener implements IOutputListener
{
	/**
	 * Appends text as is; nothing is ever cleared from the buffer.
	 */
	@Override
	public void print(String text)
	{
		_buffer.append(text);
	}

	@Override
	public void println(String text)
	{
		_buffer.append(text).append('\n');
	}

	public String getString()
	{
		return _buffer.toString();
	}

	private final StringBuilder _buffer = new StringBuilder();
}
