package lanvarex.lib.fileutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanvarex.lib.misc.IProgressListener;

/**
 * A class with some utilities regarding files.
 */

public class FileUtils
{
	private FileUtils()
	{
		super();
	}


	/**
	 * Copies one directory recursively to another location.
	 * 
	 * @param src
	 *          source directory
	 * @param dest
	 *          destination directory
	 * @throws IOException
	 */
	public static void copyDirectory(File src, File dest) throws IOException
	{
		if (!dest.exists())
			dest.mkdirs();

		// listFiles returns null when src is not a readable directory, and the loop then throws
		// NullPointerException.
		for (File file : src.listFiles())
		{
			if (file.isDirectory())
			{
				copyDirectory(file, new File(dest.getAbsolutePath() + File.separator + file.getName()));
			}
			else
			{
				copyFile(file, new File(dest.getAbsolutePath() + File.separator + file.getName()));
			}
		}
	}


	/**
	 * Copies one file to another location.
	 */
	public static void copyFile(File src, File dest) throws IOException
	{
		// The absolute form has a parent also for a bare file name, which goes to the working
		// directory.
		File directory = dest.getAbsoluteFile().getParentFile();
		if (!(directory.exists() || directory.mkdirs()))
			throw new IOException("Not able to create directory: " + directory.getCanonicalPath());

		try (InputStream is = new FileInputStream(src);
			 OutputStream os = new FileOutputStream(dest))
		{
			FileUtils.copyStream(is, os);
		}
	}


	/**
	 * Copies one stream to another.
	 */
	public static long copyStream(InputStream src, OutputStream dest) throws IOException
	{
		return copyStream(src, dest, null);
	}


	/**
	 * Copy one stream to the other. Makes progress if a listener is available.
	 * 
	 * @return Number of bytes copied.
	 * @throws IOException
	 */
	public static long copyStream(InputStream src, OutputStream dest, IProgressListener listener) throws IOException
	{
		long total = 0;
		int cnt;
		// Copies in 128 KiB chunks.
		byte[] buffer = new byte[0x20000];

		// Stops on -1 at the end of the stream and also on a read of 0 bytes.
		while ((cnt = src.read(buffer)) > 0)
		{
			dest.write(buffer, 0, cnt);
			total += cnt;
			if (listener != null)
				listener.setValue((int) total);
		}

		return total;
	}

	/**
	 * Delete the file or folder (incl. its subfolders and files)
	 */


	public static boolean deleteRecursive(File fileOrDirectory)
	{
		// Returns false when nothing exists, so the caller cannot tell "missing" from "delete
		// failed".
		if (!fileOrDirectory.exists())
			return false;

		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		return fileOrDirectory.delete();
	}


	/**
	 * Returns the extension of a filename. Returns null, if no extension is found.
	 * 
	 * @return java.lang.String
	 * @param fo
	 *          java.io.File
	 */
	public static String getExtension(File fo)
	{
		String filename = fo.getName();
		String fileExtension = null;
		// Takes the text after the last dot, so "a.tar.gz" gives "gz" and ".profile" gives
		// "profile".
		int extensionPos = filename.lastIndexOf('.');

		if (extensionPos != -1)
			fileExtension = filename.substring(extensionPos + 1);

		return fileExtension;
	}


	/**
	 * Returns the file name without its extension.
	 * 
	 * @return java.lang.String
	 * @param fo
	 *          java.io.File
	 */
	public static String getNameWithoutExtension(File fo)
	{
		return getNameWithoutExtension(fo.getName());
	}


	/**
	 * Returns the name without its extension.
	 * 
	 * @return java.lang.String
	 * @param s
	 *          String
	 */
	public static String getNameWithoutExtension(String s)
	{
		String result = s;

		int pos = s.lastIndexOf('.');
		if (pos != -1)
			result = s.substring(0, pos);

		return result;
	}


	/**
	 * Creates a list of files starting with the root and going to the deepest location.
	 * 
	 * @return java.util.List
	 * @param d
	 *          java.io.File
	 */
	public static List<File> getPathList(File d)
	{
		List<File> result = new ArrayList<File>();
		File workFile = d;

		// "." parts are dropped so that "./a" and "a" give the same list.
		if (!workFile.getName().equals("."))
			result.add(workFile);

		while ((workFile = workFile.getParentFile()) != null)
		{
			if (!workFile.getName().equals("."))
				result.add(workFile);
		}

		// The list is built from the leaf upward and reversed so that it starts at the root.
		Collections.reverse(result);
		return result;
	}


	/**
	 * Calculates the relative path from a source file to the target file. Returns null if no path ca be calculated (e.g. the
	 * files live in separate Windows file systems).
	 * 
	 * @return java.lang.String
	 * @param sourceFile
	 *          java.io.File
	 * @param targetFile
	 *          java.io.File
	 */
	public static String getRelativePath(File sourceFile, File targetFile)
	{
		StringBuilder sb = null;

		if (sourceFile.isAbsolute() && targetFile.isAbsolute())
		{
			List<File> fspPath = getPathList(sourceFile);
			List<File> dspPath = getPathList(targetFile);

			// Paths are only related when both start at the same root; different drive roots give
			// null.
			File firstSrc = fspPath.get(0);
			File firstDest = dspPath.get(0);

			if (firstSrc.equals(firstDest))
			{
				sb = new StringBuilder();

				int diffPos = -1;
				int compareLength = fspPath.size() < dspPath.size() ? fspPath.size() : dspPath.size();
				for (int i = 0; i < compareLength; i++)
				{
					if (!fspPath.get(i).equals(dspPath.get(i)))
					{
						diffPos = i;
						break;
					}
				}

				// When one path is a prefix of the other, the shared part ends at the shorter
				// length.
				if (diffPos < 0)
					diffPos = compareLength;


				// Each source part after the shared prefix adds one "..", the source itself
				// included, so a is a/x and a/y gives "../../y".
				for (int i = diffPos; i < fspPath.size(); i++)
				{
					sb.append("..");
					sb.append(File.separator);
				}


				int iSize = dspPath.size();
				for (int i = diffPos; i < iSize; i++)
				{
					sb.append(dspPath.get(i).getName());
					if (i < iSize - 1)
						sb.append(File.separator);
				}
			}
		}

		return sb == null ? null : sb.toString();

	}


	/**
	 * Checks whether two files differ in size or content.
	 * 
	 * @return boolean
	 * @param f1
	 *          java.io.File
	 * @param f2
	 *          java.io.File
	 * @throws IOException
	 */
	public static boolean isDifferent(File f1, File f2) throws IOException
	{
		if (!f1.exists())
			throw new FileNotFoundException("File not found: " + f1.getCanonicalPath());
		if (!f2.exists())
			throw new FileNotFoundException("File not found: " + f2.getCanonicalPath());

		// Files with different sizes are different
		boolean isDiff = f1.length() != f2.length();

		// Now we have to examine the content
		if (!isDiff)
		{
			try (FileInputStream in1 = new FileInputStream(f1);
				 FileInputStream in2 = new FileInputStream(f2))
			{
				// Compares one byte at a time; both reads return -1 together only at the end of
				// the files.
				long len = f1.length();

				for (long i = 0; i < len; i++)
				{
					// Files with different content are different
					if (in1.read() != in2.read())
					{
						isDiff = true;
						break;
					}
				}
			}
		}

		return isDiff;
	}


	/**
	 * Fetches the directory entry names relative to {@code dir} in a list no longer than {@code deep} levels deep.
	 * 
	 * @param dir
	 *          Starting point dir
	 * @param condition
	 *          Filter conditions regarding file names.
	 * @param deep
	 *          Deep of the tree until we stop parsing.
	 * @return List with relative directory entries that match the condition.
	 * @throws IOException
	 */
	public static List<String> listDirectory(File dir, IFileFilter condition, int deep) throws IOException
	{
		if (!dir.isDirectory())
			throw new IOException();

		List<String> result = new ArrayList<>();
		List<File> files = new ArrayList<>();
		// A negative depth never reaches 0, so the whole tree is walked.
		addEntries(files, dir, condition, deep);

		// The +1 strips the separator after dir from each absolute path.
		int pos = dir.getAbsolutePath().length() + 1;
		for (File file : files)
		{
			result.add(file.getAbsolutePath().substring(pos));
		}

		return result;
	}


	/**
	 * List all files in a subtree.
	 * 
	 * @throws IOException
	 */
	public static List<String> listDirectory(File dir, IFileFilter condition) throws IOException
	{
		return listDirectory(dir, condition, -1);
	}


	/**
	 * Fetches all file items recursively of a given directory and returns them in a list.
	 * 
	 * @throws IOException
	 */
	public static List<File> listDirectoryEntries(File dir, IFileFilter condition) throws IOException
	{
		return listDirectoryEntries(dir, condition, -1);
	}


	/**
	 * Fetches all file items recursively of a given directory and returns them in a list.
	 * 
	 * @throws IOException
	 */
	public static List<File> listDirectoryEntries(File dir, IFileFilter condition, int deep) throws IOException
	{
		if (!dir.isDirectory())
			throw new IOException("The given root is not a directory: " + dir.toString());

		List<File> files = new ArrayList<>();
		addEntries(files, dir, condition, deep);
		return files;
	}


	/**
	 * Reads all the data from one file.
	 * 
	 * @param f
	 *          File
	 * @return byte[] All data read.
	 * @throws IOException
	 */
	public static byte[] readFile(File f) throws IOException
	{
		byte[] result;
		try (FileInputStream fis = new FileInputStream(f))
		{
			// Files over 2 GiB overflow the int cast. Reads until the array is full, since one read
			// call may return fewer bytes than the file holds.
			result = new byte[(int) f.length()];
			fis.readNBytes(result, 0, result.length);
		}

		return result;
	}


	/**
	 * Writes all data to a file.
	 * 
	 * @throws IOException
	 */
	public static void writeFile(File file, byte[] data) throws IOException
	{
		try (FileOutputStream fos = new FileOutputStream(file))
		{
			fos.write(data);
		}
	}




	static private void addEntries(List<File> files, File dir, IFileFilter condition, int deep)
	{
		// No further nesting requested?
		if (deep == 0)
			return;

		for (File file : dir.listFiles())
		{
			if (condition == null || condition.accept(file))
				files.add(file);

			// Add subfolders recursively
			if (file.isDirectory())
			{
				// A directory the filter rejects is neither listed nor searched.
				if (condition == null || condition.accept(file))
					addEntries(files, file, condition, deep - 1);
			}
		}
	}
}
