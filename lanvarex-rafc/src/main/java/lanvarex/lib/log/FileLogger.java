package lanvarex.lib.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import lanvarex.lib.misc.OptionFilter;
import lanvarex.lib.misc.Timestamp;

/**
 * Writes one file per day, reopening it for every item, which keeps entries safe across midnight
 * and restarts.
 */
public class FileLogger extends AbsLogger
{
	/**
	 * Constructor.
	 * 
	 * @param outputDir the directory where the log files shall be written.
	 * @param prefix a prefix string for the name of the log files (null if not used).
	 */
	public FileLogger(File outputDir, String prefix) throws FileNotFoundException
	{
		_outputDir = outputDir;
		_prefix = prefix;
	}


	/*
	 *  (non-Javadoc)
	 * @see lanvarex.lib.log.AbsLogger#save(lanvarex.lib.log.LogItem)
	 */
	@Override
	public synchronized void save(LogItem l) throws Exception
	{
		// Severity is never null here because LogItem.getSeverity replaces null with NONE.
		Severity		severity = l.getSeverity();
		SevFilter		sevFilter = _filter.getFilter(severity);
		OptionFilter<LogOption>	filter = sevFilter.getFilter();

		if (filter.isSet(LogOption.SHOW))
		{
			// The file is opened and closed for each item, so a new day starts a new file without
			// further logic.
			try (LogStream	stream = new LogStream())
			{
				PrintStream	printStream = stream.open();
				Timestamp	timestamp = Timestamp.getCurrent();

				if (severity != null)
				{
					printStream.print(severity.getName());
					printStream.print(": ");
				}
				printStream.print(timestamp.toString());
				if (filter.isSet(LogOption.LOCATION))
				{
					String	location = getLocation();
					printStream.print(" ");
					// With a location the message starts on the next line; without one it follows
					// the timestamp after a space.
					printStream.println(location);
				}
				else
				{
					printStream.print(" ");
				}
				printStream.println(l.getMessage());
				// The traceback takes precedence; the shorter exception text is printed only when
				// the traceback option is off.
				if (filter.isSet(LogOption.TRACEBACK) && l.hasException())				{
					printStream.println(l.getTracebackString());
				}
				else if (filter.isSet(LogOption.EXCEPTION) && l.hasException())
				{
					printStream.println(l.getExceptionString());
				}
				getLocation();
				printStream.println("--------------------------------------------------------------------------------");
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * @see lanvarex.lib.log.AbsLogger#setFilter(lanvarex.lib.log.LogFilter)
	 */
	@Override
	public void setFilter(LogFilter filter)
	{
		_filter = filter;
	}


	/********************
	 * Helper
	 *******************/

	/**
	 * Represents a print stream for a log file.
	 */
	private class LogStream implements AutoCloseable
	{
		private PrintStream		_printStream;
		private OutputStream	_outputStream;


		/*
		 *  (non-Javadoc)
		 * @see java.lang.AutoCloseable#close()
		 */
		@Override
		public void close() throws Exception
		{
			_printStream.close();
			_outputStream.close();			
		}


		/**
		 * Returns a print stream for the log file for the
		 * current day.
		 * 
		 * @return the print stream.
		 */
		PrintStream open() throws Exception
		{
			File		logFile = getLogFile();
			boolean		bExists = logFile.exists();

			// Opened in append mode so earlier entries of the day are kept.
			_outputStream = new FileOutputStream(logFile, true);
			_printStream = new PrintStream(_outputStream, false, "UTF-8");
			// The header is written only when the file did not exist before this call.
			if (!bExists)
			{
				Timestamp t = Timestamp.getCurrent();
				_printStream.println("File created: " + t.toString());
				_printStream.println("=================================");
			}			
			return _printStream;
		}


		/**
		 * Creates a file representing the log file for the current day.
		 * 
		 * @return the log file for the current day.
		 */
		private File getLogFile()
		{
			Timestamp	currentDate = Timestamp.getCurrent();
			String		prefix = _prefix != null && !_prefix.isEmpty() ? _prefix : "";
			// The date is zero-padded, e.g. prefix "app-" gives "app-2024-03-05.log".
			String		fileName = prefix +
									String.format(
										"%d-%02d-%02d.log",
										currentDate.getYear(),
										currentDate.getMonth(),
										currentDate.getDay());

			return new File(_outputDir, fileName);
		}

	}


	private LogFilter		_filter = new LogFilter();
	private final File		_outputDir;
	private String			_date;
	private final String	_prefix;
}
