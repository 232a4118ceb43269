package com.elnolin.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Stand-in for the message server that the shop server polls ({@code <message.url>/message?m=<code>
 * &uId=<entity id>&key=<MAC>}, RemoteCall): keeps, per shop, the waiting orders (1001), pays (3001),
 * cancellations (4001) and cancel-of-cancellations (5001) until the shop acknowledges them (1002,
 * 3002, 4002 with "id|status|error" lines, 5002 with ids), keeps the messages the shop sends to its
 * clients (1003, answering "id|2|" for each: delivered), lets a shop with a machine key connect
 * (0001) and hands out the broker's address (6001). A waiting item, added by {@link #offer}, is
 * announced on the shop's topic as the real server does ("3|", "4|", "5|", "6|"), and the shop
 * fetches it.
 */
public final class MessageServerStandIn implements HttpHandler {

	private static final String[][] LISTS = { { "1001", "1002", "3" }, { "3001", "3002", "4" },
			{ "4001", "4002", "5" }, { "5001", "5002", "6" } };

	private final Gson gson = new Gson();

	private final String brokerHost;

	private final int brokerPort;

	/** entity id → list code (1001…) → message id → waiting item */
	private final Map<String, Map<String, Map<String, JsonElement>>> waiting = new HashMap<String, Map<String, Map<String, JsonElement>>>();

	/** entity id → acknowledged "id|status|error" lines and ids */
	private final Map<String, List<String>> acknowledged = new HashMap<String, List<String>>();

	/** the shops that asked to connect (0001), in order */
	private final List<String> shops = new ArrayList<String>();

	/** entity id → messages sent to the clients (1003) */
	private final Map<String, List<JsonElement>> clientMessages = new HashMap<String, List<JsonElement>>();

	MessageServerStandIn(String brokerHost, int brokerPort) {
		this.brokerHost = brokerHost;
		this.brokerPort = brokerPort;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = Http.query(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = Http.query(Http.body(exchange));
		String code = query.get("m");
		String entityId = query.get("uId");
		if (entityId == null || query.get("key") == null || code == null) {
			Http.reply(exchange, 400, "m, uId and key are needed");
			return;
		}
		String answer;
		synchronized (this) {
			answer = answer(code, entityId, query.get("key"), form);
		}
		if (answer == null) {
			Http.reply(exchange, 404, "unknown code " + code);
		} else {
			Http.reply(exchange, 200, answer);
		}
	}

	private String answer(String code, String entityId, String key, Map<String, String> form) {
		if ("0001".equals(code)) {
			if (key.length() > 0 && !shops.contains(entityId)) {
				shops.add(entityId);
			}
			return String.valueOf(key.length() > 0);
		}
		if ("6001".equals(code)) {
			JsonObject broker = new JsonObject();
			broker.addProperty("serverIp", brokerHost);
			broker.addProperty("serverPortOfOpenwire", String.valueOf(brokerPort));
			JsonObject result = new JsonObject();
			result.addProperty("code", 1);
			result.addProperty("data", broker.toString());
			return result.toString();
		}
		if ("1003".equals(code)) {
			JsonArray data = JsonParser.parseString(form.get("data")).getAsJsonArray();
			List<String> ids = new ArrayList<String>();
			for (JsonElement message : data) {
				list(clientMessages, entityId).add(message);
				// kept for the client: "id|2|" (2 = success)
				ids.add(message.getAsJsonObject().get("id").getAsString() + "|2|");
			}
			return gson.toJson(ids);
		}
		for (String[] list : LISTS) {
			Map<String, JsonElement> items = items(entityId, list[0]);
			if (list[0].equals(code)) {
				return items.isEmpty() ? "null" : gson.toJson(items.values());
			}
			if (list[1].equals(code)) {
				for (JsonElement line : JsonParser.parseString(form.get("oid")).getAsJsonArray()) {
					items.remove(line.getAsString().split("[|]")[0]);
					list(acknowledged, entityId).add(line.getAsString());
				}
				return "true";
			}
		}
		return null;
	}

	/**
	 * Adds a waiting item (a WaitingOrderDetail, WaitingPayDetail or CancelWaitingOrderDetail, whose
	 * waitingMessage.id names it) to the shop's list and announces it on the shop's topic.
	 *
	 * @param listCode the code that fetches the list: 1001, 3001, 4001 or 5001
	 */
	public void offer(String entityId, String listCode, Object item) throws Exception {
		JsonElement json = gson.toJsonTree(item);
		String id = json.getAsJsonObject().getAsJsonObject("waitingMessage").get("id").getAsString();
		String notice = null;
		synchronized (this) {
			items(entityId, listCode).put(id, json);
		}
		for (String[] list : LISTS) {
			if (list[0].equals(listCode)) {
				notice = list[2] + "|";
			}
		}
		Connection connection = new ActiveMQConnectionFactory("tcp://" + brokerHost + ":" + brokerPort)
				.createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createProducer(session.createTopic(entityId)).send(session.createTextMessage(notice));
		} finally {
			connection.close();
		}
	}

	/**
	 * @return the entity ids of the shops that asked to connect
	 */
	public synchronized List<String> shops() {
		return new ArrayList<String>(shops);
	}

	/**
	 * @return the items of the list still waiting for the shop's acknowledgement
	 */
	public synchronized int waitingCount(String entityId, String listCode) {
		return items(entityId, listCode).size();
	}

	/**
	 * @return what the shop acknowledged: "id|status|error" lines (ids for 5002)
	 */
	public synchronized List<String> acknowledged(String entityId) {
		return new ArrayList<String>(list(acknowledged, entityId));
	}

	/**
	 * @return the messages the shop sent to its clients (1003)
	 */
	public synchronized List<JsonElement> clientMessages(String entityId) {
		return new ArrayList<JsonElement>(list(clientMessages, entityId));
	}

	private Map<String, JsonElement> items(String entityId, String listCode) {
		Map<String, Map<String, JsonElement>> lists = waiting.get(entityId);
		if (lists == null) {
			lists = new HashMap<String, Map<String, JsonElement>>();
			waiting.put(entityId, lists);
		}
		Map<String, JsonElement> items = lists.get(listCode);
		if (items == null) {
			items = new LinkedHashMap<String, JsonElement>();
			lists.put(listCode, items);
		}
		return items;
	}

	private static <T> List<T> list(Map<String, List<T>> lists, String entityId) {
		List<T> list = lists.get(entityId);
		if (list == null) {
			list = new ArrayList<T>();
			lists.put(entityId, list);
		}
		return list;
	}
}
