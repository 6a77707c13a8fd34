package lanvarex.lib.scheduler;

/**
 * Work run by the TaskScheduler.
 */
public interface ITask
{
	/**
	 * If this throws, the scheduler logs the failure and still runs the other tasks.
	 */
	void execute() throws Exception;
}
