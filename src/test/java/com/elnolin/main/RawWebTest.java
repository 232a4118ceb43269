/*
 * Runs the raw-material back office (/manager/raw and a few neighbouring actions) against a live
 * web server and checks the JSON, spreadsheet and PDF replies. The server in the static field is
 * started once before all tests. A shop and its admin account are created, and that admin logs in;
 * every later post goes through the same run. Helpers post form pairs and fail on a reply whose
 * success flag is false (call) or not false (refused). Builder helpers (kind, raw, warehouse,
 * kitchen, paper, line) create data and find its id again by name. The tests share one server and
 * its data, so each test uses names of its own.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's raw materials and stock (/manager/raw) in the running web server: the shop is
 * made by the first-run calls and its administrator logs in; the data is made through the
 * actions themselves.
 */
public class RawWebTest {

	/**
	 * Set only by start, so every helper that posts through it needs start to have run first.
	 */
	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		// The init call must come before the login, because it creates the admin account that the
		// login uses.
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "原料餐厅", "shopSpell", "YLCT",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		// Guards the case where the WebServerRun constructor threw and no run was assigned.
		if (run != null) {
			run.stop();
		}
	}

	/** The PDF of a printed paper, read as bytes in a session of its own (the run reads its replies as text). */
	static byte[] printed(String paperId) throws Exception {
		// Null until the login reply has been read; the first request therefore goes out without a
		// cookie.
		String cookie = null;
		byte[] body = null;
		// The order matters: the login comes first so that its session cookie can be sent with the
		// report request that follows.
		for (String request : new String[] { "admin/login.action?username=admin&password=secret",
				"report/rawPaperDetailReport!inList.action?id=" + paperId }) {
			// Opened by hand against the run's port, so that the reply is read as raw bytes and a
			// binary PDF survives intact.
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port() + "/manager/"
					+ request).openConnection();
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
			// Overwritten on each pass, so only the last reply (the report) is returned; the login
			// reply body is thrown away.
			body = IOUtils.toByteArray(connection.getInputStream());
			// Kept from the first reply only. The login reply must carry a Set-Cookie header. Its
			// part before the first semicolon is kept: "name=value; Path=/" becomes "name=value".
			cookie = cookie != null ? cookie : connection.getHeaderField("Set-Cookie").split(";")[0];
		}
		return body;
	}

	/**
	 * Posts under /manager/raw/ and returns the parsed reply. The test fails when the reply
	 * reports success as false.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		JsonObject reply = json(run.post("/manager/raw/" + path, namesAndValues));
		// A reply without a success field, such as most list replies, passes as accepted.
		if (reply.has("success") && !reply.get("success").getAsBoolean()) {
			throw new AssertionError(path + ": " + reply);
		}
		return reply;
	}

	static JsonObject refused(String path, String... namesAndValues) throws Exception {
		// Unlike call, this needs a success field; a reply without one throws instead of counting
		// as refused.
		JsonObject reply = json(run.post("/manager/raw/" + path, namesAndValues));
		assertFalse(path + ": " + reply, reply.get("success").getAsBoolean());
		return reply;
	}

	/** The element of the array whose property has the value. */
	static JsonObject find(JsonArray array, String property, String value) {
		// A linear scan where the first match wins, so with duplicate values the earliest element
		// is returned. Values are compared through getAsString, so a numeric id in the JSON
		// matches its string form.
		for (JsonElement element : array) {
			JsonObject object = element.getAsJsonObject();
			// Elements without the property are skipped, not treated as a mismatch.
			if (object.has(property) && value.equals(object.get(property).getAsString())) {
				return object;
			}
		}
		// A missing match fails the test and prints the whole array to help with diagnosis.
		throw new AssertionError(value + " not in " + array);
	}

	/**
	 * Saves a kind and returns its id. The save reply is not used for the id; the id is found by
	 * name in the full kind list, so a name reused by another test would return the first kind
	 * with that name. The tests pass "0" as the parent of top-level kinds.
	 */
	static String kind(String name, String parentId) throws Exception {
		call("kindRaw!save.action", "kindRaw.name", name, "kindRaw.parentId", parentId);
		return find(call("kindRaw!listAll.action").getAsJsonArray("kindRaws"), "name", name).get("id").getAsString();
	}

	static String raw(String kindRawId, String name) throws Exception {
		// Asks the server for the next free code in the kind, then saves under that code. The code
		// follows the kind's inner code, as the first test checks.
		String code = call("rawInfo!findCode.action", "kindRawId", kindRawId).get("code").getAsString();
		// Every raw gets the same units, price mode 1, price 8.5, buy ratios and base stocks. Only
		// the kind and the name vary.
		call("rawInfo!save.action", "rawInfo.kindRawId", kindRawId, "rawInfo.name", name, "rawInfo.code", code,
				"rawInfo.account", "斤", "rawInfo.weightAccount", "克", "rawInfo.priceMode", "1",
				"rawInfo.currPrice", "8.5", "rawInfo.buyConvertRatio", "1", "rawInfo.weightBuyConvertRatio", "500",
				"rawInfo.baseStore", "100", "rawInfo.baseWeightStore", "100");
		// Looked up by name within its own kind, which narrows the search to that kind.
		return find(call("rawInfo!list.action", "kindRawId", kindRawId).getAsJsonArray("rawInfos"), "name", name)
				.get("id").getAsString();
	}

	static String warehouse(String name) throws Exception {
		// Saved with isPoint 0 and isAllArea 1. It is found again in the list queried with isPoint
		// "-1".
		call("warehouse!save.action", "warehouse.name", name, "warehouse.isPoint", "0", "warehouse.isAllArea", "1");
		return find(call("warehouse!list.action", "isPoint", "-1").getAsJsonArray("warehouses"), "name", name)
				.get("id").getAsString();
	}

	@Test
	public void rawKindsAndRawsAreKeptWithTheirCodes() throws Exception {
		String meat = kind("肉类", "0");
		String pork = kind("猪肉", meat);
		// Read before any raw exists under pork, and used only as the message of the first
		// assertion.
		JsonObject tree = call("kindRaw!list.action");
		// a kind holding raws is no parent a kind can be added under
		String porkId = raw(pork, "五花肉");
		// After a raw is added under pork, the tree of kinds that can take new children still
		// holds meat but no longer pork.
		JsonArray addable = call("kindRaw!list.action").getAsJsonArray("kindRawTreeAdd");
		assertTrue(tree.toString(), addable.toString().contains(meat));
		assertFalse(addable.toString(), addable.toString().contains(pork));

		JsonObject porkKind = call("kindRaw!find.action", "id", pork).getAsJsonObject("kindRaw");
		JsonArray raws = call("rawInfo!list.action", "kindRawId", pork).getAsJsonArray("rawInfos");
		JsonObject belly = find(raws, "id", porkId);
		// A raw code is its kind's inner code followed by a three-digit number. With inner code X
		// the first raw is X001, and findCode then offers X002.
		assertEquals(porkKind.get("innerCode").getAsString() + "001", belly.get("code").getAsString());
		assertEquals("猪肉", belly.get("kindRawName").getAsString());
		assertEquals(porkKind.get("innerCode").getAsString() + "002",
				call("rawInfo!findCode.action", "kindRawId", pork).get("code").getAsString());
		// by keyword: name or code
		assertEquals(1, call("rawInfo!list.action", "keyword", "五花").getAsJsonArray("rawInfos").size());

		// a kind holding raws or kinds is not removed; a raw goes to a kind without children only
		refused("kindRaw!remove.action", "id", meat);
		// Refused because meat has a child kind (pork), so it cannot hold raws itself. beef,
		// created next, has no children and accepts the move.
		refused("rawInfo!changeKindRaw.action", "kindRawId", meat, "ids", porkId);
		String beef = kind("牛肉", meat);
		call("rawInfo!changeKindRaw.action", "kindRawId", beef, "ids", porkId);
		// get(0) is enough, because the moved raw is the only one in beef.
		assertEquals(beef, call("rawInfo!list.action", "kindRawId", beef).getAsJsonArray("rawInfos").get(0)
				.getAsJsonObject().get("kindRawId").getAsString());
		// the same code twice is refused
		refused("rawInfo!save.action", "rawInfo.kindRawId", beef, "rawInfo.name", "牛腩", "rawInfo.code",
				belly.get("code").getAsString());

		// Here the ids are a kind id; the test checks only that the reply names an .xls file.
		JsonObject export = call("rawInfo!export.action", "ids", beef);
		assertTrue(export.get("requestUrl").getAsString().endsWith(".xls"));

		// edited, then removed; a kind moved under another kind takes its inner code
		call("rawInfo!update.action", "rawInfo.id", porkId, "rawInfo.kindRawId", beef, "rawInfo.code",
				belly.get("code").getAsString(), "rawInfo.name", "牛腱", "rawInfo.currPrice", "40", "rawInfo.priceMode", "1");
		// The update carries the kind, code and name as well as the new price 40; the price is
		// read back from the list.
		assertEquals(40, find(call("rawInfo!list.action", "kindRawId", beef).getAsJsonArray("rawInfos"), "id", porkId)
				.get("currPrice").getAsDouble(), 0.001);
		call("rawInfo!remove.action", "ids", porkId);
		assertEquals(0, call("rawInfo!list.action", "kindRawId", beef).getAsJsonArray("rawInfos").size());
		// A new top-level kind, so that pork can be moved under a parent other than meat.
		String veg = kind("菜类", "0");
		JsonObject vegKind = call("kindRaw!find.action", "id", veg).getAsJsonObject("kindRaw");
		// The sent inner code "moved" is not kept: the server gives pork a new code that begins
		// with veg's inner code.
		call("kindRaw!update.action", "kindRaw.id", pork, "kindRaw.name", "猪肉", "kindRaw.parentId", veg,
				"kindRaw.innerCode", "moved");
		assertTrue(call("kindRaw!find.action", "id", pork).getAsJsonObject("kindRaw").get("innerCode").getAsString()
				.startsWith(vegKind.get("innerCode").getAsString()));
		// Refused because beef is a child of meat, and moving meat under it would make a kind its
		// own ancestor.
		refused("kindRaw!update.action", "kindRaw.id", meat, "kindRaw.name", "肉类", "kindRaw.parentId", beef,
				"kindRaw.innerCode", "moved");
	}

	@Test
	public void warehousesSuppliersAndRawLinks() throws Exception {
		// The warehouse is created before the supplier and the raw, and is renamed later in the
		// test.
		String warehouse = warehouse("总仓");
		call("supply!save.action", "supply.name", "菜市场", "supply.phone", "123");
		assertEquals("菜市场", find(call("supply!list.action").getAsJsonArray("supplys"), "name", "菜市场")
				.get("name").getAsString());

		String veg = kind("蔬菜", "0");
		String cabbage = raw(veg, "白菜");
		// Links the raw to the warehouse. get(0) below works because this is the warehouse's only
		// link.
		call("rawWarehouse!save.action", "warehouseId", warehouse, "ids", cabbage);
		JsonArray links = call("rawWarehouse!listRawWarehouse.action", "warehouseId", warehouse)
				.getAsJsonArray("rawWarehouses");
		assertEquals("白菜", links.get(0).getAsJsonObject().get("rawName").getAsString());
		assertEquals("总仓", links.get(0).getAsJsonObject().get("warehouseName").getAsString());
		// linked once only
		refused("rawWarehouse!save.action", "warehouseId", warehouse, "ids", cabbage);
		// Removes the link by its own id, taken from the list, not by the raw or warehouse id.
		call("rawWarehouse!remove.action", "ids", links.get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(0, call("rawWarehouse!listRawWarehouse.action", "warehouseId", warehouse)
				.getAsJsonArray("rawWarehouses").size());

		// The supplier's id is found by name, so that the update can rename it and change its
		// phone.
		String market = find(call("supply!list.action").getAsJsonArray("supplys"), "name", "菜市场").get("id")
				.getAsString();
		call("supply!update.action", "supply.id", market, "supply.name", "农贸市场", "supply.phone", "456");
		assertEquals("456", find(call("supply!list.action").getAsJsonArray("supplys"), "name", "农贸市场").get("phone")
				.getAsString());
		call("supply!remove.action", "ids", market);
		// Checked on the whole reply text, so the renamed supplier must be gone from every field.
		assertFalse(call("supply!list.action").toString().contains("农贸市场"));
		call("warehouse!update.action", "warehouse.id", warehouse, "warehouse.name", "中心仓", "warehouse.isPoint", "0",
				"warehouse.isAllArea", "1");
		// Renaming keeps the warehouse among listChild's results; find fails the test if the new
		// name is missing.
		find(call("warehouse!listChild.action").getAsJsonArray("warehouses"), "name", "中心仓");
		// Only checked to reply without success false.
		call("stockList!pageInit.action");

		// a shop's kitchen split by dining areas: one child warehouse per area
		String hall = id("area/area!save.action", "area", "area.name", "大厅", "area.code", "A");
		String room = id("area/area!save.action", "area", "area.name", "包间", "area.code", "B");
		// Each warehouseDetails value has the form "|name|flag|areaId|areaName". The empty field
		// before the first bar is the child's id, left blank for a new child; the update in the
		// area-link test puts an existing id there.
		call("warehouse!save.action", "warehouse.name", "楼面厨房", "warehouse.isPoint", "1", "warehouse.isAllArea", "0",
				"warehouseDetails", "|一楼厨房|1|" + hall + "|大厅", "warehouseDetails", "|二楼厨房|0|" + room + "|包间");
		// The parent is found among warehouses listed with isPoint 1, the value it was saved with.
		String floors = find(call("warehouse!list.action", "isPoint", "1").getAsJsonArray("warehouses"), "name", "楼面厨房")
				.get("id").getAsString();
		JsonArray children = call("warehouse!listDetail.action", "warehouseId", floors).getAsJsonArray("warehouses");
		assertEquals(2, children.size());
		// The children are not listed among the isPoint 0 warehouses, although both were saved
		// through the parent.
		for (JsonElement store : call("warehouse!list.action", "isPoint", "0").getAsJsonArray("warehouses")) {
			assertFalse("一楼厨房".equals(store.getAsJsonObject().get("name").getAsString()));
		}
		String first = find(children, "name", "一楼厨房").get("id").getAsString();
		// The child's areaNames field and its area links both name the hall it was saved with.
		assertEquals("大厅", find(children, "name", "一楼厨房").get("areaNames").getAsString());
		assertEquals("大厅", call("warehouse!listArea.action", "warehouseId", first).getAsJsonArray("areaWarehouses").get(0)
				.getAsJsonObject().get("areaName").getAsString());
		// the stock is kept in the child warehouses, not in their parent
		JsonArray leaves = call("warehouse!listChild.action").getAsJsonArray("warehouses");
		find(leaves, "name", "二楼厨房");
		// Checks that the parent's id appears in none of the leaves, while find above checks that
		// a child does appear.
		for (JsonElement leaf : leaves) {
			assertFalse(floors.equals(leaf.getAsJsonObject().get("id").getAsString()));
		}
		// an area belongs to one kitchen
		refused("warehouse!save.action", "warehouse.name", "重复厨房", "warehouse.isPoint", "1", "warehouse.isAllArea", "0",
				"warehouseDetails", "|甲|1|" + hall + "|大厅", "warehouseDetails", "|乙|0|" + hall + "|大厅");
		// find fails the test unless the second area is among listNonChild's areas; nothing more
		// is asserted.
		find(call("warehouse!listNonChild.action").getAsJsonArray("areas"), "name", "包间");
	}

	/** A paper of the kind in the warehouses (from may be null), its code, committed by the test. */
	static JsonObject paper(int kind, String warehouseId, String fromWarehouseId) throws Exception {
		// Dates the paper at the current time.
		return paper(kind, warehouseId, fromWarehouseId, System.currentTimeMillis());
	}

	static JsonObject paper(int kind, String warehouseId, String fromWarehouseId, long opDate) throws Exception {
		// The date is sent to the minute. A null source warehouse is sent as an empty string.
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(opDate));
		// Saved with status 0. The returned rawPaper object carries the id, kind and warehouseId
		// that line() reads, and the code the in-paper test checks.
		JsonObject paper = call("rawPaper!save.action", "paperKind", String.valueOf(kind), "opDate", day,
				"rawPaper.name", "单据" + kind, "rawPaper.status", "0", "rawPaper.warehouseId", warehouseId, "rawPaper.fromWarehouseId",
				fromWarehouseId == null ? "" : fromWarehouseId).getAsJsonObject("rawPaper");
		return paper;
	}

	static void line(String action, JsonObject paper, String rawId, double quantity, String... more)
			throws Exception {
		// The line takes its kind and target warehouse from the paper, sends the quantity as both
		// input and stored quantity, and prices it at 8. For quantity 10 the form holds "10.0" and
		// a total of "80.0".
		String[] form = { "rawPaperDetail.paperId", paper.get("id").getAsString(), "rawPaperDetail.rawId", rawId,
				"rawPaperDetail.kind", paper.get("kind").getAsString(), "rawPaperDetail.toWarehouseId",
				paper.get("warehouseId").getAsString(), "rawPaperDetail.priceMode", "1",
				"rawPaperDetail.inputQuantity", String.valueOf(quantity), "rawPaperDetail.quantity",
				String.valueOf(quantity), "rawPaperDetail.price", "8", "rawPaperDetail.totalPrice", String.valueOf(quantity * 8),
				"rawPaperDetail.inputAccount", "斤" };
		// The extra name/value pairs are appended after the fixed form, so they must come in
		// pairs. A name already in the form is then sent twice.
		String[] all = java.util.Arrays.copyOf(form, form.length + more.length);
		System.arraycopy(more, 0, all, form.length, more.length);
		call(action, all);
	}

	static void commitAndPass(JsonObject paper) throws Exception {
		// Commit must come before the audit; the in-paper test shows that a commit alone moves no
		// stock. Audit result 1 passes the paper.
		call("rawPaper!paperCommit.action", "rawPaper.id", paper.get("id").getAsString());
		call("paperAudit!audit.action", "paperAudit.paperId", paper.get("id").getAsString(), "paperAudit.result", "1");
	}

	static double stock(String rawId, String warehouseId) throws Exception {
		// Lists current stores of the warehouse with kindRawId "0", as every call here passes it.
		JsonArray stores = call("storeList!list.action", "warehouseId", warehouseId, "kindRawId", "0")
				.getAsJsonArray("currentStores");
		// a raw is listed in a warehouse once a paper of it there passed the audit
		return stores.toString().contains(rawId) ? find(stores, "rawId", rawId).get("num").getAsDouble() : 0;
	}

	@Test
	public void stockPapersMoveTheStockOnceAudited() throws Exception {
		String store = warehouse("原料仓");
		String kitchen = warehouse("厨房仓");
		String flour = raw(kind("面粉类", "0"), "面粉");

		// Paper kind 1 is the in-paper; its code is "RK", today's yyyyMMdd and four digits.
		JsonObject in = paper(1, store, null);
		String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		assertTrue(in.get("code").getAsString(), in.get("code").getAsString().matches("RK" + day + "\\d{4}"));
		line("rawPaperDetailIn!save.action", in, flour, 10);
		JsonArray lines = call("rawPaperDetailIn!list.action", "id", in.get("id").getAsString())
				.getAsJsonArray("rawPaperDetails");
		assertEquals("面粉", lines.get(0).getAsJsonObject().get("name").getAsString());
		// committed but not audited: no stock yet
		call("rawPaper!paperCommit.action", "rawPaper.id", in.get("id").getAsString());
		assertEquals(0, stock(flour, store), 0.001);
		call("paperAudit!audit.action", "paperAudit.paperId", in.get("id").getAsString(), "paperAudit.result", "1");
		assertEquals(10, stock(flour, store), 0.001);
		// After the passed audit the paper's status reads 9.
		assertEquals(9, call("rawPaper!find.action", "id", in.get("id").getAsString()).getAsJsonObject("rawPaper")
				.get("status").getAsInt());
		// the paper printed, its Chinese texts in the PDF's text
		assertTrue(run.post("/manager/report/rawPaperDetailReport!inList.action", "id", in.get("id").getAsString())
				.startsWith("%PDF"));
		// The PDF is fetched through printed() as bytes, because run.post returns text. The
		// expected text joins the shop name from start with the paper name paper() gives kind 1,
		// then the raw, the warehouse, the quantity as written by line() and its unit.
		String printed = new PdfTextExtractor(new PdfReader(printed(in.get("id").getAsString()))).getTextFromPage(1);
		assertTrue(printed, printed.contains("原料餐厅 单据1") && printed.contains("面粉 原料仓 10.0斤"));

		// a requisition takes no more than the source warehouse holds
		JsonObject get = paper(5, kitchen, store);
		// Refused because 12 is asked while the source holds 10; the line saved next takes 4,
		// leaving 6 in store and 4 in the kitchen.
		refused("rawPaperDetailGet!save.action", "rawPaperDetail.paperId", get.get("id").getAsString(),
				"rawPaperDetail.rawId", flour, "rawPaperDetail.fromWarehouseId", store, "rawPaperDetail.priceMode", "1",
				"rawPaperDetail.inputQuantity", "12");
		line("rawPaperDetailGet!save.action", get, flour, 4, "rawPaperDetail.fromWarehouseId", store);
		commitAndPass(get);
		assertEquals(6, stock(flour, store), 0.001);
		assertEquals(4, stock(flour, kitchen), 0.001);

		// loss takes from the kitchen; a stocktake sets the stock it counted
		JsonObject lose = paper(6, kitchen, null);
		line("rawPaperDetailLose!save.action", lose, flour, 1);
		commitAndPass(lose);
		assertEquals(3, stock(flour, kitchen), 0.001);
		// Kind 7 sets the counted amount rather than adding it: store goes from 6 to 5.
		JsonObject count = paper(7, store, null);
		line("rawPaperDetailStore!save.action", count, flour, 5);
		commitAndPass(count);
		assertEquals(5, stock(flour, store), 0.001);
		assertEquals(1, call("rawPaperDetailStore!listDetail.action", "id", count.get("id").getAsString(), "pageNum", "1",
				"pageSize", "10").getAsJsonArray("rawPaperDetails").size());
		// after the count: what came in since, up to a time
		long tomorrow = System.currentTimeMillis() + 24 * 3600 * 1000L;
		JsonObject later = paper(1, store, null, tomorrow);
		line("rawPaperDetailIn!save.action", later, flour, 2);
		commitAndPass(later);
		// The end time is one minute after that paper's date, so it is included. lastStoreNum is
		// the counted 5 and inOutNum the 2 that came in since, which agrees with the stock of 5 +
		// 2 = 7.
		JsonObject sinceCount = call("rawPaperDetailStore!findRawInOutNum.action", "rawInfoId", flour, "warehouseId",
				store, "endTime", String.valueOf(tomorrow + 60000));
		assertEquals(5, sinceCount.get("lastStoreNum").getAsDouble(), 0.001);
		assertEquals(2, sinceCount.get("inOutNum").getAsDouble(), 0.001);
		assertEquals(7, stock(flour, store), 0.001);
		// all warehouses: 7 + 3
		assertEquals(10, call("rawPaperDetailBuy!findGoodNum.action", "rawId", flour).get("goodNum").getAsDouble(),
				0.001);

		// a paper's header is edited; a paper is removed with its lines
		JsonObject draft = paper(2, store, null);
		line("rawPaperDetailOut!save.action", draft, flour, 1);
		call("rawPaper!update.action", "rawPaper.id", draft.get("id").getAsString(), "rawPaper.name", "改名",
				"rawPaper.warehouseId", store);
		assertEquals("改名", call("rawPaper!find.action", "id", draft.get("id").getAsString()).getAsJsonObject("rawPaper")
				.get("name").getAsString());
		call("rawPaper!remove.action", "ids", draft.get("id").getAsString());
		// After removal, find still replies successfully, but with a JSON null paper.
		assertTrue(call("rawPaper!find.action", "id", draft.get("id").getAsString()).get("rawPaper").isJsonNull());

		// the query finds the papers by kind and warehouse
		JsonObject query = call("queryRawPaper!listPage.action", "paperKind", "5", "warehouseId", kitchen);
		// One record only: the kind-5 paper into this test's kitchen is the only one of that kind
		// there.
		assertEquals(1, query.getAsJsonObject("page").get("recordCount").getAsInt());
		assertEquals("厨房仓", query.getAsJsonObject("page").getAsJsonArray("records").get(0).getAsJsonObject()
				.get("toRWName").getAsString());
	}

	@Test
	public void outPurchaseTransferAndMonthEndPapers() throws Exception {
		String store = warehouse("干货仓");
		String bar = warehouse("吧台仓");
		String rice = raw(kind("米类", "0"), "大米");
		// 20 units in through an audited in-paper, the stock the later papers work on.
		JsonObject in = paper(1, store, null);
		line("rawPaperDetailIn!save.action", in, rice, 20);
		commitAndPass(in);

		// a purchase moves no stock; papers are committed in a batch
		JsonObject buy = paper(3, store, null);
		line("rawPaperDetailBuy!save.action", buy, rice, 50);
		JsonObject out = paper(2, store, null);
		line("rawPaperDetailOut!save.action", out, rice, 3);
		JsonObject change = paper(4, bar, store);
		line("rawPaperDetailChange!save.action", change, rice, 7, "rawPaperDetail.fromWarehouseId", store);
		// The ids parameter is repeated, once per paper, to commit all three in one call.
		call("rawPaper!paperCommitBatch.action", "ids", buy.get("id").getAsString(), "ids", out.get("id").getAsString(),
				"ids", change.get("id").getAsString());
		assertEquals(1, call("rawPaper!find.action", "id", out.get("id").getAsString()).getAsJsonObject("rawPaper")
				.get("status").getAsInt());
		for (JsonObject paper : new JsonObject[] { buy, out, change }) {
			call("paperAudit!audit.action", "paperAudit.paperId", paper.get("id").getAsString(), "paperAudit.result", "1");
		}
		// The purchase of 50 adds nothing. The out of 3 and the transfer of 7 to the bar leave 20
		// − 3 − 7 = 10 in store.
		assertEquals(10, stock(rice, store), 0.001);
		assertEquals(7, stock(rice, bar), 0.001);
		// a paper that fails the audit moves nothing
		JsonObject out2 = paper(2, bar, null);
		line("rawPaperDetailOut!save.action", out2, rice, 2);
		call("rawPaper!paperCommit.action", "rawPaper.id", out2.get("id").getAsString());
		// Audit result 0 fails the paper; the bar keeps 7, and the paper's audit history holds
		// that one record.
		call("paperAudit!audit.action", "paperAudit.paperId", out2.get("id").getAsString(), "paperAudit.result", "0");
		assertEquals(7, stock(rice, bar), 0.001);
		assertEquals(1, call("paperAudit!view.action", "id", out2.get("id").getAsString())
				.getAsJsonArray("paperAudits").size());
		// the audit's list of committed stock-outs and a paper's lines, exported
		call("rawPaper!paperCommit.action", "rawPaper.id", out2.get("id").getAsString());
		JsonObject audits = call("paperAudit!list.action", "kind", "2", "status", "1", "currPage", "1");
		assertEquals(out2.get("id").getAsString(), audits.getAsJsonArray("rawPapers").get(0).getAsJsonObject().get("id")
				.getAsString());
		assertEquals(1, call("paperAudit!listPaperDetail.action", "id", out2.get("id").getAsString())
				.getAsJsonArray("rawPaperDetails").size());
		assertTrue(call("rawPaperDetailOut!export.action", "id", out2.get("id").getAsString()).get("requestUrl")
				.getAsString().endsWith(".xls"));

		// month-end papers: one per warehouse on the date, found by month and by date
		// (next month's: after today's papers)
		String month = new java.text.SimpleDateFormat("yyyy-MM")
				.format(new java.util.Date(System.currentTimeMillis() + 40 * 24 * 3600 * 1000L));
		// Creates the month-end papers for the first day of that month at 08:00.
		call("rawPaperAccountStore!addRawPaperAccountStores.action", "opDate", month + "-01 08:00");
		assertTrue(call("rawPaperAccountStore!hasRawPaperAccountStore.action", "yearMonth", month, "wareHouseId", bar)
				.get("hasRawPaper").getAsBoolean());
		// Parsed back with the same pattern, giving the milliseconds that listWarehouse is queried
		// with.
		long opDate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(month + "-01 08:00").getTime();
		JsonArray monthEnd = call("queryRawPaper!listWarehouse.action", "opDate", String.valueOf(opDate))
				.getAsJsonArray("rawPapers");
		assertEquals("吧台仓", find(monthEnd, "warehouseId", bar).get("toRWName").getAsString());
		JsonObject barEnd = find(monthEnd, "warehouseId", bar);
		// Renamed through the month-end action, then read back through the same action's find.
		call("rawPaperAccountStore!update.action", "rawPaper.id", barEnd.get("id").getAsString(), "rawPaper.name", "月末盘存",
				"rawPaper.warehouseId", bar);
		assertEquals("月末盘存", call("rawPaperAccountStore!find.action", "id", barEnd.get("id").getAsString())
				.getAsJsonObject("rawPaper").get("name").getAsString());
		// The line's kind and warehouse come from the month-end paper found in the list.
		line("rawPaperDetailStore!save.action", barEnd, rice, 6);
		JsonObject ofMonth = call("rawPaperDetailStore!queryRawPaperDetail.action", "dateStr", month, "warehouseId", bar);
		assertEquals("吧台仓", ofMonth.getAsJsonObject("rawPaper").get("toRWName").getAsString());
		assertEquals(1, ofMonth.getAsJsonArray("rawPaperDetails").size());
		// the month-end count passed: the stock it counted
		assertEquals(6, stock(rice, bar), 0.001);
		// Only checked to reply without success false.
		call("enterList!pageInit.action");
	}

	static String kitchen(String name) throws Exception {
		// A kitchen here is a warehouse saved with isPoint 1 and isAllArea 1 and no child details.
		// It is found again among the isPoint 1 list.
		call("warehouse!save.action", "warehouse.name", name, "warehouse.isPoint", "1", "warehouse.isAllArea", "1");
		return find(call("warehouse!list.action", "isPoint", "1").getAsJsonArray("warehouses"), "name", name).get("id")
				.getAsString();
	}

	static String id(String path, String property, String... namesAndValues) throws Exception {
		// Posts under /manager/ and reads the id of the named object in the reply. Unlike call, it
		// checks no success flag.
		return json(run.post("/manager/" + path, namesAndValues)).getAsJsonObject(property).get("id").getAsString();
	}

	@Test
	public void dishRecipesAndKitchenWarehouses() throws Exception {
		String hot = id("book/kindMenu!save.action", "kindMenu", "kindMenu.name", "热菜", "kindMenu.isInclude", "0");
		String dish = id("book/menu!save.action", "menu", "menu.kindMenuId", hot, "menu.name", "红烧肉", "menu.code",
				"R001", "menu.price", "38", "menu.account", "份", "menu.isInclude", "0");
		String kitchen = kitchen("热菜厨房");
		String pork = raw(kind("肉料", "0"), "猪肉");

		// a dish kind goes to the kitchen; its dishes are the kitchen's
		call("menuWarehouse!updateData.action", "warehouseId", kitchen, "ids", hot, "type", "0");
		assertEquals("热菜", find(call("menuWarehouse!list.action").getAsJsonArray("warehouses"), "id", kitchen)
				.get("kinds").getAsString());
		// The kitchen's dishes, given its kind, start with the one dish of that kind.
		JsonObject init = call("menuWarehouse!initMenu.action", "warehouseId", kitchen, "kindMenuId", hot);
		assertEquals("红烧肉", init.getAsJsonArray("selMenus").get(0).getAsJsonObject().get("name").getAsString());
		// a dish made in two kitchens shares its use between them
		String cold = kitchen("冷菜厨房");
		call("menuWarehouse!updateData.action", "warehouseId", kitchen, "ids", dish, "type", "1");
		call("menuWarehouse!updateData.action", "warehouseId", cold, "ids", dish, "type", "1");
		JsonObject shared = find(call("menuMultiWarehouse!listMenu.action", "kindMenuId", hot).getAsJsonArray("menus"),
				"id", dish);
		// The ids and ratios are parallel comma lists. The dish is linked to two kitchens, so each
		// list holds two entries, and the two ratios must add up to 100.
		String[] links = shared.get("warehouseIds").getAsString().split(",");
		String[] ratios = shared.get("warehouseRatios").getAsString().split(",");
		assertEquals(100, Double.parseDouble(ratios[0]) + Double.parseDouble(ratios[1]), 0.001);
		// The format is "id,ratio" per kitchen, with the pairs joined by "|".
		call("menuMultiWarehouse!update.action", "menuId", dish, "wareRatios", links[0] + ",70|" + links[1] + ",30");
		shared = find(call("menuMultiWarehouse!listMenu.action", "kindMenuId", hot).getAsJsonArray("menus"), "id", dish);
		// The order of ids may differ after the update, so the 70 is looked up at the position of
		// the first id.
		java.util.List<String> after = java.util.Arrays.asList(shared.get("warehouseIds").getAsString().split(","));
		assertEquals("70.0", shared.get("warehouseRatios").getAsString().split(",")[after.indexOf(links[0])]);
		call("kindWarehouse!update.action", "warehouseId", kitchen, "ids", hot);
		// Refused without a warehouseId.
		refused("kindWarehouse!update.action", "ids", hot);
		assertEquals("热菜厨房", find(call("kindWarehouse!list.action").getAsJsonArray("kindMenus"), "id", hot)
				.get("wareHouseName").getAsString());

		// the recipe: the same raw twice in one warehouse adds up
		for (int i = 0; i < 2; i++) {
			call("menuRaw!save.action", "menuRaw.menuId", dish, "menuRaw.rawId", pork, "menuRaw.warehouseId", kitchen,
					"menuRaw.quantity", "0.5", "menuRaw.weightQuantity", "250");
		}
		JsonArray recipe = call("menuRaw!list.action", "menuId", dish).getAsJsonArray("menuRaws");
		assertEquals(1, recipe.size());
		assertEquals("猪肉", recipe.get(0).getAsJsonObject().get("rawName").getAsString());
		assertEquals("热菜厨房", recipe.get(0).getAsJsonObject().get("warehouseName").getAsString());
		assertEquals(1.0, recipe.get(0).getAsJsonObject().get("quantity").getAsDouble(), 0.001);
		// the raw is kept in the kitchen from then on
		assertEquals("猪肉", call("rawWarehouse!listRawWarehouse.action", "warehouseId", kitchen)
				.getAsJsonArray("rawWarehouses").get(0).getAsJsonObject().get("rawName").getAsString());
		assertEquals(1, call("rawWarehouse!listMenuRaw.action", "rawId", pork).getAsJsonArray("menuRaws").size());
		// the recipe pages: dishes with their raws, the dish's kitchens
		call("menuRaw!pageAddInit.action", "menuId", dish);
		assertEquals("猪肉", find(call("menuRawSet!listMenu.action", "kindMenuId", hot).getAsJsonArray("menus"), "id", dish)
				.get("rawNames").getAsString());
		// Two kitchens for the dish: the hot kitchen and the cold one that it was linked to
		// through type 1.
		assertEquals(2, call("menuRawSet!checkWarehouse.action", "menuId", dish).getAsJsonArray("warehouses").size());
		// per dining area the raw may come from another kitchen
		String terrace = id("area/area!save.action", "area", "area.name", "露台", "area.code", "T");
		String menuRaw = recipe.get(0).getAsJsonObject().get("id").getAsString();
		// Indexed form names bind a list of per-area rows; one row here sends the terrace to the
		// cold kitchen.
		call("menuRaw!saveMenuRawArea.action", "menuRawAreas[0].menuRawId", menuRaw, "menuRawAreas[0].areaId", terrace,
				"menuRawAreas[0].warehouseId", cold);
		JsonObject byArea = call("menuRaw!pageAreaInit.action", "menuId", dish);
		// Stays -1 if the terrace is not among the areas, and get(-1) below then throws.
		int column = -1;
		for (int i = 0; i < byArea.getAsJsonArray("areas").size(); i++) {
			if (terrace.equals(byArea.getAsJsonArray("areas").get(i).getAsJsonObject().get("id").getAsString())) {
				column = i;
			}
		}
		// Row 0 holds the one recipe line; its column at the terrace's position names the cold
		// kitchen.
		assertEquals(cold, byArea.getAsJsonArray("selectIdMap").get(0).getAsJsonArray().get(column).getAsString());

		// raw-use settings: a use of the raw applies to dishes that have a kitchen
		call("newRawUser!saveDo.action", "rawUse.rawId", pork, "rawUse.name", "炖用", "rawUse.quantity", "0.3");
		// The first use of the raw, just saved, is the one renamed and linked below.
		String use = call("rawUse!list.action", "rawId", pork).getAsJsonArray("rawUses").get(0).getAsJsonObject()
				.get("id").getAsString();
		call("newRawUser!updateDo.action", "rawUse.id", use, "rawUse.name", "红烧用", "rawUse.quantity", "0.4");
		assertEquals("红烧用", call("rawUse!list.action", "rawId", pork).getAsJsonArray("rawUses").get(0).getAsJsonObject()
				.get("name").getAsString());
		// Saved twice with the same use, raw, dish and kitchen; each list below still holds one
		// link.
		for (int i = 0; i < 2; i++) {
			call("newRawUseMenu!save.action", "rawUseMenu.rawUseId", use, "rawUseMenu.rawId", pork,
					"rawUseMenu.menuOrKindId", dish, "rawUseMenu.type", "1", "rawUseMenu.warehouseId", kitchen);
		}
		assertEquals(1, call("newRawUseMenu!listRawUseMenus.action", "rawUseId", use, "rawId", pork)
				.getAsJsonArray("rawUseMenus").size());
		assertEquals(1, call("rawUseMenu!listByMenuId.action", "id", dish).getAsJsonArray("rawUseMenus").size());
		assertEquals(1, call("rawUseMenu!list.action", "id", use, "rawId", pork).getAsJsonArray("rawUseMenus").size());
		// Counts the dish's two kitchens, the same two that checkWarehouse returned.
		assertEquals(2, find(call("newRawUseMenu!listMenu.action", "kindMenuId", hot).getAsJsonArray("menus"), "id", dish)
				.get("warehouseCount").getAsInt());
		String soups = id("book/kindMenu!save.action", "kindMenu", "kindMenu.name", "汤", "kindMenu.isInclude", "0");
		String soup = id("book/menu!save.action", "menu", "menu.kindMenuId", soups, "menu.name", "例汤", "menu.code",
				"T001", "menu.price", "8", "menu.account", "份", "menu.isInclude", "0");
		// Refused for a dish whose kind was never linked to a kitchen.
		refused("newRawUseMenu!save.action", "rawUseMenu.rawUseId", use, "rawUseMenu.rawId", pork,
				"rawUseMenu.menuOrKindId", soup, "rawUseMenu.type", "1", "rawUseMenu.warehouseId", kitchen);
	}

	@Test
	public void labelsMonthsAndExpenses() throws Exception {
		call("logo!save.action", "logo.name", "绿色食品");
		String logo = find(call("logo!list.action").getAsJsonArray("logos"), "name", "绿色食品").get("id").getAsString();
		String egg = raw(kind("蛋类", "0"), "鸡蛋");
		call("rawLogo!save.action", "rawId", egg, "ids", logo);
		// A second save of the same label does not duplicate it.
		call("rawLogo!save.action", "rawId", egg, "ids", logo);
		JsonArray labels = call("rawLogo!listRawLogo.action", "rawId", egg).getAsJsonArray("rawLogos");
		assertEquals(1, labels.size());
		assertEquals("绿色食品", labels.get(0).getAsJsonObject().get("logoName").getAsString());
		call("rawLogo!remove.action", "ids", labels.get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(0, call("rawLogo!listRawLogo.action", "rawId", egg).getAsJsonArray("rawLogos").size());

		call("logo!update.action", "logo.id", logo, "logo.name", "有机食品");
		// With one id, sorting gives it sortCode 0.
		call("logo!sort.action", "ids", logo);
		assertEquals(0, find(call("logo!list.action").getAsJsonArray("logos"), "name", "有机食品").get("sortCode").getAsInt());
		call("logo!remove.action", "ids", logo);
		// Checked on the whole reply text, so the label's id must be gone entirely.
		assertFalse(call("logo!list.action").toString().contains(logo));

		// monthTime is sent as milliseconds and read back unchanged as a long from the first
		// entry.
		call("rawMonth!save.action", "rawMonth.monthTime", "1700000000000");
		assertEquals(1700000000000L, call("rawMonth!list.action").getAsJsonArray("rawMonths").get(0).getAsJsonObject()
				.get("monthTime").getAsLong());

		call("kindExpense!save.action", "kindExpense.name", "水电费", "kindExpense.expenseMode", "1");
		String water = find(call("kindExpense!list.action").getAsJsonArray("kindExpenses"), "name", "水电费").get("id")
				.getAsString();
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		call("expense!save.action", "expense.kindExpenseId", water, "expense.quantity", "300", "opDate", today);
		// Refused because the opDate is not a yyyy-MM-dd date like the one saved above.
		refused("expense!save.action", "expense.kindExpenseId", water, "expense.quantity", "1", "opDate", "昨天");
		// timeFlag "1" lists the expense dated today.
		JsonArray expenses = call("expense!list.action", "kindId", water, "timeFlag", "1").getAsJsonArray("expenses");
		assertEquals(1, expenses.size());
		assertEquals("水电费", expenses.get(0).getAsJsonObject().get("kindExpenseName").getAsString());
		// The expense list shows the kind's current name, not the name at the time the expense was
		// saved.
		call("kindExpense!update.action", "kindExpense.id", water, "kindExpense.name", "水费", "kindExpense.expenseMode", "1");
		assertEquals("水费", call("expense!list.action", "kindId", water, "timeFlag", "1").getAsJsonArray("expenses").get(0)
				.getAsJsonObject().get("kindExpenseName").getAsString());
		call("expense!remove.action", "ids", expenses.get(0).getAsJsonObject().get("id").getAsString());
		// Listed without a timeFlag; after removal the kind has no expenses.
		assertEquals(0, call("expense!list.action", "kindId", water).getAsJsonArray("expenses").size());
	}

	@Test
	public void aKindMovedToAnotherDepthKeepsItsChildrenBelowIt() throws Exception {
		String fruit = kind("水果", "0");
		String citrus = kind("柑橘", fruit);
		String dried = kind("干果", "0");
		// Moves a top-level kind that has a child under another top-level kind, one level deeper.
		call("kindRaw!update.action", "kindRaw.id", fruit, "kindRaw.name", "水果", "kindRaw.parentId", dried,
				"kindRaw.innerCode", "moved");
		String moved = call("kindRaw!find.action", "id", fruit).getAsJsonObject("kindRaw").get("innerCode").getAsString();
		String child = call("kindRaw!find.action", "id", citrus).getAsJsonObject("kindRaw").get("innerCode").getAsString();
		// The child's inner code follows its moved parent's code plus two more characters, so the
		// child stays below its parent.
		assertTrue(moved + " " + child, child.startsWith(moved) && child.length() == moved.length() + 2);
	}

	@Test
	public void aRecipeLineMovedToTheWarehouseOfAnotherAddsUp() throws Exception {
		String kindMenu = id("book/kindMenu!save.action", "kindMenu", "kindMenu.name", "凉菜", "kindMenu.isInclude", "0");
		String dish = id("book/menu!save.action", "menu", "menu.kindMenuId", kindMenu, "menu.name", "拍黄瓜", "menu.code",
				"L001", "menu.price", "12", "menu.account", "份", "menu.isInclude", "0");
		String cucumber = raw(kind("瓜类", "0"), "黄瓜");
		String first = kitchen("凉菜间"), second = kitchen("备餐间");
		// Two lines of the same raw in different kitchens stay separate until one is moved.
		call("menuRaw!save.action", "menuRaw.menuId", dish, "menuRaw.rawId", cucumber, "menuRaw.warehouseId", first,
				"menuRaw.quantity", "0.5", "menuRaw.weightQuantity", "0");
		call("menuRaw!save.action", "menuRaw.menuId", dish, "menuRaw.rawId", cucumber, "menuRaw.warehouseId", second,
				"menuRaw.quantity", "0.3", "menuRaw.weightQuantity", "0");
		String line = find(call("menuRaw!list.action", "menuId", dish).getAsJsonArray("menuRaws"), "warehouseId", second)
				.get("id").getAsString();
		// Moving the second line into the first kitchen merges it: 0.5 + 0.3 = 0.8 on one line.
		call("menuRaw!update.action", "menuRaw.id", line, "menuRaw.warehouseId", first, "menuRaw.quantity", "0.3",
				"menuRaw.weightQuantity", "0");
		JsonArray recipe = call("menuRaw!list.action", "menuId", dish).getAsJsonArray("menuRaws");
		assertEquals(1, recipe.size());
		assertEquals(0.8, recipe.get(0).getAsJsonObject().get("quantity").getAsDouble(), 0.001);
	}

	@Test
	public void aChildWarehouseLeftOutTakesItsAreaLinksAlong() throws Exception {
		String front = id("area/area!save.action", "area", "area.name", "前厅", "area.code", "C");
		String back = id("area/area!save.action", "area", "area.name", "后院", "area.code", "D");
		// Two children, each linked to its own area.
		call("warehouse!save.action", "warehouse.name", "分区厨房", "warehouse.isPoint", "1", "warehouse.isAllArea", "0",
				"warehouseDetails", "|前厅厨房|1|" + front + "|前厅", "warehouseDetails", "|后院厨房|0|" + back + "|后院");
		String kitchen = find(call("warehouse!list.action", "isPoint", "1").getAsJsonArray("warehouses"), "name", "分区厨房")
				.get("id").getAsString();
		JsonArray children = call("warehouse!listDetail.action", "warehouseId", kitchen).getAsJsonArray("warehouses");
		String kept = find(children, "name", "前厅厨房").get("id").getAsString();
		String left = find(children, "name", "后院厨房").get("id").getAsString();
		// The update lists only the kept child, with its id in front of the first bar, so the
		// other child is dropped.
		call("warehouse!update.action", "warehouse.id", kitchen, "warehouse.name", "分区厨房", "warehouse.isPoint", "1",
				"warehouse.isAllArea", "0", "warehouseDetails", kept + "|前厅厨房|1|" + front + "|前厅");
		assertEquals(1, call("warehouse!listDetail.action", "warehouseId", kitchen).getAsJsonArray("warehouses").size());
		// The dropped child also loses its area links.
		assertEquals(0, call("warehouse!listArea.action", "warehouseId", left).getAsJsonArray("areaWarehouses").size());
	}

	@Test
	public void anInPaperTakesItsLinesFromItsSheet() throws Exception {
		String store = warehouse("酒水仓");
		String kindId = kind("饮料", "0");
		// Code 6901 is the value the sheet below carries as a number.
		call("rawInfo!save.action", "rawInfo.kindRawId", kindId, "rawInfo.name", "可乐", "rawInfo.code", "6901",
				"rawInfo.account", "瓶", "rawInfo.priceMode", "1");
		// as a spreadsheet program saves it: the code a number, a blank row, the total a formula
		org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("编码");
		org.apache.poi.ss.usermodel.Row row = sheet.createRow(2);
		row.createCell(0).setCellValue(6901);
		row.createCell(1).setCellValue(3);
		row.createCell(3).setCellValue(2.5);
		row.createCell(4).setCellFormula("B3*D3");
		// Evaluating before the write stores the formula's result, 3 × 2.5 = 7.5, in the file.
		book.getCreationHelper().createFormulaEvaluator().evaluateAll();
		// Written under the data_root system property in files/; the paper names only the file
		// name, cola.xls.
		java.io.File file = new java.io.File(System.getProperty("data_root"), "files/cola.xls");
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			book.write(out);
		}
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
		// Saving the paper with a filePath imports the sheet's lines into it.
		String paper = call("rawPaper!save.action", "paperKind", "1", "opDate", day, "rawPaper.name", "导入单",
				"rawPaper.status", "0", "rawPaper.warehouseId", store, "rawPaper.filePath", "cola.xls")
				.getAsJsonObject("rawPaper").get("id").getAsString();
		JsonArray lines = call("rawPaperDetailIn!list.action", "id", paper).getAsJsonArray("rawPaperDetails");
		// The blank row and the header make no lines; the one data row gives quantity 3 and total
		// 7.5.
		assertEquals(1, lines.size());
		assertEquals(3, lines.get(0).getAsJsonObject().get("inputQuantity").getAsDouble(), 0.001);
		assertEquals(7.5, lines.get(0).getAsJsonObject().get("totalPrice").getAsDouble(), 0.001);
		// a sheet that is not there saves no paper without lines
		refused("rawPaper!save.action", "paperKind", "1", "opDate", day, "rawPaper.name", "无表单", "rawPaper.status", "0",
				"rawPaper.warehouseId", store, "rawPaper.filePath", "none.xls");
	}

	/**
	 * Builds an .xls in memory. Cell j of row i holds rows[i][j] as text, empty strings included.
	 */
	static byte[] xls(String[][] rows) throws Exception {
		org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet();
		for (int i = 0; i < rows.length; i++) {
			org.apache.poi.ss.usermodel.Row row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				row.createCell(j).setCellValue(rows[i][j]);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		book.write(out);
		return out.toByteArray();
	}

	@Test
	public void rawsAreImportedFromXls() throws Exception {
		// A header row, then a raw with only a quantity unit and a raw with only a weight unit,
		// both of the same kind.
		String[][] rows = { { "分类", "名称", "编码", "数量单位", "重量单位" }, { "调料", "精盐", "TL001", "包", "" },
				{ "调料", "白糖", "TL002", "", "克" } };
		// The reply of this first upload is parsed, but its success flag is not checked.
		json(run.upload("/manager/raw/importExcelRawInfo!importRawInfo.action", "filedata", "raws.xls", xls(rows)));
		JsonObject salt = call("rawInfo!list.action", "keyword", "TL001").getAsJsonArray("rawInfos").get(0)
				.getAsJsonObject();
		assertEquals("精盐", salt.get("name").getAsString());
		// the kind is made from its name
		assertEquals(find(call("kindRaw!listAll.action").getAsJsonArray("kindRaws"), "name", "调料").get("id")
				.getAsString(), salt.get("kindRawId").getAsString());
		// a weight unit prices by weight
		assertEquals(2, call("rawInfo!list.action", "keyword", "TL002").getAsJsonArray("rawInfos").get(0)
				.getAsJsonObject().get("priceMode").getAsInt());
		// a code already there, or a raw without a unit, stops the import
		assertFalse(json(run.upload("/manager/raw/importExcelRawInfo!importRawInfo.action", "filedata", "raws.xls",
				xls(rows))).get("success").getAsBoolean());
		// A row with neither unit is refused.
		assertFalse(json(run.upload("/manager/raw/importExcelRawInfo!importRawInfo.action", "filedata", "raws.xls",
				xls(new String[][] { rows[0], { "调料", "花椒", "TL003", "", "" } }))).get("success").getAsBoolean());
	}
}
