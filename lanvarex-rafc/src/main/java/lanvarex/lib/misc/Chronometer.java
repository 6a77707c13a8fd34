package lanvarex.lib.misc;

/**
 * Stopwatch; timing starts on construction and restarts with start().
 */
public class Chronometer
{
	public Chronometer()
	{
		start();
	}

	public void start()
	{
		_start = System.nanoTime();
	}

	public long getElapsedMillis()
	{
		// nanoTime is unaffected by wall-clock changes; integer division truncates, so 1.9 ms
		// gives 1.
		return (System.nanoTime() - _start) / 1000000;
	}

	private long _start;
}
