package suite.desktop.app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Form posts to the program's servers.
 */
public class Http {

	/**
	 * Posts the form (name=value pairs joined by "&amp;") and returns the answer's text, without its
	 * surrounding white space; an answer other than 2xx throws.
	 */
	public static String post(String address, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		if (connection.getResponseCode() / 100 != 2) {
			throw new IOException(address + ": " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} finally {
			in.close();
		}
	}

	/** "name=value" with the value encoded for a form. */
	public static String field(String name, String value) {
		return name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
