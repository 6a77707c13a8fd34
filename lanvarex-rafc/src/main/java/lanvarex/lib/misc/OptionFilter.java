package lanvarex.lib.misc;

import lanvarex.exif.misc.IValue;

/**
 * A set of bit options, taken from the value of the given option.
 */
public class OptionFilter<T extends IValue<Integer>>
{
	public OptionFilter(T options)
	{
		_mask = options.getValue();
	}

	public boolean isSet(T option)
	{
		// True only if every bit of option is set: mask 0110 holds option 0010 but not 0011.
		return (_mask & option.getValue()) == option.getValue();
	}

	private final int _mask;
}
