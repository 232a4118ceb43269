/*
 * Each request builds a fresh DefaultHttpClient with the given timeout, runs one request and shuts
 * the client's connection manager down in finally, so connections are never reused between calls.
 * post and postFile go through execute, which reads the whole reply into memory before checking
 * the status. getToFile checks the status itself, streams the body into the file and lets
 * IOException escape unwrapped.
 */
package com.elnolin.embed.util;

import com.elnolin.embed.exception.BizException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP calls to the shop server, the cluster and the pay service. A reply other than 200/206 is
 * thrown as a BizException carrying the reply text; network failures of post/postFile become a
 * BizException too.
 */
public class MobileUtils {

	/**
	 * 30 000 ms, applied separately to connecting and to waiting for data; post without a timeout
	 * and getToFile use it.
	 */
	private static final int DEFAULT_TIMEOUT = 30 * 1000;

	private MobileUtils() {
	}

	public static String post(String url, Map<String, Object> params) {
		return post(url, params, DEFAULT_TIMEOUT);
	}

	/**
	 * POSTs the params as UTF-8 form fields (each value by toString, null values skipped) and
	 * returns the reply as UTF-8 text.
	 */
	public static String post(String url, Map<String, Object> params, int timeout) {
		HttpPost post = new HttpPost(url);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					// A null or empty map sends an empty form body.
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
				}
			}
		}
		try {
			// The encoding error of this constructor is an IOException, so it too would surface as
			// the network message.
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			// A BizException raised by execute is not an IOException, so it passes through with
			// the server's text.
			return new String(execute(post, timeout), "UTF-8");
		} catch (IOException e) {
			throw networkError(e);
		}
	}

	/**
	 * POSTs the file itself as the request body (application/octet-stream).
	 */
	public static String postFile(String url, File file, int timeout) {
		HttpPost post = new HttpPost(url);
		// The file is read only while the request is sent, so a missing file fails there and is
		// reported by networkError.
		post.setEntity(new FileEntity(file, "application/octet-stream"));
		try {
			return new String(execute(post, timeout), "UTF-8");
		} catch (IOException e) {
			throw networkError(e);
		}
	}

	/**
	 * GETs the url, with the params appended as query fields, and writes the reply to file.
	 */
	public static void getToFile(String url, Map<String, Object> params, File file)
			throws ClientProtocolException, IOException {
		StringBuilder fullUrl = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
				}
			}
			fullUrl.append(url.indexOf('?') < 0 ? '?' : '&');
			fullUrl.append(URLEncodedUtils.format(pairs, "UTF-8"));
		}
		HttpClient client = newClient(DEFAULT_TIMEOUT);
		try {
			HttpResponse response = client.execute(new HttpGet(fullUrl.toString()));
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (status != 200 && status != 206) {
				// When there is no entity the status number is the message. It is thrown inside
				// try, so the client is still shut down.
				String msg = entity == null ? String.valueOf(status) : new String(read(entity.getContent()), "UTF-8");
				throw new BizException(msg);
			}
			// The file is opened, and truncated, only after a success status, so a failed reply
			// leaves an existing file untouched.
			OutputStream out = new FileOutputStream(file);
			try {
				InputStream in = entity.getContent();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// The stream is closed here only when the copy completes; on failure its release
				// is left to the connection manager shutdown.
				in.close();
			} finally {
				IOUtils.close(out);
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private static byte[] execute(HttpUriRequest request, int timeout) throws IOException {
		HttpClient client = newClient(timeout);
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// The body is read before the status check so that an error reply's text can be the
			// message. For example, a 500 with an empty body throws BizException("500").
			byte[] body = entity == null ? new byte[0] : read(entity.getContent());
			if (status != 200 && status != 206) {
				throw new BizException(body.length > 0 ? new String(body, "UTF-8") : String.valueOf(status));
			}
			return body;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@SuppressWarnings("deprecation")
	private static HttpClient newClient(int timeout) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// Zero means no limit in HttpClient parameters.
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		return client;
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// Closed in finally, so the stream is released even when reading fails.
			in.close();
		}
	}

	private static BizException networkError(IOException e) {
		// The user sees the same fixed text whatever the cause; the IOException is kept as the
		// cause for logs.
		return new BizException("网络出错，可能的原因是：您的网络不通或者服务器停掉了!", e);
	}
}
