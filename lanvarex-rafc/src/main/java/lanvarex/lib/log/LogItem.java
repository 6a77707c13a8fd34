package lanvarex.lib.log;

import lanvarex.lib.misc.Timestamp;

/**
 * One log entry; the timestamp is captured at creation as milliseconds.
 */
public class LogItem
{
	/**
	 * Constructor.
	 * 
	 * @param severity the severity of the log item.
	 * @param message the message associated with the log item.
	 */
	LogItem(Severity severity, String message)
	{
		this(severity, message, null);
	}


	/**
	 * Constructor.
	 * 
	 * @param severity the severity of the log item.
	 * @param message the message associated with the log item.
	 * @param exception the exception associated with the log item.
	 */
	LogItem(Severity severity, String message, Throwable exception)
	{
		Timestamp	timestamp = Timestamp.getCurrent();

		_timestamp = timestamp.getTimeInMillis();
		_severity = severity;
		_message = message;
		_exception = exception;
	}


	/**
	 * Constructor.
	 */
	LogItem()
	{
		// The message is empty rather than null, so it can be printed directly.
		this(Severity.NONE, "");
	}


	/**
	 * Returns the exception information as a string.
	 * 
	 * @return the information as a string.
	 */
	public String getExceptionString()
	{
		if (_exception != null)
		{
			return _exception.toString();
		}
		return null;
	}


	/**
	 * Provides the message of the log item.
	 * 
	 * @return the message.
	 */
	public String getMessage()
	{
		return _message;
	}


	/**
	 * Provides the severity associated with this log item.
	 * If the severity field of the log item is not set,
	 * the function returns {@link Severity#NONE}.
	 * 
	 * @return the severity.
	 */
	public Severity getSeverity()
	{
		if (_severity == null)
		{
			// Null is replaced with NONE, so callers always receive a severity.
			_severity = Severity.NONE;
		}
		return _severity;
	}


	/**
	 * Gets the timestamp of the log item.
	 * 
	 * @return the timestamp (null if no timestamp was set).
	 */
	public Timestamp getTimestamp()
	{
		Timestamp	timestamp = null;

		// A timestamp of 0 counts as unset, and null is returned.
		if (_timestamp > 0)
		{
			timestamp = new Timestamp(_timestamp);
		}
		return timestamp;
	}


	/**
	 * Returns the exception information as a string.
	 * 
	 * @return the information as a string.
	 */
	public String getTracebackString()
	{
		return getTracebackString("");
	}


	/**
	 * Returns the exception information as a string. A prefix for the
	 * exception can be set.
	 * 
	 * @param prefix the prefix for the exception.
	 * @return the information as a string.
	 */
	public String getTracebackString(String prefix)
	{
		if (_exception != null)
		{
			return getExceptionInfo(prefix, "", _exception);
		}
		return null;
	}


	/**
	 * Returns true in case of an exception.
	 * 
	 * @return true if there was an exception, false otherwise.
	 */
	public boolean hasException()
	{
		return _exception != null;
	}


	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder	builder = new StringBuilder();

		// Relies on the timestamp being set; a timestamp of 0 would make this throw
		// NullPointerException.
		builder.append(getTimestamp().toString());
		builder.append(" ");
		builder.append(getSeverity().getName());
		builder.append(": ");
		builder.append(getMessage());
		if (hasException())
		{
			builder.append("\n Exception traceback:\n");
			builder.append(getTracebackString("   "));
			builder.append("\n");
		}
		return builder.toString();
	}


	/********************
	 * Helper
	 *******************/


	private String getExceptionInfo(String prefix, String indent, Throwable exception)
	{
		StringBuilder	builder = new StringBuilder();

		builder.append(indent);
		builder.append(prefix);
		builder.append(exception.toString());
		builder.append("\n  Callstack:\n");
		builder.append(getStackTrace(indent + "  ", exception));
		Throwable cause = exception.getCause();
		if (cause != null)
		{
			// Causes are added recursively, with the indent growing by three spaces per level.
			builder.append(getExceptionInfo("Cause: ", indent + "   ", cause));
		}
		return builder.toString();
	}


	private String getStackTrace(String prefix, Throwable exception)
	{
		StringBuilder	builder = new StringBuilder();
		StackTraceElement[] callstack = exception.getStackTrace();

		builder.append(prefix);
		builder.append(exception.toString());
		builder.append("\n");
		for (StackTraceElement e: callstack)
		{
			// The Thread.getStackTrace frame itself is left out of the output.
			if (!(e.getClassName() + "." + e.getMethodName()).equals("java.lang.Thread.getStackTrace"))
			{
				builder.append(prefix);
				builder.append(e.toString());
				builder.append("\n");
			}
		}
		return builder.toString();
	}


	/********************
	 * Members
	 *******************/

	private Throwable	_exception = null;
	private String		_message = "";
	private Severity	_severity = Severity.NONE;
	private long		_timestamp = 0;
}
