package lanvarex.lib.misc;

/**
 * Receives text output.
 */
public interface IOutputListener
{
	void print(String text);

	/**
	 * StreamOutput passes each complete line here, without its newline.
	 */
	void println(String text);
}
