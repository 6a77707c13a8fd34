package lanvarex.ptrac.err;

/**
 * The requested object does not exist. It keeps the status 500 of XBase: the error page sends every
 * 404 to the start page, which a client would take for an answer.
 */
public class XNotFound extends XBase {

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XNotFound(final String msg) {
		// No status annotation here. Only the NOT_FOUND code marks the object as missing.
		super(ErrorCode.NOT_FOUND, msg);
	}
}
