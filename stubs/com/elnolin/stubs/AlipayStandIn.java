package com.elnolin.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the cloud's Alipay service that the cash register calls
 * ({@code http://<cash.pay.server>:<cash.pay.port>/zmcluster/alipay-service?method=…},
 * AccountServiceImpl). A billing service: nothing is ever paid. {@code postAlipayOrder} opens an
 * online bill for the amount that waits for the buyer; {@code queryAlipayOeder} finds no payment
 * made with the scanned code; {@code alipayRefund} refunds nothing, as nothing was paid.
 */
final class AlipayStandIn implements HttpHandler {

	private int bills;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> values = Http.query(exchange.getRequestURI().getRawQuery());
		values.putAll(Http.query(Http.body(exchange)));
		String method = values.get("method");
		JsonArray onlineBills = new JsonArray();
		if ("postAlipayOrder".equals(method)) {
			JsonObject bill = new JsonObject();
			synchronized (this) {
				bill.addProperty("id", "ALI" + (++bills));
			}
			bill.addProperty("status", "WAIT_BUYER_PAY");
			bill.addProperty("fee", Double.valueOf(values.get("amount")));
			bill.addProperty("opTime", System.currentTimeMillis());
			onlineBills.add(bill);
		} else if (!"queryAlipayOeder".equals(method) && !"alipayRefund".equals(method)) {
			Http.reply(exchange, 404, "unknown method " + method);
			return;
		}
		JsonObject result = new JsonObject();
		result.add("onlineBills", onlineBills);
		Http.reply(exchange, 200, result.toString());
	}
}
