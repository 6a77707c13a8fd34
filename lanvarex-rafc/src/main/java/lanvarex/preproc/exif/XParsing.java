package lanvarex.preproc.exif;

/**
 * Thrown by the Preprocessor for a malformed directive; the message names the line.
 */
public class XParsing extends Exception {

    public XParsing(String msg) {
        super(msg);
    }

    /**
     * Fixed serialization id, so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
