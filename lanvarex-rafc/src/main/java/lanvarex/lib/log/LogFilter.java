package lanvarex.lib.log;

import lanvarex.lib.misc.OptionFilter;

/**
 * Holds one option set per severity, indexed by the severity's id.
 */
public class LogFilter
{
	/**
	 * Constructor.
	 */
	public LogFilter()
	{
		Severity[]	sevs = Severity.values();

		_filters = new SevFilter[sevs.length];
		// Every severity starts with all options set; ALL is -1, so every bit is on.
		OptionFilter<LogOption> filter = new OptionFilter<LogOption>(LogOption.ALL);
		for (Severity sev: sevs)
		{
			// The ids must run from 0 without gaps, otherwise this indexing would overflow the
			// array.
			_filters[sev.getId()] = new SevFilter(sev, filter);
		}
	}


	/**
	 * Sets a filter for a specified severity.
	 * 
	 * @param severity the severity related to the filter.
	 * @param filter the filter to apply.
	 */
	public void setSeverityFilter(Severity severity, OptionFilter<LogOption> filter)
	{
		int	index = severity.getId();
		SevFilter sevFilter = new SevFilter(severity, filter);
		_filters[index] = sevFilter;
	}


	/********************
	 * Helper
	 *******************/

	/**
	 * Returns the filter for a specified severity.
	 * @param severity the severity related to the filter.
	 * @return the filter for the severity.
	 */
	SevFilter getFilter(Severity severity)
	{
		short index = severity.getId();
		return _filters[index];
	}


	private final SevFilter[] _filters;
}
