package lanvarex.ptrac.gs;

/**
 * The GIP stub of the administrator settings.
 */
public class GsAdminSettings {
	/** Company name. */
	private String _companyName;
	/** Value of the time sheet period type, see {@link GsPeriodType}. */
	private int _periodType;
	/** Whether clients use web sockets. */
	private boolean _useWebSockets;

	public String getCompanyName() {
		return _companyName;
	}

	/**
	 * This is 0 until set.
	 */
	public int getPeriodType() {
		return _periodType;
	}

	public boolean isUseWebSockets() {
		return _useWebSockets;
	}

	public void setCompanyName(String companyName) {
		_companyName = companyName;
	}

	/**
	 * The value is not checked here. ConvAdminSettings maps it back through EPeriodType.getType.
	 */
	public void setPeriodType(int periodType) {
		_periodType = periodType;
	}

	public void setUseWebSockets(boolean useWebSockets) {
		_useWebSockets = useWebSockets;
	}
}
