/*
 * A small replacement, written for this project, of the xUtils 2 HTTP API as this app calls it
 * (xUtils itself is not served by Maven Central). Only the members the app uses.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Headers and body of a request: either an entity sent as it is, or files sent as a
 * multipart/form-data upload (one part per field).
 */
public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	/** Sets the headers on the connection and writes the body, if any (used by HttpUtils). */
	public void writeTo(HttpURLConnection conn) throws IOException {
		boolean typeSet = false;
		for (String[] h : headers) {
			conn.setRequestProperty(h[0], h[1]);
			typeSet |= "Content-Type".equalsIgnoreCase(h[0]);
		}
		if (!files.isEmpty()) {
			String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			try {
				for (Map.Entry<String, File> e : files.entrySet()) {
					File f = e.getValue();
					String type = URLConnection.guessContentTypeFromName(f.getName());
					String head = "--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
							+ f.getName() + "\"\r\n"
							+ "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n";
					out.write(head.getBytes(StandardCharsets.UTF_8));
					InputStream in = new FileInputStream(f);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
				out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		} else if (bodyEntity != null) {
			if (!typeSet && bodyEntity.getContentType() != null) {
				conn.setRequestProperty("Content-Type", bodyEntity.getContentType().getValue());
			}
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			try {
				bodyEntity.writeTo(out);
			} finally {
				out.close();
			}
		}
	}
}
