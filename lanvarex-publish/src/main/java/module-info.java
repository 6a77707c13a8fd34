/**
 * Exports only the spreadsheet interface package, so the core and excel packages stay internal to
 * the module.
 */
module lanvarex.publish {
	exports lanvarex.publish.exif.ss;

	requires gson;
	requires poi;
	requires poi.ooxml;
	requires org.apache.commons.codec;
	requires org.apache.commons.collections4;
	requires commons.math3;
	requires SparseBitSet;
	requires lanvarex.rafc;
}
