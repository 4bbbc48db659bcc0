package com.obbetia.logsdk.http;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts log batches to the log server. Its full URL comes from the system property
 * "logsdk.server"; there is no default.
 */
public class RestClient {
	public static final String SERVER_PROPERTY = "logsdk.server";
	private final String server;

	public RestClient() {
		server = System.getProperty(SERVER_PROPERTY);
	}

	/**
	 * POSTs the batch as a JSON array of rows, each row an array of its fields.
	 *
	 * @throws IOException when no server is set or the exchange fails
	 */
	public RestCallResult callFunc(List<List<Object>> batch) throws IOException {
		if (server == null || server.length() == 0) {
			throw new IOException("no log server set (system property " + SERVER_PROPERTY + ")");
		}
		JSONArray rows = new JSONArray();
		for (List<Object> row : batch) {
			rows.put(new JSONArray(row));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(rows.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new RestCallResult(code, in == null ? "" : read(in));
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
