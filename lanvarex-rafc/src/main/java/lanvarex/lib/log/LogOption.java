/*
 * Log output options with distinct single-bit values; ALL is -1, which has every bit set in two's
 * complement.
 */
package lanvarex.lib.log;

import lanvarex.exif.misc.IValue;

public enum LogOption implements IValue<Integer>
{
	SHOW(1),
	TRACEBACK(2),
	EXCEPTION(4),
	LOCATION(8),
	ALL(-1);

	
	LogOption(int value)
	{
		_value = value;
	}


	@Override
	public Integer getValue()
	{
		return _value;
	}

	private final int _value;
}
