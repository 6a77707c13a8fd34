package lanvarex.ptrac.err;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The given credentials cannot be used.
 */
@ResponseStatus(HttpStatus.FORBIDDEN)
public class XCredentials extends XBase {

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XCredentials(final String msg) {
		// This answers 403 like XAuthorization. Only the error code tells the two apart.
		super(ErrorCode.CREDENTIALS, msg);
	}
}
