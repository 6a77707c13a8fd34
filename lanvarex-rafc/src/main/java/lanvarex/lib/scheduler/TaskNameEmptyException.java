/*
 * Checked exception the scheduler throws when a task name is null or empty.
 */
package lanvarex.lib.scheduler;

public class TaskNameEmptyException extends Exception
{

	public TaskNameEmptyException()
	{
		super();
	}

	public TaskNameEmptyException(String message)
	{
		super(message);
	}

}
