package com.elnolin.embed.cash.remote.server;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import fi.iki.elonen.NanoHTTPD;

/**
 * The cash register's HTTP server. "/.download?filename=" (with an optional "range" header) goes
 * to DownloadServlet; any other request carries the method code in "m" and its parameters as
 * query or form fields: codes 19xx go to PrintServlet, 20xx to SyncDataServlet, the rest (and
 * "test_connection") to CashRegisterServlet. Each servlet's Response is sent as it is.
 * <p>
 * Inside this class the simple name Response is NanoHTTPD's; the servlets' class is named in full.
 */
public class CashHttpServer extends NanoHTTPD {

	private static final String DOWNLOAD_URI = "/.download";

	private final DownloadServlet downloadServlet = new DownloadServlet();

	public CashHttpServer(int port) {
		super(port);
	}

	@Override
	@SuppressWarnings("deprecation")
	public NanoHTTPD.Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms,
			Map<String, String> files) {
		com.elnolin.embed.cash.remote.server.Response response;
		try {
			if (DOWNLOAD_URI.equals(uri)) {
				response = downloadServlet.doDownload(parms.get("filename"), headers.get("range"));
			} else {
				Properties params = new Properties();
				params.putAll(parms);
				String code = parms.get("m");
				String json = files.get("postData");
				if (code == null) {
					response = new com.elnolin.embed.cash.remote.server.Response("400 Bad Request", "text/plain", "参数m不能为空!");
				} else if (code.startsWith("19")) {
					response = PrintServlet.getInstance().process(code, json, params);
				} else if (code.startsWith("20")) {
					response = SyncDataServlet.getInstance().process(code, json, params);
				} else {
					response = CashRegisterServlet.getInstance().process(code, json, params);
				}
			}
		} catch (IOException e) {
			Log.e("CashDesk", "下载文件出错", e);
			response = new com.elnolin.embed.cash.remote.server.Response("500 Internal Server Error", "text/plain", e.getMessage());
		}
		return toNanoResponse(response);
	}

	private static NanoHTTPD.Response toNanoResponse(com.elnolin.embed.cash.remote.server.Response response) {
		NanoHTTPD.Response result;
		if (response.data == null) {
			result = newFixedLengthResponse(new Status(response.status), response.mimeType,
					new ByteArrayInputStream(new byte[0]), 0);
		} else if (response.data instanceof ByteArrayInputStream) {
			result = newFixedLengthResponse(new Status(response.status), response.mimeType, response.data,
					((ByteArrayInputStream) response.data).available());
		} else {
			result = newChunkedResponse(new Status(response.status), response.mimeType, response.data);
		}
		for (String name : response.header.stringPropertyNames()) {
			result.addHeader(name, response.header.getProperty(name));
		}
		return result;
	}

	/**
	 * A status line text such as "206 Partial Content" or "416 IS END".
	 */
	private static class Status implements NanoHTTPD.Response.IStatus {

		private final String description;

		private final int code;

		Status(String description) {
			this.description = description;
			this.code = Integer.parseInt(description.trim().split(" ")[0]);
		}

		@Override
		public String getDescription() {
			return description;
		}

		@Override
		public int getRequestStatus() {
			return code;
		}
	}
}
