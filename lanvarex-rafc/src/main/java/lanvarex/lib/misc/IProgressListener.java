package lanvarex.lib.misc;

/**
 * Receives the progress of a long operation.
 */
public interface IProgressListener
{
	/**
	 * @param maximum The maximum value, -1 when unknown.
	 */
	void setMaximum(int maximum);

	/**
	 * Meaningful against the maximum only when that is not -1.
	 */
	void setValue(int value);

	void setMessage(String message);

	void setFinished();
}
