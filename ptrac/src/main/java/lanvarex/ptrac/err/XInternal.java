package lanvarex.ptrac.err;

/**
 * Internal failure of the service (HTTP 500, as {@link XBase}).
 */
public class XInternal extends XBase {

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XInternal(final String msg) {
		super(ErrorCode.INTERNAL, msg);
	}

	/**
	 * Creates a new instance.
	 *
	 * @param e
	 *            Original exception.
	 */
	public XInternal(Throwable e) {
		// The cause's toString becomes the message, and the status stays 500 from XBase.
		super(ErrorCode.INTERNAL, e);
	}
}
