package lanvarex.ptrac.exif;

/**
 * Backup export.
 */
public interface IDataExport
{
	/**
	 * Exports the chosen data to a zip file.
	 * 
	 * @param param What to export
	 * @return The zip file content
	 * @throws XExport Export error
	 */
	byte[] exportToBackup(DataExportParam param) throws XExport;
}
