/*
 * Fetches URLs into streams, files or UTF-8 strings, and every public download method ends up in
 * downloadURL(URL, OutputStream, IProgressListener). On first use that method installs a JVM-wide
 * accept-all CookieManager. It then calls readURL up to five times, buffering each attempt in
 * memory and copying to the caller's stream only after one succeeds. The cookie manager is kept in
 * a static field so getCookies can return the cookies gathered across downloads.
 */
package lanvarex.ptrac.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.fileutils.FileUtils;
import lanvarex.lib.misc.IProgressListener;

public class HttpUtils {
	private HttpUtils() {
		/**
		 * don't call me ...
		 */
	}

	/**
	 * Download / read the given url.
	 */
	public static long downloadURL(String urlStr, OutputStream outStream, IProgressListener progress)
			throws ProtocolException, IOException {
		URL url = new URL(urlStr);
		return downloadURL(url, outStream, progress);
	}

	/**
	 * Buffers the whole body in memory and decodes it as UTF-8, with no progress listener.
	 */
	public static String downloadURL(String urlStr) throws IOException {
		String answer = null;
		try (ByteArrayOutputStream byteOs = new ByteArrayOutputStream()) {
			downloadURL(urlStr, byteOs, null);
			answer = byteOs.toString("UTF-8");
		}
		return answer;
	}

	/**
	 * Download / read the given url.
	 */
	public static long downloadURL(URL url, OutputStream outStream, IProgressListener progress)
			throws ProtocolException, IOException {
		// The first download makes this manager the default CookieHandler, so URLConnections
		// throughout the JVM use it; the null store argument means the default in-memory store.
		if (!_initialized) {
			CookieManager cm = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(cm);
			_cookieManager = cm;
			_initialized = true;
		}
		boolean retry = true;
		long answer = 0;
		ProtocolException protocoEx = null;
		IOException ioEx = null;
		// The pause grows by 400 ms after each failure: 500, 900, 1300 and 1700 ms, so there are
		// at most four waits, 4400 ms in all, across five attempts.
		long sleep = 500;
		int triesLeft = 5;
		// Each attempt reads into this buffer, so a body cut off part way is not written out.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			while (retry && triesLeft > 0) {
				try {
					body.reset();
					answer = readURL(url, body, progress);
					retry = false;
				} catch (ProtocolException pEx) {
					protocoEx = pEx;
					triesLeft--;
				} catch (IOException iofx) {
					ioEx = iofx;
					triesLeft--;
				}
				if (retry && triesLeft > 0) {
					// Give the remote server some time....
					try {
						Thread.sleep(sleep);
						sleep += 400;
					} catch (InterruptedException iex) {
						// Interrupted: keep the status and give up.
						Thread.currentThread().interrupt();
						triesLeft = 0;
					}
				}
			}
		} finally {
			// setFinished is called only after a successful attempt; when every attempt fails the
			// listener is left as it is.
			if (progress != null && !retry) {
				progress.setFinished();
			}
		}
		// Only when every attempt failed is an exception thrown. When both kinds occurred, the
		// ProtocolException wins.
		if (retry && protocoEx != null) {
			throw protocoEx;
		} else if (retry && ioEx != null) {
			throw ioEx;
		}
		body.writeTo(outStream);
		return answer;
	}

	public static long downloadURL(URL url, File file, IProgressListener progress)
			throws FileNotFoundException, ProtocolException, IOException {
		try (OutputStream outStream = new FileOutputStream(file)) {
			return downloadURL(url, outStream, progress);
		}
	}

	/**
	 * The file is opened, and so created or truncated, before the URL is parsed or read, so a
	 * malformed URL or a failed download leaves an empty file.
	 */
	public static long downloadURL(String urlStr, File file, IProgressListener progress)
			throws FileNotFoundException, ProtocolException, IOException {
		try (OutputStream outStream = new FileOutputStream(file)) {
			URL url = new URL(urlStr);
			return downloadURL(url, outStream, progress);
		}
	}

	/**
	 * Before the first download no cookie manager exists, so an empty list is returned.
	 */
	public static List<HttpCookie> getCookies() {
		List<HttpCookie> answer = null;
		if (_cookieManager != null) {
			answer = _cookieManager.getCookieStore().getCookies();
		} else {
			answer = new ArrayList<>();
		}
		return answer;
	}

	/**
	 * Opens one connection with a 5-second connect timeout. The content length, -1 when the server
	 * sends none, becomes the listener's maximum before FileUtils.copyStream copies the body, and
	 * that call's result is returned.
	 */
	private static long readURL(URL url, OutputStream outStream, IProgressListener progres) throws IOException {
		long answer = 0;
		{
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(5000);
			int contentLength = -1;
			connection.setAllowUserInteraction(true);
			try (InputStream inStream = connection.getInputStream()) {
				contentLength = connection.getContentLength();
				if (progres != null) {
					progres.setMaximum(contentLength);
					progres.setMessage("Download: " + url.toString());
				}
				answer = FileUtils.copyStream(inStream, outStream, progres);
			}
		}
		return answer;
	}

	private static boolean _initialized = false;
	private static CookieManager _cookieManager;
}
