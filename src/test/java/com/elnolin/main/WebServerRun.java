package com.elnolin.main;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.impl.EaterySettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.DatagramSocket;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link WebServer} for a test: free ports, an empty database of its own on the PostgreSQL of
 * the settings ({@code scripts/db start}), a data root under {@code target}; HTTP calls that keep
 * the session cookie. {@link #stop()} stops the server, drops the database and restores the
 * system properties.
 */
final class WebServerRun {

	private static final String[] PROPERTIES = { "jdbc.url", "data_root", "discovery.port", "datachange.port" };

	private final Map<String, String> savedProperties = new HashMap<String, String>();

	private final String database = "eatery_test_" + System.currentTimeMillis();

	private final String adminUrl;

	private final CookieManager cookies = new CookieManager();

	private WebServer server;

	WebServerRun() throws Exception {
		String url = EaterySettings.get("jdbc.url", null);
		String base = url.substring(0, url.lastIndexOf('/') + 1);
		adminUrl = base + "postgres";
		execute(adminUrl, "create database " + database);
		for (String name : PROPERTIES) {
			savedProperties.put(name, System.getProperty(name));
		}
		System.setProperty("jdbc.url", base + database);
		System.setProperty("data_root", new File("target/test-data/" + database).getAbsolutePath());
		System.setProperty("discovery.port", String.valueOf(freeUdpPort()));
		System.setProperty("datachange.port", String.valueOf(freeUdpPort()));
		// as a new program: no file server of an earlier test's shop
		Platform.setFileServer(null);
		Platform.setLocolFileServer(null);
		server = new WebServer(freeTcpPort());
		server.start();
	}

	/**
	 * Starts the server again on the same database (as the program's restart does).
	 */
	void restart() throws Exception {
		server.stop();
		server = new WebServer(freeTcpPort());
		server.start();
	}

	void stop() throws Exception {
		try {
			if (server != null) {
				server.stop();
			}
		} finally {
			restore(savedProperties);
			execute(adminUrl, "drop database if exists " + database + " with (force)");
		}
	}

	/**
	 * Sets the system properties back to the saved values (null: not set).
	 */
	static void restore(Map<String, String> savedProperties) {
		for (Map.Entry<String, String> property : savedProperties.entrySet()) {
			if (property.getValue() == null) {
				System.clearProperty(property.getKey());
			} else {
				System.setProperty(property.getKey(), property.getValue());
			}
		}
	}

	/**
	 * POSTs the form to the path of the server and returns the body (the status must be 200).
	 */
	String post(String path, String... namesAndValues) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		URL url = new URL("http://127.0.0.1:" + server.getPort() + path);
		URI uri;
		try {
			uri = url.toURI();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			StringBuilder cookieHeader = new StringBuilder();
			for (HttpCookie cookie : cookies.getCookieStore().get(uri)) {
				cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(cookie.getName()).append('=')
						.append(cookie.getValue());
			}
			if (cookieHeader.length() > 0) {
				connection.setRequestProperty("Cookie", cookieHeader.toString());
			}
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			cookies.put(uri, connection.getHeaderFields());
			String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			if (status != 200) {
				throw new IOException(path + ": HTTP " + status + "\n" + body);
			}
			return body;
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	private static void execute(String url, String sql) throws SQLException {
		Connection connection = DriverManager.getConnection(url, EaterySettings.get("jdbc.username", null),
				EaterySettings.get("jdbc.password", ""));
		try {
			Statement statement = connection.createStatement();
			statement.execute(sql);
			statement.close();
		} finally {
			connection.close();
		}
	}

	private static int freeTcpPort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	private static int freeUdpPort() throws IOException {
		DatagramSocket socket = new DatagramSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	/** The HTTP port of the server, for calls that {@link #post} doesn't make (headers, raw bodies). */
	int port() {
		return server.getPort();
	}

	/**
	 * POSTs the file as multipart form field {@code field} (with the form's other fields) in the
	 * session and returns the body (the status must be 200).
	 */
	String upload(String path, String field, String fileName, byte[] content, String... namesAndValues)
			throws IOException {
		String boundary = "----upload" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + namesAndValues[i]
					+ "\"\r\n\r\n" + namesAndValues[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
				+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		URL url = new URL("http://127.0.0.1:" + server.getPort() + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			URI uri = url.toURI();
			StringBuilder cookieHeader = new StringBuilder();
			for (HttpCookie cookie : cookies.getCookieStore().get(uri)) {
				cookieHeader.append(cookieHeader.length() == 0 ? "" : "; ").append(cookie.getName()).append('=')
						.append(cookie.getValue());
			}
			connection.setRequestProperty("Cookie", cookieHeader.toString());
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			body.writeTo(out);
			out.close();
			int status = connection.getResponseCode();
			String reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			if (status != 200) {
				throw new IOException(path + ": HTTP " + status + "\n" + reply);
			}
			return reply;
		} catch (URISyntaxException e) {
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Runs the SQL on this run's database: for rows that only an outside server brings (a shop's
	 * SMS balance).
	 */
	void executeOnDatabase(String sql) throws SQLException {
		execute(System.getProperty("jdbc.url"), sql);
	}
}
