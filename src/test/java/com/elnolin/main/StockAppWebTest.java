/*
 * Calls the back office's servlets the way the stock app does, against a WebServerRun whose zm.url
 * points at a server that StandIns starts. start() initialises a shop, logs in and writes the shop
 * code into SHOP directly. post() builds a form from alternating names and values and JSON-encodes
 * each value. call() adds the method, the entityId and a sign made by KeyUtils from the entity id,
 * requires code 1 and parses the reply's data string. entityId() asks RawLoginServlet for the id
 * once and caches it, and find() picks objects out of the returned arrays.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.eatery.utils.KeyUtils;
import com.elnolin.stubs.StandIns;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stock app's servlets of the back office (/manager/*Servlet) as the app calls them: every
 * parameter as JSON, signed with the shop code or the entity id, replies RemoteResult
 * {code, message, data}. The shop is made by the first-run calls; the zm market is the stand-in.
 */
public class StockAppWebTest {

	/**
	 * Encodes each form value, so a String gets JSON quotes, numbers and booleans stay bare, a
	 * JsonObject stays as written and a String[] becomes a JSON array.
	 */
	private static final Gson GSON = new Gson();

	private static StandIns standIns;

	private static String savedZmUrl;

	private static WebServerRun run;

	private static String shopCode;

	private static String entityId;

	@BeforeClass
	public static void start() throws Exception {
		// The third octet is random from 0 to 249 and the fourth from 1 to 250, giving this run's
		// printer its own loopback address.
		String printer = "127.17." + new Random().nextInt(250) + "." + (1 + new Random().nextInt(250));
		standIns = StandIns.start(0, 0, 0, printer, new File("target/stubs-" + System.currentTimeMillis()));
		savedZmUrl = System.getProperty("zm.url");
		System.setProperty("zm.url", standIns.clusterUrl().replace("/cluster/", "/zm/"));
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "库存餐厅", "shopSpell", "KCCT",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		// the shop's code comes with a shop registered in the cloud
		shopCode = "KC001";
		// Sets the code on every SHOP row, and RawLoginServlet looks the shop up by it.
		run.executeOnDatabase("update SHOP set CODE = '" + shopCode + "'");
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			if (savedZmUrl == null) {
				System.clearProperty("zm.url");
			} else {
				System.setProperty("zm.url", savedZmUrl);
			}
			standIns.stop();
		}
	}

	/** POSTs the values as JSON, as the app does, and returns the RemoteResult. */
	static JsonObject post(String servlet, Object... namesAndValues) throws IOException {
		// Names sit at even indexes and values at odd ones. An odd count fails with an index
		// error, and a name that is not a String fails the cast.
		String[] form = new String[namesAndValues.length];
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form[i] = (String) namesAndValues[i];
			// For example, admin is sent as "admin" with its quotes, 1 as 1 and true as true, so
			// the servlet can parse every parameter as JSON.
			form[i + 1] = GSON.toJson(namesAndValues[i + 1]);
		}
		// A non-success HTTP status surfaces as an IOException whose message names the status,
		// which loginAndShopQueryAreSigned relies on.
		return json(run.post("/manager/" + servlet, form));
	}

	/** A call of the shop's entity, signed with it; the data of a successful reply. */
	static JsonElement call(String servlet, String method, Object... namesAndValues) throws IOException {
		// method, entityId and sign come first, followed by the caller's pairs in their given
		// order.
		List<Object> all = new ArrayList<Object>();
		all.add("method");
		all.add(method);
		all.add("entityId");
		all.add(entityId());
		all.add("sign");
		// The sign covers only the entity id, so it doesn't change with the method or the other
		// parameters.
		all.add(KeyUtils.generatorKey(entityId()));
		for (Object value : namesAndValues) {
			all.add(value);
		}
		JsonObject reply = post(servlet, all.toArray());
		// Any code other than 1 fails the test and shows the whole reply.
		assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
		// data arrives as a JSON string and is parsed a second time. A reply without data gives
		// null.
		return reply.has("data") ? JsonParser.parseString(reply.get("data").getAsString()) : null;
	}

	static String entityId() throws IOException {
		// Fetched on first use and kept in a static field for every later call. The reply is not
		// checked for code 1, so a failed query surfaces as an exception when data is read.
		if (entityId == null) {
			JsonObject shop = post("RawLoginServlet", "method", "query_shop", "shopCode", shopCode, "sign",
					KeyUtils.generatorKey(shopCode));
			entityId = JsonParser.parseString(shop.get("data").getAsString()).getAsJsonObject().get("entityId")
					.getAsString();
		}
		return entityId;
	}

	static JsonObject find(JsonArray array, String property, String value) {
		for (JsonElement element : array) {
			// Objects without the property are skipped, and the first object whose property reads
			// as the given string is returned.
			if (element.getAsJsonObject().has(property)
					&& value.equals(element.getAsJsonObject().get(property).getAsString())) {
				return element.getAsJsonObject();
			}
		}
		// Failing with the whole array in the message shows what was actually listed.
		throw new AssertionError(value + " not in " + array);
	}

	@Test
	public void loginAndShopQueryAreSigned() throws Exception {
		// query_shop is signed over the shop code alone.
		JsonObject shop = post("RawLoginServlet", "method", "query_shop", "shopCode", shopCode, "sign",
				KeyUtils.generatorKey(shopCode));
		assertEquals(1, shop.get("code").getAsInt());
		assertEquals("库存餐厅", JsonParser.parseString(shop.get("data").getAsString()).getAsJsonObject().get("name")
				.getAsString());

		// login is signed over the shop code followed by the username.
		JsonObject login = post("RawLoginServlet", "method", "login", "shopCode", shopCode, "username", "admin",
				"password", "secret", "sign", KeyUtils.generatorKey(shopCode + "admin"));
		assertEquals(login.toString(), 1, login.get("code").getAsInt());
		assertTrue(login.get("data").getAsString(), login.get("data").getAsString().contains("ADMIN"));

		// With a correct sign, a wrong password gets the password message rather than the sign
		// message.
		JsonObject wrongPassword = post("RawLoginServlet", "method", "login", "shopCode", shopCode, "username",
				"admin", "password", "wrong", "sign", KeyUtils.generatorKey(shopCode + "admin"));
		assertEquals("用户名或密码不正确哦!", wrongPassword.get("message").getAsString());
		// A login signed over the shop code alone fails the sign check.
		JsonObject wrongSign = post("RawLoginServlet", "method", "login", "shopCode", shopCode, "username", "admin",
				"password", "secret", "sign", KeyUtils.generatorKey(shopCode));
		assertEquals("未通过签名验证，非法客户端访问!", wrongSign.get("message").getAsString());
		// An unknown shop code is reported as such, with a sign made over that code.
		JsonObject noShop = post("RawLoginServlet", "method", "card_login", "shopCode", "NOSHOP", "cardNo", "1",
				"sign", KeyUtils.generatorKey("NOSHOP"));
		assertEquals("商户不存在哦!", noShop.get("message").getAsString());
		// the servlets of the entity refuse a wrong sign
		try {
			// KindRawServlet answers a wrong sign with HTTP 500, which post() turns into an
			// IOException.
			post("KindRawServlet", "method", "getKindRawList", "entityId", entityId(), "sign", "0");
			fail("signed wrongly");
		} catch (IOException refused) {
			assertTrue(refused.getMessage(), refused.getMessage().contains("HTTP 500"));
		}
		// ParamServlet answers a wrong sign with a sign-failure message instead of an HTTP error.
		JsonObject params = post("ParamServlet", "entityId", entityId(), "paramIndex", 1, "isNeedAll", true, "sign",
				"0");
		assertEquals("未通过签名验证，非法客户端访问!", params.get("message").getAsString());
	}

	@Test
	public void masterDataParametersPapersStockAndAudit() throws Exception {
		JsonObject kind = new JsonObject();
		kind.addProperty("name", "海鲜");
		kind.addProperty("parentId", "0");
		// parentId 0 makes the new raw-material kind a top-level one.
		call("KindRawServlet", "saveKindRaw", "kindRaw", kind);
		String kindId = find(call("KindRawServlet", "getKindRawList").getAsJsonArray(), "name", "海鲜").get("id")
				.getAsString();

		JsonObject raw = new JsonObject();
		raw.addProperty("name", "对虾");
		raw.addProperty("kindRawId", kindId);
		raw.addProperty("account", "斤");
		raw.addProperty("priceMode", 1);
		raw.addProperty("buyConvertRatio", 1);
		call("RawInfoServlet", "saveRawInfo", "rawInfo", raw);
		JsonObject shrimp = find(call("RawInfoServlet", "getRawList", "kindRawId", kindId).getAsJsonArray(), "name",
				"对虾");
		assertEquals("海鲜", shrimp.get("kindRawName").getAsString());
		assertEquals(1, call("RawInfoServlet", "findRawInfosByKeyword", "keyword", "对虾").getAsJsonArray().size());

		JsonObject warehouse = new JsonObject();
		warehouse.addProperty("name", "冻库");
		warehouse.addProperty("isPoint", 0);
		warehouse.addProperty("isAllArea", 1);
		call("WarehouseServlet", "saveWarehouse", "warehouse", warehouse);
		String coldStore = find(call("WarehouseServlet", "getWarehouseList").getAsJsonArray(), "name", "冻库").get("id")
				.getAsString();
		JsonObject supply = new JsonObject();
		supply.addProperty("name", "水产公司");
		call("SupplyServlet", "saveSupplier", "supply", supply);
		find(call("SupplyServlet", "getSupplierList").getAsJsonArray(), "name", "水产公司");

		// parameter lists: suppliers with "all" first, warehouses
		JsonArray supplies = call("ParamServlet", "getParamList", "paramIndex", 1, "isNeedAll", true).getAsJsonArray();
		assertEquals("全部", supplies.get(0).getAsJsonObject().get("name").getAsString());
		find(supplies, "name", "水产公司");
		// paramIndex 2 lists warehouses, here without the extra entry.
		find(call("ParamServlet", "getParamList", "paramIndex", 2, "isNeedAll", false).getAsJsonArray(), "name", "冻库");

		// a stock-in paper made, filled, committed and passed from the app
		String code = call("RawPaperServlet", "addRawPaper", "paperKind", 1).getAsJsonObject().get("code")
				.getAsString();
		// Stock-in papers, kind 1, get a code starting with RK.
		assertTrue(code, code.startsWith("RK"));
		JsonObject paper = new JsonObject();
		paper.addProperty("name", "进货");
		paper.addProperty("warehouseId", coldStore);
		paper.addProperty("addOpDate", System.currentTimeMillis());
		String paperId = call("RawPaperServlet", "saveRawPaper", "paperKind", 1, "rawPaper", paper).getAsJsonObject()
				.get("id").getAsString();
		JsonObject line = new JsonObject();
		line.addProperty("paperId", paperId);
		line.addProperty("rawId", shrimp.get("id").getAsString());
		line.addProperty("kind", 1);
		line.addProperty("toWarehouseId", coldStore);
		// 12 units at 30 give the total of 360, and the stock check below expects exactly 12 in
		// the cold store.
		line.addProperty("inputQuantity", 12);
		line.addProperty("quantity", 12);
		line.addProperty("price", 30);
		line.addProperty("totalPrice", 360);
		call("RawPaperServlet", "saveRawPaperDetail", "rawPaperDetail", line);
		assertEquals(1, call("RawPaperServlet", "getRawPaperDetailList", "id", paperId).getAsJsonArray().size());
		// Once committed, the paper appears in the audit list with status 1, named by its target
		// warehouse.
		call("RawPaperServlet", "commitRawPaper", "rawPaperId", paperId);
		JsonObject committed = call("PaperAuditServlet", "getRawPaperList", "currentPageNo", 1, "keyword", "", "status", 1,
				"kind", 1).getAsJsonObject();
		assertEquals("冻库", find(committed.getAsJsonArray("records"), "id", paperId).get("toRWName").getAsString());
		JsonObject audit = new JsonObject();
		audit.addProperty("paperId", paperId);
		audit.addProperty("result", 1);
		// Result 1 passes the paper; the paper list filtered by status 9 then shows it first.
		call("PaperAuditServlet", "auditRawPaper", "paperAudit", audit);
		JsonObject filter = new JsonObject();
		filter.addProperty("kind", 1);
		filter.addProperty("status", 9);
		JsonObject passed = call("RawPaperServlet", "getRawPaperList", "currentPageNo", 1, "rawPaper", filter)
				.getAsJsonObject();
		assertEquals(paperId, passed.getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(1, call("PaperAuditServlet", "getAuditRecordList", "rawPaperId", paperId).getAsJsonArray().size());

		JsonObject stock = call("StorageServlet", "getStorageList", "currentPageNo", 1, "warehouseId", coldStore,
				"kindRawId", "0").getAsJsonObject();
		// The stock is compared as a double with a tolerance of 0.001.
		assertEquals(12, find(stock.getAsJsonArray("records"), "rawId", shrimp.get("id").getAsString()).get("num")
				.getAsDouble(), 0.001);
		// The stock movement details of the shrimp in the cold store hold exactly the one stock-in
		// line.
		assertEquals(1, call("StorageServlet", "getDetailList", "warehouseId", coldStore, "rawId",
				shrimp.get("id").getAsString(), "opDate", 0L).getAsJsonArray().size());
	}

	@Test
	public void theAuditListKeepsAPaperWhoseSupplierWasRemoved() throws Exception {
		JsonObject supply = new JsonObject();
		supply.addProperty("name", "停业供应商");
		call("SupplyServlet", "saveSupplier", "supply", supply);
		String supplyId = find(call("SupplyServlet", "getSupplierList").getAsJsonArray(), "name", "停业供应商").get("id")
				.getAsString();
		JsonObject warehouse = new JsonObject();
		warehouse.addProperty("name", "干货库");
		warehouse.addProperty("isPoint", 0);
		warehouse.addProperty("isAllArea", 1);
		call("WarehouseServlet", "saveWarehouse", "warehouse", warehouse);
		JsonObject paper = new JsonObject();
		paper.addProperty("name", "采购入库");
		paper.addProperty("supplyId", supplyId);
		paper.addProperty("warehouseId", find(call("WarehouseServlet", "getWarehouseList").getAsJsonArray(), "name",
				"干货库").get("id").getAsString());
		paper.addProperty("addOpDate", System.currentTimeMillis());
		String paperId = call("RawPaperServlet", "saveRawPaper", "paperKind", 1, "rawPaper", paper).getAsJsonObject()
				.get("id").getAsString();
		call("RawPaperServlet", "commitRawPaper", "rawPaperId", paperId);
		// The supplier is removed after the paper is committed, and the audit list must still show
		// the paper with its warehouse name.
		call("SupplyServlet", "removeSupplier", "supplyId", supplyId);
		JsonObject committed = call("PaperAuditServlet", "getRawPaperList", "currentPageNo", 1, "keyword", "", "status", 1,
				"kind", 1).getAsJsonObject();
		assertEquals("干货库", find(committed.getAsJsonArray("records"), "id", paperId).get("toRWName").getAsString());
	}

	@Test
	public void rawMerchantsOfTheZmMarket() throws Exception {
		// Adds merchant M1 to the zm market at StandIns, so it comes first in the app's merchant
		// list.
		standIns.cluster.addMerchant("62", "M1", "菜农");
		assertEquals("菜农", call("RawInfoServlet", "listMerchant").getAsJsonArray().get(0).getAsJsonObject().get("name")
				.getAsString());
		call("RawInfoServlet", "pay", "merchantId", "M1");
		// StandIns records each payment as the entity id and merchant id joined by a bar.
		assertTrue(standIns.cluster.rawPays.toString(), standIns.cluster.rawPays.contains(entityId() + "|M1"));
		call("RawInfoServlet", "payFail", "payBillId", "B1");
		assertTrue(standIns.cluster.failedPays.contains(entityId() + "|B1"));
	}

	static String id(String path, String property, String... namesAndValues) throws IOException {
		// Posts a back-office form and returns the id of the object that the reply holds under the
		// given property.
		return json(run.post("/manager/" + path, namesAndValues)).getAsJsonObject(property).get("id").getAsString();
	}

	@Test
	public void dishesAndTheirRaws() throws Exception {
		String soups = id("book/kindMenu!save.action", "kindMenu", "kindMenu.name", "汤羹", "kindMenu.isInclude", "0");
		String soup = id("book/menu!save.action", "menu", "menu.kindMenuId", soups, "menu.name", "海鲜汤", "menu.code",
				"S001", "menu.price", "28", "menu.account", "份", "menu.isInclude", "0");
		run.post("/manager/raw/kindRaw!save.action", "kindRaw.name", "贝类", "kindRaw.parentId", "0");
		String kindId = find(call("KindRawServlet", "getKindRawList").getAsJsonArray(), "name", "贝类").get("id")
				.getAsString();
		run.post("/manager/raw/rawInfo!save.action", "rawInfo.kindRawId", kindId, "rawInfo.name", "蛤蜊",
				"rawInfo.account", "斤", "rawInfo.priceMode", "1");
		String clam = find(call("RawInfoServlet", "getRawList", "kindRawId", kindId).getAsJsonArray(), "name", "蛤蜊")
				.get("id").getAsString();
		// Links 0.2 of the clam to the soup, and the dish-raw list below must show the clam.
		run.post("/manager/raw/menuRaw!save.action", "menuRaw.menuId", soup, "menuRaw.rawId", clam, "menuRaw.quantity",
				"0.2");

		find(call("MenuServlet", "getKindMenuList").getAsJsonArray(), "name", "汤羹");
		find(call("MenuServlet", "getMenuList", "kindMenuId", soups).getAsJsonArray(), "name", "海鲜汤");
		find(call("MenuServlet", "findMenusByKeyword", "keyword", "海鲜").getAsJsonArray(), "name", "海鲜汤");
		find(call("MenuRawServlet", "getKindMenuList").getAsJsonArray(), "name", "汤羹");
		// The parameter named MenuRawId carries the dish id.
		JsonArray raws = call("MenuRawServlet", "getMenuRawList", "MenuRawId", soup).getAsJsonArray();
		assertEquals("蛤蜊", raws.get(0).getAsJsonObject().get("rawName").getAsString());

		// a kitchen made with its dish kind from the app, then removed
		JsonObject kitchen = new JsonObject();
		kitchen.addProperty("name", "汤厨房");
		kitchen.addProperty("isPoint", 1);
		kitchen.addProperty("isAllArea", 1);
		// A point warehouse, isPoint 1, made with its dish kinds sent as a JSON array of kind ids.
		call("WarehouseServlet", "saveWarehouse", "warehouse", kitchen, "kindMenuIds", new String[] { soups });
		JsonObject made = find(call("WarehouseServlet", "getWarehouseList").getAsJsonArray(), "name", "汤厨房");
		// The listed warehouse names its dish kinds by name.
		assertEquals("汤羹", made.get("kinds").getAsString());
		call("WarehouseServlet", "removeWarehouse", "warehouseId", made.get("id").getAsString());
		assertTrue(!call("WarehouseServlet", "getWarehouseList").toString().contains("汤厨房"));

		// a kind with raws stays; renamed, it is listed with its new name
		JsonObject shells = find(call("KindRawServlet", "getKindRawListSort").getAsJsonArray(), "id", kindId);
		// Sent through post() rather than call(), because a kind that still holds raws is refused
		// with code 0, which call() would treat as a failure.
		JsonObject refused = post("KindRawServlet", "method", "removeKindRaw", "entityId", entityId(), "sign",
				KeyUtils.generatorKey(entityId()), "kindRawId", kindId);
		assertEquals(0, refused.get("code").getAsInt());
		shells.addProperty("name", "贝壳类");
		// The listed kind is sent back with its new name as the update.
		call("KindRawServlet", "updateKindRaw", "kindRaw", shells);
		find(call("KindRawServlet", "getKindRawListExcludeParentList").getAsJsonArray(), "name", "贝壳类");
		call("RawInfoServlet", "removeRawInfo", "rawInfoId", clam);
		// After the clam is removed, the kind lists no raws.
		assertEquals(0, call("RawInfoServlet", "getRawList", "kindRawId", kindId).getAsJsonArray().size());
	}

	@Test
	public void aDiscountPlanByKindTurnedToAllKindsInTheAppLosesItsKinds() throws Exception {
		String drinks = id("book/kindMenu!save.action", "kindMenu", "kindMenu.name", "饮品", "kindMenu.isInclude", "0");
		// The plan covers only the drinks kind, sent as the kind id and its rate of 80 joined by a
		// bar, so it starts with one discount detail.
		run.post("/manager/android/discountPlan!save.action", "discountPlanStr", "{\"name\":\"饮品八折\",\"ratio\":100,"
				+ "\"isMemberPrice\":0,\"isRatioDiscount\":1,\"isAuthority\":0}", "isAllKind", "0", "kindIdsStr",
				"[\"" + drinks + "|80\"]", "userIdsStr", "[]");
		JsonObject plan = find(json(run.post("/manager/android/discountPlan!list.action")).getAsJsonArray(
				"discountPlans"), "name", "饮品八折");
		String planId = plan.get("id").getAsString();
		assertEquals(1, json(run.post("/manager/android/discountPlan!find.action", "id", planId)).getAsJsonArray(
				"discountDetails").size());
		// all kinds: the app sends no kinds
		JsonObject updated = json(run.post("/manager/android/discountPlan!update.action", "discountPlanStr",
				plan.toString(), "isAllKind", "1", "userIdsStr", "[]"));
		// Either reply form is accepted: one without success, or one whose success is true.
		assertTrue(updated.toString(), !updated.has("success") || updated.get("success").getAsBoolean());
		// After the switch to all kinds, the plan keeps no discount details.
		assertEquals(0, json(run.post("/manager/android/discountPlan!find.action", "id", planId)).getAsJsonArray(
				"discountDetails").size());
	}
}
