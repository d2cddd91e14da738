package com.dorranor.kenwood.lib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IOUtils {

	/**
	 * The body of an HTTP GET of url, or null when the request fails. Android refuses network
	 * access on the UI thread, so the request runs on a thread of its own and this waits for it.
	 */
	public static String getUrlResponse(final String url) {
		final String[] response = new String[1];
		Thread request = new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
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
					response[0] = body.toString("UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		request.start();
		try {
			request.join();
		} catch (InterruptedException e) {
			return null;
		}
		return response[0];
	}

}
