/*
 * Sends one multipart/form-data POST, built by hand over HttpURLConnection, and returns the
 * response body or the fixed string "not200". The body is written in order: text fields first,
 * then each file streamed in 8 KB chunks, then the closing boundary. A non-200 status and any
 * exception while writing or reading both collapse to that same string after logging, so callers
 * cannot tell them apart.
 */
package app.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * HttpUploader用于以multipart/form-data上传文件
 */
public class HttpUploader {

	/**
	 * Multipart framing separates header lines and parts with CRLF; a bare newline would not end
	 * the part headers.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * One POST with the fields and one file part per entry (named after its key).
	 *
	 * @return the response body on HTTP 200, otherwise "not200"
	 */
	public static String upload(String url, Map<String, String> params, Map<String, File> files) {
		// A fresh random UUID is the boundary for each request, so it is very unlikely to occur
		// inside a file's bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field is framed as the boundary line, a Content-Disposition line, an
					// empty line, then the value and CRLF, all encoded as UTF-8.
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					out.write(("--" + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ entry.getValue().getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
					// The file is copied as raw bytes, so any file type goes through unchanged; no
					// length is announced, and the next boundary marks its end.
					InputStream in = new FileInputStream(entry.getValue());
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					in.close();
					// This CRLF ends the file's bytes before the next boundary line and is not
					// part of the file content.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing boundary carries a trailing "--", which marks the end of the whole
			// multipart body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// Any status other than 200 counts as failure, even another 2xx such as 204.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.logInfo("upload response code:" + conn.getResponseCode());
				return "not200";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			in.close();
			// The whole reply is buffered in memory and decoded as UTF-8.
			return body.toString("UTF-8");
		} catch (Exception e) {
			Logger.logException(e);
			return "not200";
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including both early returns.
				conn.disconnect();
			}
		}
	}
}
