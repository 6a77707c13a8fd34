package lanvarex.lib.csv;

/**
 * Receives the rows of a CSVLargeParser.
 */
public interface CSVListener
{
	/**
	 * Any exception thrown here is caught by CSVLargeParser, which prints the line and goes on
	 * with the next one.
	 */
	void row(CSVRow row) throws Exception;
}
