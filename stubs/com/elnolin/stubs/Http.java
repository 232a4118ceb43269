/*
 * Decodes query strings and form bodies into maps, reads request bodies whole, and sends text or
 * byte answers; an empty answer goes out with length -1, meaning no body.
 */
package com.elnolin.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request and answer helpers of the HTTP stand-ins (no stand-in itself).
 */
final class Http {

	private Http() {
	}

	/**
	 * @return the name=value pairs of a query string or form body (decoded as UTF-8)
	 */
	static Map<String, String> query(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return values;
	}

	static String body(HttpExchange exchange) throws IOException {
		return new String(bytes(exchange.getRequestBody()), "UTF-8");
	}

	static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	static void reply(HttpExchange exchange, int status, String text) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		reply(exchange, status, text.getBytes("UTF-8"));
	}

	static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
