package lanvarex.lib.misc;

/**
 * Action run by a Timer.
 */
@FunctionalInterface
public interface TimerActionListener
{
	/**
	 * Called when the timer fires; TaskScheduler runs its due tasks here.
	 */
	void executeAction();
}
