/*
 * Implements the output listener with empty methods, so anything printed is dropped.
 */
package lanvarex.lib.misc;

/**
 * Discards all output.
 */
public class NullOutputListener implements IOutputListener
{
	@Override
	public void print(String text)
	{
	}

	@Override
	public void println(String text)
	{
	}
}
