/*
 * Wraps a task with a name and a period, and records when a run last finished, so isTimeout can
 * tell whether the task is due again.
 */
package lanvarex.lib.scheduler;

class Task
{
	Task(ITask task, String name, ScheduledTime time)
	{
		_task = task;
		_name = name;
		_time = time;
	}

	void execute() throws Exception
	{
		_task.execute();
		_timeExecuted = System.currentTimeMillis();
	}

	String getName()
	{
		return _name;
	}

	long getTimeSinceExec()
	{
		if (_timeExecuted == 0)
		{
			return -1;
		}
		else
		{
			return (System.currentTimeMillis() - _timeExecuted);
		}
	}

	boolean isTimeout()
	{
		// A task with no completed run reports -1 here and counts as due at once; a run that
		// throws leaves the time unset.
		if (getTimeSinceExec() < 0)
		{
			return true;
		}
		return getTimeSinceExec() > _time.getTime();
	}

	private final ITask _task;
	private final String _name;
	private final ScheduledTime _time;
	private long _timeExecuted = 0;
}
