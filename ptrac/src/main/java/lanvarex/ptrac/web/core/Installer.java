/*
 * Lazily created singleton that reads the latest published version from the version URL and
 * compares it with the running version. getLatestAppVersion downloads and parses the JSON, and
 * isNewVersionAvailable builds on its result.
 */
package lanvarex.ptrac.web.core;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import lanvarex.ptrac.gs.GsAppVersion;
import lanvarex.ptrac.http.HttpUtils;
import lanvarex.ptrac.impl.Version;

public class Installer {
	private Installer() {
		/**
		 * singleton class.
		 */
	}

	public static Installer getInstance() {
		if (_instance == null) {
			_instance = new Installer();
		}
		return _instance;
	}

	public GsAppVersion getLatestAppVersion() {
		GsAppVersion answer = null;
		String url = getVersionURL();
		if (url != null) {
			String json = null;
			try {
				// Any download failure is swallowed, leaving json null so the method returns null.
				json = HttpUtils.downloadURL(url);
			} catch (IOException ioEx) {
			}
			if (json != null && json.length() > 0) {
				Gson gson = new Gson();
				answer = gson.fromJson(json, GsAppVersion.class);
			}
		}
		return answer;
	}

	public boolean isNewVersionAvailable() {
		GsAppVersion latestAppVers = getLatestAppVersion();
		boolean answer = false;
		if (latestAppVers != null) {
			Version version = new Version();
			// Compares major, minor and micro in order: latest 1.4.0 against running 1.3.9 is
			// newer by minor, and equal versions give false.
			if (latestAppVers.getMajor() > version.getMajor()) {
				answer = true;
			} else if (latestAppVers.getMajor() == version.getMajor()) {
				if (latestAppVers.getMinor() > version.getMinor()) {
					answer = true;
				} else if (latestAppVers.getMinor() == version.getMinor()) {
					answer = latestAppVers.getMicro() > version.getMicro();
				}
			}
		}
		return answer;
	}

	/**
	 * Expects a writable "<installation>.war" file in the parent of the installation directory,
	 * named after the installation directory.
	 */
	boolean canInstall() {
		// Example: the installation directory /srv/webapps/ptrac needs an existing, writable
		// /srv/webapps/ptrac.war.
		File installDir = Configuration.getInstance().getInstallationDir();
		File parentDir = installDir.getParentFile();
		String installName = installDir.getName();
		File installerWar = new File(parentDir, installName + ".war");
		boolean canInstall = installerWar.exists() && installerWar.canWrite();
		return canInstall;
	}

	boolean installNewVersion() {
		boolean success = false;
		if (canInstall()) {
		}
		return success;
	}

	private String getVersionURL() {
		return new Version().getVersionURL();
	}

	private static Installer _instance = null;
	private final AppDownloader _downloader = new AppDownloader();
}
