/*
 * Pairs one severity with its option filter; LogFilter keeps one per severity, and FileLogger
 * checks these options before writing.
 */
package lanvarex.lib.log;

import lanvarex.lib.misc.OptionFilter;

class SevFilter
{
	SevFilter(Severity severity, OptionFilter<LogOption> filter)
	{
		_severity = severity;
		_filter = filter;
	}


	OptionFilter<LogOption> getFilter()
	{
		return _filter;
	}


	Severity getSeverity()
	{
		return _severity;
	}


	private final OptionFilter<LogOption>	_filter;
	private final Severity					_severity;
}
