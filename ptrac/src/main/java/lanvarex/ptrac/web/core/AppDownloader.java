/*
 * Downloads a newer application archive into the "downloads" folder of the installation directory
 * and records the downloaded version as JSON in meta.json beside it. downloadLatests compares the
 * offered version with meta.json and takes the file name from the last URL segment. It checks that
 * the file stays inside the download folder, downloads through HttpUtils, and writes meta.json
 * only after a successful download.
 */
package lanvarex.ptrac.web.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import lanvarex.lib.fileutils.TextFileReader;
import lanvarex.lib.fileutils.TextFileWriter;
import lanvarex.lib.log.Log;
import lanvarex.ptrac.gs.GsAppVersion;
import lanvarex.ptrac.http.HttpUtils;
import lanvarex.ptrac.http.SecurityProvider;

class AppDownloader {
	/**
	 * Manual test driver: installs the security provider and downloads a fixed URL into the
	 * working directory, under a file name taken from the URL's last segment.
	 */
	public static void main(String... args) throws MalformedURLException {
		SecurityProvider.installSecurityProvider();
		String test = "https://depot.example/ptrac/depot/ptrac-0.98.zip";
		int pos = test.lastIndexOf("/");
		if (pos > 0) {
			String zipfileName = test.substring(pos + 1);
			System.out.println(zipfileName);
			AppDownloader downloader = new AppDownloader();
			File file = new File(zipfileName);
			System.out.println(file.getAbsolutePath());
			downloader.download(test, file);
		}
	}

	boolean downloadLatests(GsAppVersion appVersion) {
		boolean success = false;
		// Skips the download when the stored meta info is at least as new. A missing or unreadable
		// meta file counts as out of date, so the version is downloaded.
		if (!hasLatest(appVersion)) {
			String url = appVersion.getDownloadURL();
			if (url != null && !url.isBlank()) {
				// pos > 0 rejects URLs without a slash; the name is whatever follows the last
				// slash and may be empty.
				int pos = url.lastIndexOf('/');
				if (pos > 0) {
					String zipfileName = url.substring(pos + 1);
					File dlDir = getDownloadDir();
					File outFile = new File(dlDir, zipfileName);
					// Example: a URL ending in "/.." gives the name "..", whose canonical parent
					// lies above dlDir, so it is rejected; a URL ending in "/" resolves to dlDir
					// itself and is rejected too.
					if (!isInDirectory(dlDir, outFile)) {
						Log.error("Invalid download file name: " + zipfileName, null);
					} else if (success = download(url, outFile)) {
						storeMetaInfo(appVersion);
					}
				}
			}
		}
		return success;
	}

	private boolean download(String url, File outFile) {
		boolean success = false;
		try {
			HttpUtils.downloadURL(url, outFile, null);
			success = true;
		} catch (IOException iofEx) {
			Log.error("Failed downloading new ptrac version.", iofEx);
		}
		return success;
	}

	private File getDownloadDir() {
		File installDir = Configuration.getInstance().getInstallationDir();
		File dlDir = new File(installDir, "downloads");
		if (!dlDir.exists()) {
			dlDir.mkdirs();
		}
		return dlDir;
	}

	private static boolean isInDirectory(File dir, File file) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException ioEx) {
			return false;
		}
	}

	private File getMetaFile() {
		File dlDir = getDownloadDir();
		File answer = new File(dlDir, "meta.json");
		return answer;
	}

	/**
	 * Versions are compared by major, then minor, then micro. Stored 1.2.3 against offered 1.3.0
	 * finds a newer minor and returns false, while offered 1.2.3 returns true. If the JSON yields
	 * null, as Gson does for empty text, the result stays true.
	 */
	private boolean hasLatest(GsAppVersion newVersion) {
		boolean answer = true;
		File metaFile = getMetaFile();
		try {
			String text = TextFileReader.readFile(metaFile);
			Gson gson = new Gson();
			GsAppVersion oldVersion = gson.fromJson(text, GsAppVersion.class);
			if (oldVersion != null) {
				boolean newVersionAvailable = false;
				if (newVersion.getMajor() > oldVersion.getMajor()) {
					newVersionAvailable = true;
				} else if (newVersion.getMajor() == oldVersion.getMajor()) {
					if (newVersion.getMinor() > oldVersion.getMinor()) {
						newVersionAvailable = true;
					} else if (newVersion.getMinor() == oldVersion.getMinor()) {
						if (newVersion.getMicro() > oldVersion.getMicro()) {
							newVersionAvailable = true;
						}
					}
				}
				answer = !newVersionAvailable;
			}
		} catch (IOException ioEx) {
			answer = false;
		}
		return answer;
	}

	/**
	 * A write failure is only logged, so downloadLatests still reports success.
	 */
	private void storeMetaInfo(GsAppVersion appVersion) {
		Gson metaGson = new GsonBuilder().setPrettyPrinting().create();
		String text = metaGson.toJson(appVersion);
		File metaFile = getMetaFile();
		try {
			TextFileWriter.writeFile(metaFile, text);
		} catch (IOException iofEx) {
			Log.fatal("Cannot write text file: " + metaFile.getAbsolutePath(), iofEx);
		}
	}

}
