package lanvarex.ptrac.err;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The requested object does not exist.
 */
@ResponseStatus(HttpStatus.NOT_FOUND)
public class XNotFound extends XBase {

	/**
	 * Creates a new instance.
	 *
	 * @param msg
	 *            Message.
	 */
	public XNotFound(final String msg) {
		super(ErrorCode.NOT_FOUND, msg);
	}
}
