package lanvarex.lib.fileutils;

/**
 * CSV file cannot be read.
 */
public class InvalidCSVFileException extends Exception
{
	public InvalidCSVFileException(String s)
	{
		super(s);
	}

	public InvalidCSVFileException()
	{
		super();
	}
}
