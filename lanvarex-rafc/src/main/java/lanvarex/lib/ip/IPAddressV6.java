/*
 * Holds an IPv6 address as eight 16-bit groups, built from colon text or a 16-byte array. Text
 * with "::" is expanded to eight groups before the groups are parsed as hex. The byte constructor
 * and getBinaryValue convert between groups and bytes with the same high-byte-first layout. Any
 * IPv6 address sorts after any IPv4 one.
 */
package lanvarex.lib.ip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class IPAddressV6 extends IPAddress
{
	private static final long serialVersionUID = 1;

	IPAddressV6(byte[] value) throws IPAddessFormatException
	{
		if (value.length != 16)
		{
			throw new IPAddessFormatException();
		}
		for (int i=0; i<8; i++)
		{
			// Each byte pair forms one group, e.g. bytes 0x20 and 0x01 give 0x2001.
			_address[i] = toShort(value[i * 2], value[i * 2 + 1]);
		}
	}


	IPAddressV6(String value) throws IPAddessFormatException
	{
		int gap = value.indexOf("::");
		if (gap >= 0)
		{
			// "::" stands for as many zero groups as make eight groups.
			String head = value.substring(0, gap);
			String tail = value.substring(gap + 2);
			// Example: "fe80::1" gives head "fe80" and tail "1", so 8 - 1 - 1 = 6 zeros are
			// inserted and value becomes "fe80:0:0:0:0:0:0:1"; "::" alone becomes eight zeros.
			List<String> groups = new ArrayList<>(head.isEmpty() ? List.of() : Arrays.asList(head.split(":", -1)));
			int tailCount = tail.isEmpty() ? 0 : tail.split(":", -1).length;
			// Math.max stops the count going negative when too many groups surround "::"; the
			// split below then finds more than eight fields and throws.
			groups.addAll(Collections.nCopies(Math.max(8 - groups.size() - tailCount, 0), "0"));
			value = String.join(":", groups) + (tail.isEmpty() ? "" : ":" + tail);
		}
		// The limit of -1 keeps empty fields, which read as 0. Without "::" all eight groups must
		// be written.
		String[] strings = value.split(Pattern.quote(":"), -1);
		if (strings.length != 8)
		{
			throw new IPAddessFormatException();
		}
		for (int i=0; i<strings.length; i++)
		{
			if ((i >= strings.length) || (strings[i].length() < 0))
			{
				_address[i] = 0;
			}
			else
			{
				Short v = strings[i].length() > 0 ? toShort(strings[i]) : Short.valueOf((short)0);
				// A group that is not hex or exceeds ffff gives null, and the whole parse fails.
				if (v != null)
				{
					_address[i] = v;
				}
				else
				{
					throw new IPAddessFormatException();
				}
			}
		}
	}


	@Override
	public int compareTo(IPAddress value)
	{
		if (value.isIPV4())
		{
			return 1;
		}
		return compareBytes((IPAddressV6)value);
	}


	@Override
	public boolean equals(Object value)
	{
		if (value == null)
		{
			return false;
		}
		if (value instanceof IPAddressV6)
		{
			return compareBytes((IPAddressV6)value) == 0;
		}
		return false;
	}


	@Override
	public byte[] getBinaryValue()
	{
		// A fresh array is built on each call, so callers cannot change the stored groups.
		byte[]	result = new byte[16];

		for (int i=0; i<8; i++)
		{
			byte[] b = toBytes(_address[i]);
			result[i * 2] = b[0];
			result[i * 2 + 1] = b[1];
		}
		return result;
	}


	@Override
	public int hashCode()
	{
		int	hash = 7;

		return 29 * hash + Arrays.hashCode(_address);
	}


	@Override
	public boolean isIPV4()
	{
		return false;
	}


	@Override
	public boolean isIPV6()
	{
		return true;
	}


	@Override
	public String toString()
	{
		StringBuilder	builder = new StringBuilder();

		for (int v: _address)
		{
			if (builder.length() > 0)
			{
				builder.append(':');
			}
			// Each group prints as four lower-case hex digits with leading zeros and no "::"
			// shortening; the mask undoes the sign extension of the short.
			builder.append(String.format("%04x", v & 0xffff));
		}
		return builder.toString();
	}


	private int compareBytes(IPAddressV6 value)
	{
		for (int i=0; i<8; i++)
		{
			// Masked so that groups compare unsigned and 0x8000 ranks above 0x7fff.
			int short1 = _address[i] & 0xffff;
			int short2 = value._address[i] & 0xffff;
			if (short1 < short2)
			{
				return -1;
			}
			if (short1 > short2)
			{
				return 1;
			}
		}
		return 0;
	}


	private byte[] toBytes(short value)
	{
		byte[] result = new byte[2];

		// Network order, high byte first: 0x1234 becomes {0x12, 0x34}.
		result[0] = (byte)((value >> 8) & 0xff);
		result[1] = (byte)(value & 0xff);
		return result;
	}


	/**
	 * The shift sign-extends b1, but the cast to short keeps only the low 16 bits: b1 = -1 and b2
	 * = 0x34 give 0xff34.
	 */
	private short toShort(byte b1, byte b2)
	{
		// Inverse of toBytes: b1 is the high byte, b2 the low byte.
		return (short)((b1 << 8) + (b2 & 0xff));
	}


	private Short toShort(String value)
	{
		Short result = null;
		try
		{
			int	v = Integer.parseInt(value, 16);
			if ((v >= 0) && (v <= 0xffff))
			{
				result = (short)v;
			}
		}
		catch (NumberFormatException ex)
		{
			result = null;
		}
		return result;
	}


	private final short[] _address = new short[8];
}
