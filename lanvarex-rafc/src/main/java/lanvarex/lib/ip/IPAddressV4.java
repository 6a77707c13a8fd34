/*
 * Holds an IPv4 address as four bytes, built from dotted text or a 4-byte array; ordering and
 * equality share one unsigned byte-by-byte compare, and any IPv4 address sorts before any IPv6
 * one.
 */
package lanvarex.lib.ip;

import java.util.Arrays;
import java.util.regex.Pattern;

public class IPAddressV4 extends IPAddress
{
	private static final long serialVersionUID = 1;

	IPAddressV4(byte[] value) throws IPAddessFormatException
	{
		if (value.length != 4)
		{
			throw new IPAddessFormatException();
		}
		// Cloned so that later changes to the caller's array cannot alter this address.
		_address = value.clone();
	}


	IPAddressV4(String value) throws IPAddessFormatException
	{
		_address = new byte[4];
		// Quoted because split takes a regex, where a bare dot would match any character.
		String[] digits = value.split(Pattern.quote("."));
		if (digits.length == 4)
		{
			for (int i=0; i<4; i++)
			{
				Byte b = toByte(digits[i]);
				if (b != null)
				{
					_address[i] = b;
				}
				else
				{
					throw new IPAddessFormatException();
				}
			}
		}
		else
		{
			throw new IPAddessFormatException();
		}
	}


	@Override
	public int compareTo(IPAddress value)
	{
		if (value.isIPV6())
		{
			// Any IPv4 address sorts before any IPv6 address, matching IPAddressV6.compareTo
			// returning 1.
			return -1;
		}
		return compareBytes((IPAddressV4)value);
	}


	@Override
	public boolean equals(Object value)
	{
		if (value == null)
		{
			return false;
		}
		if (value instanceof IPAddressV4)
		{
			return compareBytes((IPAddressV4)value) == 0;
		}
		return false;
	}


	@Override
	public byte[] getBinaryValue()
	{
		return _address.clone();
	}


	@Override
	public int hashCode()
	{
		int	hash = 7;
		return 97 * hash + Arrays.hashCode(_address);
	}


	@Override
	public boolean isIPV4()
	{
		return true;
	}


	@Override
	public boolean isIPV6()
	{
		return false;
	}


	@Override
	public String toString()
	{
		StringBuilder	builder = new StringBuilder();

		for (int b: _address)
		{
			if (builder.length() > 0)
			{
				builder.append('.');
			}
			// The loop variable widens each byte with its sign, so the mask is needed: byte -64
			// prints as 192.
			builder.append(b & 0xff);
		}
		return builder.toString();
	}


	private int compareBytes(IPAddressV4 value)
	{
		for (int i=0; i<4; i++)
		{
			// Masking makes the compare unsigned, so 0x80 (signed -128) ranks above 0x7f.
			int byte1 = _address[i] & 0xff;
			int byte2 = value._address[i] & 0xff;
			if (byte1 < byte2)
			{
				return -1;
			}
			if (byte1 > byte2)
			{
				return 1;
			}
		}
		return 0;
	}


	private Byte toByte(String input)
	{
		Byte result = null;
		try
		{
			int	value = Integer.parseInt(input);
			// Accepts 0 to 255; "256" or non-numeric text gives null, which the constructor turns
			// into an exception.
			if ((value >= 0) && (value <= 0xff))
			{
				result = (byte)value;
			}
		}
		catch (NumberFormatException ex)
		{
			result = null;
		}
		return result;
	}


	private byte[] _address;
}
