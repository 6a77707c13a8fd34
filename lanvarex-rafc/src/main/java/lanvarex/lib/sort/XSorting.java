/*
 * Thrown when an exception was caught while reading or inserting items.
 */
package lanvarex.lib.sort;

public class XSorting extends Exception
{

	public XSorting()
	{
	}

	public XSorting(String message)
	{
		super(message);
	}
}
