package lanvarex.lib.misc.deser;

/**
 * An exception wrapper. Creates an exception based on a package + exception
 * class name.
 */
class ExceptionWrapper
{
	ExceptionWrapper(Throwable t)
	{
		// Stores the binary class name ("Outer$Inner" for a nested class), which Class.forName
		// loads, so the same exception type can be built again after the wrapper crosses JSON.
		exception = t.getClass().getName();
		StringBuilder sb = new StringBuilder();
		// The message keeps each cause as "class: message" on its own line, since the cause
		// objects themselves are lost.
		sb.append(t.getMessage());
		Throwable cause = t.getCause();
		while (cause != null)
		{
			sb.append("\n");
			sb.append(cause.getClass().getCanonicalName());
			sb.append(": ");
			sb.append(cause.getMessage());
			cause = cause.getCause();
		}
		message = sb.toString();
	}
	
	/**
	 * Creates an exception using the full name of the exception and the message
	 * of this exception.
	 * 
	 * @return Exception
	 * @throws Throwable
	 */
	Exception createException() throws Throwable
	{
		Exception t = null;
		try
		{
			if (!isException())
			{
				return null;
			}
			// The stored name must be loadable by name; if it is not, no exception is built and
			// null is returned.
			Class<?> c = Class.forName(exception);
			if (Exception.class.isAssignableFrom(c))
			{
				// The class must have a public String constructor; other throwables such as an
				// Error give null.
				t = (Exception) c.getConstructor(String.class).newInstance(message);
			}
		}
		catch (ClassNotFoundException e)
		{
		}
		return t;
	}
	
	/**
	 * Check if there is an exception associated to this class.
	 * 
	 * @return
	 */
	boolean isException()
	{
		return exception != null;
	}
	
	/**
	 * Full class name to deserialize.
	 */
	private String exception;
	/**
	 * Message associated to this exception.
	 */
	private String message;
}
