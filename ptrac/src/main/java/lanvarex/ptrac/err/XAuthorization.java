package lanvarex.ptrac.err;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The session lacks the role the operation needs.
 */
@ResponseStatus(HttpStatus.FORBIDDEN)
public class XAuthorization extends XBase {

	/**
	 * Creates a new instance.
	 */
	public XAuthorization() {
		// The message stays null, and the status 403 comes from the annotation on this class.
		super(ErrorCode.AUTHORIZATION);
	}

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XAuthorization(final String msg) {
		super(ErrorCode.AUTHORIZATION, msg);
	}
}
