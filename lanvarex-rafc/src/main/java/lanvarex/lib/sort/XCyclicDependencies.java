/*
 * Thrown when some items could not be placed after their dependencies.
 */
package lanvarex.lib.sort;

public class XCyclicDependencies extends Exception
{

	public XCyclicDependencies()
	{
	}

	public XCyclicDependencies(String message)
	{
		super(message);
	}

}
