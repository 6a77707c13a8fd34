package lanvarex.lib.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Log
{
	/**
	 * Adds a file logger.
	 * 
	 * @param outputDir the directory where the log files shall be written.
	 * @param prefix a prefix string for the name of the log files (null if not used).
	 */
	public static AbsLogger addFileLogger(File outputDir, String prefix) throws FileNotFoundException
	{
		FileLogger	logger = new FileLogger(outputDir, prefix);

		addLogger(logger);
		return logger;
	}


	/**
	 * Adds a logger.
	 * 
	 * @param theLogger the logger to add.
	 */
	public static synchronized void addLogger(AbsLogger theLogger)
	{
		// The list is changed and read only under the class lock, as the message methods hold it
		// while a message is saved.
		_loggers.add(theLogger);
	}


	/**
	 * Puts an error message to the log.
	 * 
	 * @param msg the message to put.
	 */
	public static synchronized void error(Object msg)
	{
		// A null msg throws NullPointerException here.
		save(new LogItem(Severity.ERROR, msg.toString()));
	}


	/**
	 * Puts an error message to the log.
	 * 
	 * @param msg the message to put.
	 * @param ex the exception related to the message.
	 */
	public static synchronized void error(Object msg, Throwable ex)
	{
		save(new LogItem(Severity.ERROR, msg.toString(), ex));
	}


	/**
	 * Puts a fatal error message to the log.
	 * 
	 * @param msg the message to put.
	 */
	public static synchronized void fatal(Object msg)
	{
		save(new LogItem(Severity.FATAL, msg.toString()));
	}


	/**
	 * Puts an fatal error message to the log.
	 * 
	 * @param msg the message to put.
	 * @param ex the exception related to the message.
	 */
	public static synchronized void fatal(Object msg, Throwable ex)
	{
		save(new LogItem(Severity.FATAL, msg.toString(), ex));
	}


	/**
	 * Puts an information message to the log.
	 * 
	 * @param msg the message to put.
	 */
	public static synchronized void info(Object msg)
	{
		save(new LogItem(Severity.INFO, msg.toString()));
	}


	/**
	 * Puts an information message to the log.
	 * 
	 * @param msg the message to put.
	 * @param ex the exception related to the message.
	 */
	public static synchronized void info(Object msg, Throwable ex)
	{
		save(new LogItem(Severity.INFO, msg.toString(), ex));
	}


	/**
	 * Removes a logger.
	 * 
	 * @param remove the logger to remove.
	 * 
	 * @return true if successfully removed, false otherwise.
	 */
	public static synchronized boolean removeLogger(AbsLogger remove)
	{
		return _loggers.remove(remove);
	}


	/**
	 * Removes all loggers.
	 */
	public static synchronized void removeLoggers()
	{
		// Replaces the list rather than clearing it, so a save that is already iterating the old
		// list still finishes.
		_loggers = new ArrayList<AbsLogger>();
	}


	/**
	 * Puts a trace message to the log.
	 * 
	 * @param msg the message to put.
	 */
	public static synchronized void trace(Object msg)
	{
		save(new LogItem(Severity.TRACE, msg.toString()));
	}


	/**
	 * Puts a trace message to the log.
	 * 
	 * @param msg the message to put.
	 * @param ex the exception related to the message.
	 */
	public static synchronized void trace(Object msg, Throwable ex)
	{
		save(new LogItem(Severity.TRACE, msg.toString(), ex));
	}


	/**
	 * Puts a warning message to the log.
	 * 
	 * @param msg the message to put.
	 */
	public static synchronized void warning(Object msg)
	{
		save(new LogItem(Severity.WARNING, msg.toString()));
	}


	/**
	 * Puts a warning message to the log.
	 * 
	 * @param msg the message to put.
	 * @param ex the exception related to the message.
	 */
	public static synchronized void warning(Object msg, Throwable ex)
	{
		save(new LogItem(Severity.WARNING, msg.toString(), ex));
	}


	/********************
	 * Helper
	 *******************/

	/**
	 * Disabled constructor.
	 */
	private Log()
	{
	}


	/**
	 * Saves a log item to the log.
	 * 
	 * @param theItem the log item to save
	 */
	private static void save(LogItem theItem)
	{
		// A failing logger is reported to stderr and does not stop the remaining loggers.
		_loggers.forEach(l ->
		{
			try
			{
				l.save(theItem);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		});
	}


	/********************
	 * Members
	 *******************/

	private static List<AbsLogger> _loggers = new ArrayList<AbsLogger>();
}
