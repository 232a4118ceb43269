package com.elnolin.stubs;

import com.elnolin.bo.Base;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.embed.regist.TableClassRegist;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the cloud's pad-sync server that the cash register talks to ({@code cash.cluster.root}
 * = {@code <stand-ins>/zmcluster}, RemoteServiceImpl): {@code AssignPadServer} assigns this server to
 * a cloud shop (by code or entity id, the key being their MD5); {@code eatery?m=1} binds a register
 * with the shop's code and password (its records then go to it whole again), {@code m=2} logs a bound register in again; {@code m=3} packs
 * the shop's records that the cloud holds (uploaded by the shop server to the sync node) and the
 * register has not confirmed into a zip of {"name":table,"data":record} lines, served at
 * {@code .download}; {@code m=4} confirms them; {@code m=5} keeps what a register uploads.
 */
final class PadSyncStandIn implements HttpHandler {

	private final Gson gson = new Gson();

	private final CloudServicesStandIn cloud;

	private final SyncNodeStandIn syncNode;

	private final File dir;

	/** session id → entity id */
	private final Map<String, String> sessions = new HashMap<String, String>();

	/** entity id → "table:id:lastVer" of the records its registers confirmed */
	private final Map<String, Set<String>> confirmed = new HashMap<String, Set<String>>();

	/** entity id → the files its registers uploaded */
	final Map<String, List<File>> uploads = new HashMap<String, List<File>>();

	private int packs;

	PadSyncStandIn(CloudServicesStandIn cloud, SyncNodeStandIn syncNode, File dir) {
		this.cloud = cloud;
		this.syncNode = syncNode;
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		Map<String, String> query = Http.query(exchange.getRequestURI().getRawQuery());
		if (path.endsWith("/.download")) {
			File file = new File(dir, String.valueOf(query.get("filename")));
			boolean inside = file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
			if (inside && file.isFile()) {
				Http.reply(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				Http.reply(exchange, 404, "no such file");
			}
			return;
		}
		JsonObject answer;
		synchronized (this) {
			if (path.endsWith("/AssignPadServer")) {
				answer = assign(exchange, query);
			} else if (path.endsWith("/eatery")) {
				answer = eatery(query, exchange);
			} else {
				answer = null;
			}
		}
		if (answer == null) {
			Http.reply(exchange, 404, "no such service");
		} else {
			Http.reply(exchange, 200, answer.toString());
		}
	}

	private JsonObject assign(HttpExchange exchange, Map<String, String> query) {
		String code = query.containsKey("code") ? query.get("code") : query.get("eId");
		CloudServicesStandIn.Account account = query.containsKey("code") ? cloud.account(code)
				: cloud.accountOfEntity(code);
		JsonObject result = new JsonObject();
		if (account == null || code == null || !MD5.encode(code).equalsIgnoreCase(query.get("key"))) {
			result.addProperty("code", 2);
			result.addProperty("message", "unknown shop");
		} else {
			result.addProperty("code", 1);
			result.addProperty("serverRoot", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/zmcluster");
		}
		return result;
	}

	private JsonObject eatery(Map<String, String> query, HttpExchange exchange) throws IOException {
		String m = query.get("m");
		if ("1".equals(m) || "2".equals(m)) {
			CloudServicesStandIn.Account account = "1".equals(m) ? cloud.account(query.get("code"))
					: cloud.accountOfEntity(query.get("sid"));
			if (account == null || ("1".equals(m) && !account.password.equals(query.get("pwd")))) {
				return result(false, 101, "wrong shop code or password", null);
			}
			if ("1".equals(m)) {
				// a register binds with a reset database: the shop's records go to it whole again
				confirmed.remove(account.entityId);
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, account.entityId);
			JsonObject shop = new JsonObject();
			shop.addProperty("id", account.entityId);
			shop.addProperty("shopId", account.id);
			shop.addProperty("sessionId", session);
			return result(true, 0, null, shop.toString());
		}
		String entityId = query.get("eId");
		if (entityId == null || !entityId.equals(sessions.get(query.get("jsid")))) {
			JsonObject relogin = result(false, 0, "not logged in", null);
			relogin.addProperty("needRelogin", true);
			return relogin;
		}
		if ("3".equals(m)) {
			return result(true, 0, null, pack(entityId));
		}
		if ("4".equals(m)) {
			JsonArray items = JsonParser.parseString(Http.query(Http.body(exchange)).get("content")).getAsJsonArray();
			for (JsonElement item : items) {
				JsonObject result = item.getAsJsonObject();
				confirmed(entityId).add(result.get("table").getAsString() + ":" + result.get("id").getAsString()
						+ ":" + result.get("lastVer"));
			}
			return result(true, 0, null, null);
		}
		if ("5".equals(m)) {
			File upload = new File(dir, "upload/" + entityId + "_" + System.nanoTime());
			upload.getParentFile().mkdirs();
			Files.write(upload.toPath(), Http.bytes(exchange.getRequestBody()));
			if (!uploads.containsKey(entityId)) {
				uploads.put(entityId, new ArrayList<File>());
			}
			uploads.get(entityId).add(upload);
			return result(true, 100, null, null);
		}
		return null;
	}

	/**
	 * @return the name of the zip of the records not confirmed yet, null when there are none
	 */
	private String pack(String entityId) throws IOException {
		CloudServicesStandIn.Account account = cloud.accountOfEntity(entityId);
		TableClassRegist tables = new TableClassRegist();
		StringBuilder lines = new StringBuilder();
		int count = 0;
		for (Base record : syncNode.records(account.code)) {
			String table = tables.getTableName(record.getClass());
			if (!confirmed(entityId).contains(table + ":" + record.getId() + ":" + record.getLastVer())) {
				lines.append("{\"name\":\"").append(table).append("\",\"data\":").append(gson.toJson(record))
						.append("}\r\n");
				count++;
			}
		}
		if (count == 0) {
			return null;
		}
		String name = "sync/" + entityId + "_" + (++packs) + ".zip";
		File zip = new File(dir, name);
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			out.putNextEntry(new ZipEntry("1_" + count + ".txt"));
			out.write(lines.toString().getBytes("UTF-8"));
			out.closeEntry();
		} finally {
			out.close();
		}
		return name;
	}

	private Set<String> confirmed(String entityId) {
		if (!confirmed.containsKey(entityId)) {
			confirmed.put(entityId, new HashSet<String>());
		}
		return confirmed.get(entityId);
	}

	private static JsonObject result(boolean success, int code, String msg, String data) {
		JsonObject result = new JsonObject();
		result.addProperty("success", success);
		result.addProperty("code", code);
		result.addProperty("msg", msg);
		result.addProperty("data", data);
		return result;
	}
}
