package lanvarex.ptrac.exif;

import lanvarex.lib.misc.ObjectId;

/**
 * Time recordings export.
 */
public interface ITimeRecExport
{
	/**
	 * Exports the time recordings for the given projects in the given period.
	 *
	 * @param dateRange Period to export
	 * @param projectOids The list of projects to be exported
	 * @return The export as data buffer
	 * @throws XExport Export error
	 */
	byte[] exportTimeRecs(DateRange dateRange, ObjectId[] projectOids) throws XExport;
}
