package lanvarex.ptrac.exif;

import lanvarex.lib.misc.ObjectId;

/**
 * Time recordings export.
 */
public interface ITimeRecExport
{
	/**
	 * Exports the time recordings of the given user groups in the given period.
	 *
	 * @param dateRange Period to export
	 * @param groupOids The user groups to be exported
	 * @return The export as data buffer
	 * @throws XExport Export error
	 */
	byte[] exportTimeRecs(DateRange dateRange, ObjectId[] groupOids) throws XExport;
}
