package com.elnolin.stubs;

import com.caucho.hessian.server.HessianSkeleton;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.protocol.cluster.server.IEmailService;
import com.elnolin.protocol.cluster.server.ILicenceService;
import com.elnolin.protocol.cluster.server.IProductCenterService;
import com.elnolin.protocol.cluster.server.IPublicService;
import com.elnolin.protocol.cluster.server.IRequestServer;
import com.elnolin.protocol.cluster.server.IRootUrlService;
import com.elnolin.protocol.cluster.server.IShopRegesiterService;
import com.elnolin.zm.secretary.service.ISecretaryService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

/**
 * Stand-in for the cloud cluster's HTTP side, on one port:
 * <ul>
 * <li>its Hessian services at {@code /cluster/remote/hessian/<name>} and
 * {@code /zm/remote/hessian/secretaryService} (answered by {@link CloudServicesStandIn});</li>
 * <li>{@code /cluster/card?method=…} (RemoteCustomCardServiceImpl, TakeOutOrderServiceImpl): cards
 * by the check code a member's phone shows (issued by {@link #issueCheckCode}), the failed lookups
 * of a shop and the check-code image it must then ask for, reserve seat counts, take-out stops;</li>
 * <li>the cluster's files and the file server ({@code /cluster/md5}, {@code /cluster/<name>},
 * {@code /upload_files/<name>}, {@code /zmfile/md5.action?path=}, {@code /file30_server/md5.action
 * ?path=}): the files of a folder, with their MD5, and those the shops upload
 * ({@code /zmfile/upload.action});</li>
 * <li>the zm posts ({@code /zm/Merchant?method=listMerchant}, {@code /zm/RawInfo?method=pay},
 * {@code /zm/Customer?method=payFail}, {@code /zm/Card?method=cancelShopBind}): merchants by
 * category (added by {@link #addMerchant}), raw purchases, failed pays and QR-code binds kept.</li>
 * </ul>
 * Answers of {@code /card} and {@code /zm} are RemoteResult JSON: code 1 and data, or code 0 and a
 * message.
 */
public final class ClusterStandIn {

	public final CloudServicesStandIn services;

	private final Map<String, HessianSkeleton> skeletons = new HashMap<String, HessianSkeleton>();

	private final File files;

	private final Gson gson = new Gson();

	/** check code → the cards it shows (CardDetail JSON) */
	private final Map<String, JsonArray> checkCodes = new HashMap<String, JsonArray>();

	/** entity id → failed check-code lookups */
	private final Map<String, Integer> errorTimes = new HashMap<String, Integer>();

	/** "entityId|reserveDate|reserveTimeId|reserveSeatId" → seats; "entityId|reserveDate|reserveTimeId" → take-out valid */
	public final Map<String, String> reserves = new LinkedHashMap<String, String>();

	/** merchant category code → merchants (id, name) */
	private final Map<String, JsonArray> merchants = new HashMap<String, JsonArray>();

	/** "entityId|merchantId" raw purchases, "entityId|payBillId" failed pays, entity ids unbound */
	public final List<String> rawPays = new ArrayList<String>(), failedPays = new ArrayList<String>(),
			unbound = new ArrayList<String>();

	ClusterStandIn(int syncPort, File files) {
		this.files = files;
		files.mkdirs();
		services = new CloudServicesStandIn(syncPort);
		skeletons.put("/cluster/remote/hessian/rootUrlService", new HessianSkeleton(services, IRootUrlService.class));
		skeletons.put("/cluster/remote/hessian/publicService", new HessianSkeleton(services, IPublicService.class));
		skeletons.put("/cluster/remote/hessian/productCenterService",
				new HessianSkeleton(services, IProductCenterService.class));
		skeletons.put("/cluster/remote/hessian/emailService", new HessianSkeleton(services, IEmailService.class));
		skeletons.put("/cluster/remote/hessian/shopRegesiterService",
				new HessianSkeleton(services, IShopRegesiterService.class));
		skeletons.put("/cluster/remote/hessian/requestServer", new HessianSkeleton(services, IRequestServer.class));
		skeletons.put("/cluster/remote/hessian/licenceService", new HessianSkeleton(services, ILicenceService.class));
		skeletons.put("/zm/remote/hessian/secretaryService", new HessianSkeleton(services, ISecretaryService.class));
	}

	/**
	 * The member app shows this check code for these cards (CardDetail objects, each with its member).
	 */
	public synchronized void issueCheckCode(String checkCode, Object... cardDetails) {
		checkCodes.put(checkCode.toUpperCase(), gson.toJsonTree(cardDetails).getAsJsonArray());
	}

	/**
	 * A merchant of the category joins the zm market.
	 */
	public synchronized void addMerchant(String code, String id, String name) {
		JsonObject merchant = new JsonObject();
		merchant.addProperty("id", id);
		merchant.addProperty("name", name);
		if (!merchants.containsKey(code)) {
			merchants.put(code, new JsonArray());
		}
		merchants.get(code).add(merchant);
	}

	/**
	 * Serves the paths of this stand-in from the root of the server (callers join their roots with
	 * an extra '/', which is dropped).
	 */
	void register(HttpServer http) {
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
				Map<String, String> query = Http.query(exchange.getRequestURI().getRawQuery());
				if (skeletons.containsKey(path)) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						skeletons.get(path).invoke(exchange.getRequestBody(), out);
					} catch (Exception e) {
						throw new IOException(e);
					}
					exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
					Http.reply(exchange, 200, out.toByteArray());
				} else if (path.matches("/cluster/card|/zm/(Merchant|RawInfo|Customer|Card)")) {
					query.putAll(Http.query(Http.body(exchange)));
					JsonObject result;
					synchronized (ClusterStandIn.this) {
						result = answer(path.substring(path.lastIndexOf('/') + 1) + "." + query.get("method"), query);
					}
					if (result == null) {
						Http.reply(exchange, 404, "unknown method " + query.get("method"));
					} else {
						Http.reply(exchange, 200, result.toString());
					}
				} else if (path.equals("/zmfile/upload.action")) {
					upload(exchange);
				} else if (path.equals("/cluster/md5")) {
					md5(exchange, Http.query(Http.body(exchange)).get("path"), true);
				} else if (path.matches("/(zmfile|file30_server)/md5\\.action")) {
					md5(exchange, query.get("path"), false);
				} else if (path.startsWith("/upload_files/") || path.startsWith("/cluster/")) {
					file(exchange, path.substring(path.indexOf('/', 1) + 1));
				} else {
					Http.reply(exchange, 404, "no such service");
				}
			}
		});
	}

	private JsonObject answer(String call, Map<String, String> values) {
		String entityId = values.get("entityId");
		if ("card.getErrorTimesByCashDesk".equals(call)) {
			return result(1, null, String.valueOf(errors(entityId)));
		}
		if ("card.getCheckCodedByCashDesk".equals(call)) {
			return errors(entityId) > 2 ? result(1, null, "/cluster/card?method=checkCodeImage&entityId=" + entityId)
					: result(0, "no check code needed", null);
		}
		if ("card.getCardByCashDesk".equals(call)) {
			JsonArray cards = checkCodes.get(values.get("checkCode"));
			if (cards == null) {
				errorTimes.put(entityId, errors(entityId) + 1);
				return result(0, "unknown check code", null);
			}
			errorTimes.remove(entityId);
			return result(1, null, cards.toString());
		}
		if ("card.updateReserveSeatNumber".equals(call)) {
			reserves.put(entityId + "|" + values.get("reserveDate") + "|" + values.get("reserveTimeId") + "|"
					+ values.get("reserveSeatId"), values.get("num"));
			return result(1, null, null);
		}
		if ("card.stopTakeOut".equals(call)) {
			reserves.put(entityId + "|" + values.get("reserveDate") + "|" + values.get("reserveTimeId"),
					values.get("isValid"));
			return result(1, null, null);
		}
		if ("Merchant.listMerchant".equals(call)) {
			JsonArray list = merchants.get(values.get("code"));
			return result(1, null, (list == null ? new JsonArray() : list).toString());
		}
		if ("RawInfo.pay".equals(call)) {
			for (JsonArray list : merchants.values()) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getAsJsonObject().get("id").getAsString().equals(values.get("merchantId"))) {
						rawPays.add(entityId + "|" + values.get("merchantId"));
						return result(1, null, null);
					}
				}
			}
			return result(0, "unknown merchant", null);
		}
		if ("Customer.payFail".equals(call)) {
			failedPays.add(entityId + "|" + values.get("payBillId"));
			return result(1, null, null);
		}
		if ("Card.cancelShopBind".equals(call)) {
			unbound.add(entityId);
			return result(1, null, null);
		}
		return null;
	}

	private int errors(String entityId) {
		Integer errors = errorTimes.get(entityId);
		return errors == null ? 0 : errors;
	}

	private static JsonObject result(int code, String message, String data) {
		JsonObject result = new JsonObject();
		result.addProperty("code", code);
		result.addProperty("message", message);
		result.addProperty("data", data);
		return result;
	}

	private File stored(String path) throws IOException {
		File file = new File(files, path == null ? "" : path);
		return file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator) && file.isFile() ? file
				: null;
	}

	private void file(HttpExchange exchange, String path) throws IOException {
		File file = stored(path);
		if (file == null) {
			Http.reply(exchange, 404, "no such file");
		} else {
			Http.reply(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	}

	/**
	 * Keeps the file of a multipart post to the file server (fields {@code path} and {@code file})
	 * among the files, where {@code /upload_files/<path>} serves it.
	 */
	private void upload(final HttpExchange exchange) throws IOException {
		final byte[] body = Http.bytes(exchange.getRequestBody());
		String path = null;
		byte[] content = null;
		try {
			for (FileItem item : new FileUpload(new DiskFileItemFactory()).parseRequest(new RequestContext() {
				@Override
				public String getCharacterEncoding() {
					return "UTF-8";
				}

				@Override
				public String getContentType() {
					return exchange.getRequestHeaders().getFirst("Content-Type");
				}

				@Override
				public int getContentLength() {
					return body.length;
				}

				@Override
				public InputStream getInputStream() {
					return new ByteArrayInputStream(body);
				}
			})) {
				if (item.isFormField() && "path".equals(item.getFieldName())) {
					path = item.getString("UTF-8");
				} else if (!item.isFormField()) {
					content = item.get();
				}
			}
		} catch (FileUploadException e) {
			throw new IOException(e);
		}
		File file = new File(files, path == null ? "" : path);
		if (content == null || !file.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator)) {
			Http.reply(exchange, 400, "no file or path");
			return;
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		Http.reply(exchange, 200, "ok");
	}

	/**
	 * @param upperCase the cluster's MD5 is in upper case, the file server's in lower case
	 */
	private void md5(HttpExchange exchange, String path, boolean upperCase) throws IOException {
		File file = stored(path);
		if (file == null) {
			Http.reply(exchange, 404, "no such file");
			return;
		}
		InputStream in = new FileInputStream(file);
		try {
			String md5 = MD5.encode(in);
			Http.reply(exchange, 200, upperCase ? md5.toUpperCase() : md5);
		} finally {
			in.close();
		}
	}
}
