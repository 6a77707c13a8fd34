package lanvarex.publish.core;

import java.util.ArrayList;
import java.util.List;

import lanvarex.publish.exif.ss.EStyle;

/**
 * Immutable set of styles stored as a bitmask; ordering compares the comma-joined style names.
 */
public class Style implements Comparable<Style> {
	
	/**
	 * Constructor
	 * 
	 * @param styles
	 *            Styles to be applied
	 */
	public Style(EStyle... styles) {
		
		int mask = 0;
		// Masks are OR-ed, so passing the same style twice sets its bit once.
		for (EStyle style : styles)
			mask |= style.getStyleMask();
		
		_styles = mask;
	}
	
	/**
	 * Constructor
	 * 
	 * @param styles
	 *            Style to be applied (bitmask)
	 */
	public Style(int styles) {
		_styles = styles;
	}
	
	/**
	 * Add a given style to the current instance
	 * 
	 * @param style
	 * @return
	 */
	public Style add(EStyle style) {
		
		int mask = _styles;
		// Only adds when absent, so the sum stays a valid bitmask.
		if (!hasStyle(style))
			mask += style.getStyleMask();
		
		return new Style(mask);
	}
	
	@Override
	public int compareTo(Style other) {
		// Ordering by name list keeps it consistent with equal masks, which a TreeMap keyed on
		// Style relies on.
		return this.toString().compareTo(other.toString());
	}
	
	/**
	 * Return the enumeration of the styles as an array
	 * 
	 * @return
	 */
	public EStyle[] getStyles() {
		
		List<EStyle> temp = new ArrayList<>();
		for (EStyle style : EStyle.values())
			if ((style.getStyleMask() & _styles) > 0)
				temp.add(style);
		
		return temp.toArray(new EStyle[temp.size()]);
	}
	
	/**
	 * Return the styles as an internal bitmask 
	 * 
	 * @return
	 */
	public int getValue() {
		return _styles;
	}
	
	/**
	 * Returns true if the current instance contains the given style
	 * 
	 * @param style
	 * @return
	 */
	public boolean hasStyle(EStyle style) {
		return (style.getStyleMask() & _styles) == style.getStyleMask();
	}
	
	/**
	 * Remove a given style from the current instance
	 * 
	 * @param style
	 * @return
	 */
	public Style remove(EStyle style) {
		
		int mask = _styles;
		// Subtracting only when fully present keeps other bits intact.
		if (hasStyle(style))
			mask -= style.getStyleMask();
		
		return new Style(mask);
	}
	
	@Override
	public String toString() {
		final StringBuilder temp = new StringBuilder();
		for (EStyle style : getStyles()) {
			if (temp.length() > 0)
				temp.append(",");
			
			temp.append(style.toString());
		}
		
		return temp.toString();
	}
	
	private final int _styles;
}
