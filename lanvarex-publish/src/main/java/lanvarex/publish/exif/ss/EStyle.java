/*
 * Style flags, each owning one distinct bit so several combine into a single int by OR-ing masks.
 */
package lanvarex.publish.exif.ss;

public enum EStyle {
	TITLE(0b1),	// 0
	HEADER(0b100),	// 2
	ALIGN_H_CENTER(0b1000),
	ALIGN_H_LEFT(0b10000),
	ALIGN_H_RIGHT(0b100000),
	ALIGN_V_CENTER(0b1000000),
	ALIGN_V_TOP(0b10000000),
	ALIGN_V_BOTTOM(0b100000000), // 8
	BOLD(0b1000000000),
	ITALIC(0b10000000000),
	LINK(0b100000000000),	// 11
	ALERT(0b1000000000000),	// 12
	DATE(0b10000000000000),	// 13
	DATETIME(0b100000000000000); // 14

	private final int _mask;

	private EStyle(int mask) {
		this._mask = mask;
	}

	/**
	 * AND this mask with a combined int to test for the style.
	 */
	public int getStyleMask() {
		return this._mask;
	}
}
