package lanvarex.lib.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import lanvarex.lib.misc.Timer;
import lanvarex.lib.misc.TimerActionListener;

public class TaskScheduler
{
	public TaskScheduler()
	{
		this(1000 * 60);		// One minute
	}

	/**
	 * interval is the tick period in ms. Each tick runs every due task, so a task runs on the
	 * first tick after its period has passed. A new task runs on the next tick.
	 */
	public TaskScheduler(long interval)
	{
		_timer = new Timer("TaskScheduler");
		_timer.schedule(new Action(), interval, true);
	}

	/**
	 * The name is the key used by hasTask and removeTask.
	 */
	public synchronized void addTask(ITask task, String taskName, ScheduledTime stime) throws TaskExistsException, TaskNameEmptyException
	{
		if((taskName == null) || (taskName.isEmpty()))
		{
			throw new TaskNameEmptyException("The task must have a name");
		}
		if(hasTask(taskName))
		{
			throw new TaskExistsException("Task must have unique name: " + taskName);
		}
		final Task t = new Task(task, taskName, stime);
		_tasks.put(taskName, t);
	}

	public synchronized List<String> getTaskNames()
	{
		// Returns a copy, in name order.
		return new ArrayList<String>(_tasks.keySet());
	}

	public synchronized boolean hasTask(String taskName)
	{
		return _tasks.containsKey(taskName);
	}

	public synchronized void removeTask(String taskName)
	{
		_tasks.remove(taskName);
	}

	private void executeTasks()
	{
		// Tasks run one after another in name order, from a copy of the TreeMap taken under the
		// lock, so other threads may add and remove tasks meanwhile. A failing task is logged
		// and does not stop the rest.
		List<Task> tasks;
		synchronized(this)
		{
			tasks = new ArrayList<Task>(_tasks.values());
		}
		for(Task t: tasks)
		{
			try
			{
				if(t.isTimeout())
				{
					t.execute();
				}
			}
			catch(Throwable e)
			{
				Logger.getGlobal().log(Level.SEVERE, "Error executing task: " + t.getName(), e);
			}
		}
	}

	private class Action implements TimerActionListener
	{

		@Override
		public void executeAction()
		{
			executeTasks();
		}
	}

	private final Map<String, Task> _tasks = new TreeMap<>();
	private final Timer _timer;

}
