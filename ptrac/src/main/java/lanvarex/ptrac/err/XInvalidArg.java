package lanvarex.ptrac.err;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * An argument of the request is invalid.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class XInvalidArg extends XBase {

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XInvalidArg(final String msg) {
		// This answers 400, so the client sees the request itself as wrong, not its session or
		// role.
		super(ErrorCode.INVALID_ARG, msg);
	}
}
