package com.elnolin.embed.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.util.MD5;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Starts the cash register service and drives requests through its HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterServiceTest {

	private ServiceController<CashRegisterService> controller;

	private int port;

	@Before
	public void start() throws IOException {
		port = freePort();
		System.setProperty("cash.http.port", String.valueOf(port));
		System.setProperty("cash.push.port", String.valueOf(freePort()));
		controller = Robolectric.buildService(CashRegisterService.class).create();
	}

	@After
	public void stop() {
		controller.destroy();
		System.clearProperty("cash.http.port");
		System.clearProperty("cash.push.port");
	}

	@Test
	public void testConnectionAnswers() throws IOException {
		Reply reply = post("m=test_connection");
		assertEquals(200, reply.status);
		assertEquals("\"connection_success\"", reply.body);
	}

	@Test
	public void openOrdersComeFromTheDatabase() throws IOException {
		Order open = order(Order.STATUS_COMMON, 1);
		order(Order.STATUS_END, 2);

		Reply reply = post("m=1001");

		assertEquals(200, reply.status);
		JsonArray orders = JsonParser.parseString(reply.body).getAsJsonArray();
		assertEquals(1, orders.size());
		JsonObject order = orders.get(0).getAsJsonObject();
		assertEquals(open.getId(), order.get("id").getAsString());
		assertEquals(1, order.get("code").getAsInt());
	}

	@Test
	public void aFailedWriteAnswersAnErrorAndRollsBack() throws IOException {
		Order ended = order(Order.STATUS_END, 3);

		Reply reply = post("m=1005&orderId=" + json(ended.getId()) + "&memo=" + json("x") + "&operatorId=" + json("u1"));

		assertEquals(500, reply.status);
		assertTrue(reply.body, reply.body.contains("不是正常状态"));
		Order stored = Platform.getBeanFactory().getBean(IBaseService.class).get(Order.class, ended.getId());
		assertEquals(Order.STATUS_END, stored.getStatus());
		assertEquals(Base.TRUE, stored.getIsValid());
		// the cash lock was released: the next request is served
		assertEquals(200, post("m=1001").status);
	}

	@Test
	public void staffLogsInWithTheirPassword() throws IOException {
		User user = new User();
		user.setUsername("A01");
		user.setName("收银员");
		user.setPwd(MD5.encode("SECRET"));
		user.setIsValid(Base.TRUE);
		user.saveProtocol();

		JsonObject ok = JsonParser.parseString(
				post("m=1401&username=" + json("a01") + "&password=" + json("secret")).body).getAsJsonObject();
		assertTrue(ok.get("sussess").getAsBoolean());
		assertEquals(user.getId(), ok.getAsJsonObject("user").get("id").getAsString());

		JsonObject wrong = JsonParser.parseString(
				post("m=1401&username=" + json("a01") + "&password=" + json("other")).body).getAsJsonObject();
		assertFalse(wrong.get("sussess").getAsBoolean());
	}

	private static Order order(Short status, int code) {
		Order order = new Order();
		order.setStatus(status);
		order.setCode(code);
		order.setIsValid(Base.TRUE);
		order.setCreateTime(System.currentTimeMillis());
		order.saveProtocol();
		return order;
	}

	/** A parameter value as the pads send it: JSON, URL-encoded. */
	private static String json(String value) throws IOException {
		return URLEncoder.encode("\"" + value + "\"", "UTF-8");
	}

	private Reply post(String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		Reply reply = new Reply();
		reply.status = connection.getResponseCode();
		InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		reply.body = new String(bytes.toByteArray(), "UTF-8");
		return reply;
	}

	private static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	private static class Reply {
		int status;
		String body;
	}
}
