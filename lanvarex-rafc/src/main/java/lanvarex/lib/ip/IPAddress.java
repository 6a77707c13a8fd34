/*
 * Base type for IPv4 and IPv6 addresses; the static factories pick the subclass, and each subclass
 * handles its own ordering, hashing and formatting.
 */
package lanvarex.lib.ip;

import java.io.Serializable;

public abstract class IPAddress implements Comparable<IPAddress>, Serializable
{
	private static final long serialVersionUID = 1;

	/**
	 * Any dot selects the IPv4 parser; everything else, such as "::1", goes to the IPv6 parser.
	 */
	public static IPAddress getAddress(String value) throws IPAddessFormatException
	{
		if (value.contains("."))
		{
			return new IPAddressV4(value);
		}
		else
		{
			return new IPAddressV6(value);
		}
	}


	/**
	 * Only the array length decides: 4 bytes give IPv4, 16 give IPv6, any other length throws.
	 */
	public static IPAddress getAddress(byte[] value) throws IPAddessFormatException
	{
		switch (value.length)
		{
		case 4:
			return new IPAddressV4(value);
		case 16:
			return new IPAddressV6(value);
		default:
			throw new IPAddessFormatException();
		}
	}


	public abstract byte[] getBinaryValue();


	public abstract boolean isIPV4();


	public abstract boolean isIPV6();
}
