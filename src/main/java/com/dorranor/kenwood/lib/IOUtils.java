package com.dorranor.kenwood.lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IOUtils {

	/**
	 * The body of an HTTP GET of url, or null when the request fails. It blocks until the reply
	 * comes, and Android refuses network access on the UI thread, so callers run it on a thread of
	 * their own.
	 */
	public static String getUrlResponse(final String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// A silent host fails the connect, or any single read, after 10 s instead of blocking.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			// The body is always decoded as UTF-8, whatever charset the reply declares.
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
