/*
 * Checked exception the scheduler throws when a task name is already registered.
 */
package lanvarex.lib.scheduler;

public class TaskExistsException extends Exception
{

	public TaskExistsException()
	{
		super();
	}

	public TaskExistsException(String message)
	{
		super(message);
	}

}
