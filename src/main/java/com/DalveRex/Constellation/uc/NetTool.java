/*
 * Sends form-encoded parameters by HTTP POST and reads back the whole reply as one trimmed string,
 * logging any I/O failure and answering "0" instead.
 */
package com.DalveRex.Constellation.uc;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class NetTool {
	/** POSTs the form params and returns the answer's body; "0" (no account) where the request fails. */
	public static String sendPostRequest(String url, String params, String encoding) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(params.getBytes(encoding));
			}
			// The \\A delimiter makes the whole body one token, and an empty body gives "".
			try (Scanner in = new Scanner(conn.getInputStream(), encoding).useDelimiter("\\A")) {
				return in.hasNext() ? in.next().trim() : "";
			}
		} catch (IOException e) {
			Log.e("Unity", "POST " + url + " failed: " + e);
			return "0";
		}
	}
}
