/*
 * Posts form-encoded parameters through Commons HttpClient and returns the response body decoded
 * as UTF-8. Each call uses a new client with a 2 s connection-manager timeout and a 10 s socket
 * timeout, and releases the connection afterwards. I/O failures and any status other than 200 or
 * 206 are reported as BizException.
 */
package com.elnolin.eatery.server.message.impl;

import com.elnolin.eatery.exception.BizException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

/**
 * 移动端工具类
 */
public class MobileUtils {
	public static String post(String url, Map<String, Object> params) {
		return postForString(url, params);
	}

	private static String postForString(String url, Map<String, Object> params) {
		try {
			return new String(doPost(url, params), "utf-8");//$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new BizException("不支持的字符集!", e);
		}
	}

	private static byte[] doPost(String url, Map<String, Object> params) {
		PostMethod method = null;
		try {
			HttpClient client = new HttpClient();
			HttpClientParams httpClientParams = client.getParams();
			httpClientParams.setConnectionManagerTimeout(2000);
			httpClientParams.setSoTimeout(10000);
			method = new PostMethod(url);
			method.addRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");//$NON-NLS-1$ //$NON-NLS-2$
			if (params != null && !params.isEmpty()) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					// Values are sent in their toString form, so each must be non-null; RemoteCall
					// passes JSON strings, and Gson renders null as the text null.
					NameValuePair nameValuePair = new NameValuePair(entry.getKey(), entry.getValue().toString());
					pairs.add(nameValuePair);
				}
				if (!pairs.isEmpty()) {
					method.setRequestBody(pairs.toArray(new NameValuePair[pairs.size()]));
				}
			}
			client.executeMethod(method);
			byte[] result = readResponseBody(method);
			return result;
		} catch (IOException e) {
			throw new BizException("网络出错，可能的原因是：您的网络不通!\n" + "或者服务器停掉了!", e);
		} finally {
			// Releasing in finally frees the connection even when the request or the body read
			// throws.
			if (method != null) {
				method.releaseConnection();
			}
		}
	}

	private static byte[] readResponseBody(HttpMethod method) throws IOException {
		// 处理返回的流内容
		int status = method.getStatusLine().getStatusCode();

		InputStream inputStream = null;
		inputStream = method.getResponseBodyAsStream();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] t = new byte[8192];
		int j;
		// The whole body is buffered before the status check, so an error reply's text can become
		// the exception message.
		while ((j = inputStream.read(t)) != -1) {
			baos.write(t, 0, j);
		}
		// Status 206 is accepted along with 200; any other status throws with the body as its
		// message, so a 500 reply with body "error" throws BizException("error").
		if (status != 200 && status != 206) {
			String msg;
			msg = new String(baos.toByteArray(), "utf-8");
			throw new BizException(msg);
		}

		return baos.toByteArray();
	}

}
