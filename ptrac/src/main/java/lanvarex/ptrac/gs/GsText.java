package lanvarex.ptrac.gs;

/**
 * The GIP stub of a text.
 */
public class GsText {
	/** Text. */
	private String _text;

	/**
	 * Leaves the text null until setText is called.
	 */
	public GsText() {
	}

	public GsText(String text) {
		_text = text;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}
}
