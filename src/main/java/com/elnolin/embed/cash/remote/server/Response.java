package com.elnolin.embed.cash.remote.server;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * HTTP response built by the servlets: status line text (e.g. "200 OK"), MIME type, body stream
 * and extra headers.
 */
public class Response {

	/** HTTP status, e.g. "200 OK" or "206 Partial Content" */
	public String status;

	/** MIME type of the body; null sends no Content-Type */
	public String mimeType;

	/** body; null for none */
	public InputStream data;

	/** extra headers */
	public Properties header = new Properties();

	/**
	 * An empty "200 OK" response; the fields are set by the caller.
	 */
	public Response() {
		this.status = "200 OK";
	}

	public Response(String status, String mimeType, InputStream data) {
		this.status = status;
		this.mimeType = mimeType;
		this.data = data;
	}

	/**
	 * A text body, sent as UTF-8.
	 */
	public Response(String status, String mimeType, String text) {
		this.status = status;
		this.mimeType = mimeType;
		try {
			this.data = new ByteArrayInputStream(text == null ? new byte[0] : text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addHeader(String name, String value) {
		header.put(name, value);
	}
}
