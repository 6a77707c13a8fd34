package lanvarex.ptrac.err;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * No valid session for the given token.
 */
@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class XSession extends XBase {

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XSession(final String msg) {
		// This is 401 rather than 403 because the token itself failed, not a role check.
		super(ErrorCode.SESSION, msg);
	}
}
