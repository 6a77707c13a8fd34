package lanvarex.ptrac.gs;

/**
 * The GIP stub of a markup macro.
 */
public class GsMMacro {
	/** Macro definition (name). */
	private String _definition;
	/** Macro code (expansion). */
	private String _code;

	public String getDefinition() {
		return _definition;
	}

	/**
	 * The definition and code are stored as given and are not parsed here.
	 */
	public String getCode() {
		return _code;
	}

	public void setDefinition(String definition) {
		_definition = definition;
	}

	public void setCode(String code) {
		_code = code;
	}
}
