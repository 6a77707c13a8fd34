package lanvarex.ptrac.err;

/**
 * Datbase operation failed.
 * <p>
 */
public class XDatabase extends XBase {

	/**
	 * Creates a new instance.
	 */
	public XDatabase() {
		// All three constructors report ErrorCode.DATABASE; only the message or wrapped cause
		// differs.
		super(ErrorCode.DATABASE);
	}

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XDatabase(final String msg) {
		super(ErrorCode.DATABASE, msg);
	}
	
	/**
	 * Creates a new instance.
	 * 
	 * @param e
	 *            Original exception.
	 */
	public XDatabase(Throwable e) {
		super(ErrorCode.DATABASE, e);
	}
}
