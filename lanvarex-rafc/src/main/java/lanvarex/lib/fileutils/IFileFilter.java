package lanvarex.lib.fileutils;

import java.io.File;

/**
 * Selects files.
 */
public interface IFileFilter
{
	/**
	 * Used both to select entries and to decide which directories are searched further.
	 */
	boolean accept(File file);
}
