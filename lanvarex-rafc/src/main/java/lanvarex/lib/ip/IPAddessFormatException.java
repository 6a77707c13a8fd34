/*
 * Checked exception thrown when address text or bytes are malformed.
 */
package lanvarex.lib.ip;

public class IPAddessFormatException extends Exception
{
	public IPAddessFormatException()
	{
		super();
	}


	public IPAddessFormatException(String info)
	{
		super(info);
	}
}
