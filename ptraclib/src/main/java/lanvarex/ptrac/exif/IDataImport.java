package lanvarex.ptrac.exif;

/**
 * Backup import.
 */
public interface IDataImport
{
	/**
	 * Imports a zip file made by IDataExport.exportToBackup.
	 * 
	 * @param data The zip file content
	 * @param simulate TRUE to read and report only, without saving
	 * @throws XImport Import error
	 */
	void importFromBackup(byte[] data, boolean simulate) throws XImport;
}
