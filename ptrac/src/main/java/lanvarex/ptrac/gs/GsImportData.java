package lanvarex.ptrac.gs;

/**
 * The GIP stub of a backup import request.
 */
public class GsImportData {
	/** Web socket receiving the progress output, may be null. */
	private String _socketId;
	/** The backup (zip) made by the export. */
	private byte[] _data;
	/** Only check and report, save nothing. */
	private boolean _simulate;

	public String getSocketId() {
		return _socketId;
	}

	/**
	 * This returns the backup bytes as held, not a copy.
	 */
	public byte[] getData() {
		return _data;
	}

	/**
	 * This is false until set, so an import saves unless the request asks to simulate.
	 */
	public boolean isSimulate() {
		return _simulate;
	}

	public void setSocketId(String socketId) {
		_socketId = socketId;
	}

	public void setData(byte[] data) {
		_data = data;
	}

	public void setSimulate(boolean simulate) {
		_simulate = simulate;
	}
}
