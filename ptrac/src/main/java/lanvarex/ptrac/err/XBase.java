package lanvarex.ptrac.err;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Base of the service exceptions. Each carries an error code.
 * <p>
 * Reaches the client as HTTP 500 unless a subclass names another status.
 */
@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
public class XBase extends Exception {

	/**
	 * The kinds of service errors, one for each subclass.
	 */
	public enum ErrorCode {
		AUTHORIZATION, CREDENTIALS, DATABASE, INTERNAL, INVALID_ARG, NOT_FOUND, SESSION
	}

	/**
	 * Creates a new instance.
	 *
	 * @param code
	 *            Error code.
	 */
	public XBase(ErrorCode code) {
		// The message and cause stay null. Only the code is set.
		_errorCode = code;
	}

	/**
	 * Creates a new instance.
	 *
	 * @param code
	 *            Error code.
	 * @param msg
	 *            Message.
	 */
	public XBase(ErrorCode code, String msg) {
		super(msg);
		_errorCode = code;
	}

	/**
	 * Creates a new instance.
	 *
	 * @param code
	 *            Error code.
	 * @param e
	 *            Original exception.
	 */
	public XBase(ErrorCode code, Throwable e) {
		// Throwable takes the cause's toString as the message, or null if the cause is null.
		super(e);
		_errorCode = code;
	}

	/**
	 * Returns the error code.
	 *
	 * @return Error code.
	 */
	public ErrorCode getErrorCode() {
		return _errorCode;
	}

	/**
	 * Every constructor sets this and it is final, so the code never changes after creation. It is
	 * null if a caller passes null.
	 */
	private final ErrorCode _errorCode;
}
