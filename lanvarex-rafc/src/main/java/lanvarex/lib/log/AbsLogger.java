package lanvarex.lib.log;

/**
 * Base for log sinks registered with Log.
 */
public abstract class AbsLogger
{
	/**
	 * Saves a log item when it matches the current filter.
	 * 
	 * @param l the log item to save.
	 */
	public abstract void save(LogItem l) throws Exception;


	/**
	 * Sets the log filter.
	 * 
	 * @param filter the new log filter.
	 */
	public abstract void setFilter(LogFilter filter);


	/********************
	 * Helper
	 *******************/

	/**
	 * Returns the location from where an event was posted.
	 * 
	 * @return the location of the last event posting.
	 */
	protected String getLocation()
	{
		// Walks the stack to the first frame outside Log that follows a non-lambda frame of Log,
		// i.e. the code that called Log.
		StringBuilder	builder = new StringBuilder();
		StackTraceElement	caller = null;
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		String				logger = Log.class.getName();
		boolean				bContinue = false;
	
		for (StackTraceElement e: elements)
		{
			// Lambda frames are skipped because Log.save calls the loggers from inside a lambda.
			if (!bContinue &&
				logger.equals(e.getClassName()) &&
				!e.getMethodName().startsWith("lambda"))
			{
				bContinue = true;
			}
			if (bContinue && !logger.equals(e.getClassName()))
			{
				caller = e;
				break;
			}
		}
		if (caller != null)
		{
			builder.append(caller.getClassName());
			builder.append(".");
			builder.append(caller.getMethodName());
			String file = caller.getFileName();
			if ((file != null) && !file.isEmpty())
			{
				int line = caller.getLineNumber();
				builder.append("(");
				builder.append(file);
				if (line > 0)
				{
					builder.append(":");
					builder.append(line);
				}
				builder.append(")");
			}
		}
		// Returns an empty string when no caller frame is found.
		return builder.toString();
	}
}
