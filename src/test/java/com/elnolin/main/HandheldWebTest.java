/*
 * Starts one web server for the class, seeds a shop with 11 seats, a dish kind and the dish Fish
 * at 20 through the back office's actions, and then drives the handheld's numbered codes over
 * HTTP, parsing each answer with Gson. The tests share the server and its data, so each opens its
 * own seat, seats[0] to seats[10], to keep orders and bills apart. A refused code arrives as an
 * IOException from run.post, which refused turns into its text. EateryWebTest reuses seedShop,
 * login, call, q and remote.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.eatery.server.IBookService;
import com.elnolin.eatery.server.IMenuBalanceService;
import com.elnolin.eatery.server.IPdaService;
import com.elnolin.eatery.view.bo.ShowMenuParams;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Base64;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The handheld / mini cash desk (/eatery/mobile/CashRegisterServlet?m=) in the running web server, on
 * the area, seats and dish that the back office makes: a waiter opens tables, sends dishes, edits
 * them and settles the bill.
 */
public class HandheldWebTest {

	private static WebServerRun run;

	/** Seats T1..T11: each test opens its own. */
	private static String[] seats;

	/**
	 * Second-to-last entry of the seedShop array, the kind Hot.
	 */
	private static String kindMenu;

	/**
	 * Last entry of the seedShop array, the dish Fish; it has package access for use outside this
	 * class.
	 */
	static String menu;

	@BeforeClass
	public static void start() throws Exception {
		// The class's only server, which the private helpers h, open, send and seatStatus all use.
		run = new WebServerRun();
		seats = seedShop(run, 11);
		kindMenu = seats[seats.length - 2];
		menu = seats[seats.length - 1];
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * The first run, then through the back office: area "Hall" with the seats T1..Tn, dish kind "Hot"
	 * and the dish "Fish" at 20. Returns the ids of the seats, the kind and the dish.
	 */
	static String[] seedShop(WebServerRun run, int seatCount) throws IOException {
		// The first run creates the administrator admin with password secret, whom every later
		// login uses.
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "Shop", "shopSpell", "SP", "adminName",
				"admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		String area = id(run.post("/manager/area/area!save.action", "area.name", "Hall", "area.code", "A1"), "area");
		// Two extra places for the kind and the dish: with seatCount 3 the array has 5 entries,
		// ids[0..2] for T1 to T3, ids[3] for the kind and ids[4] for the dish.
		String[] ids = new String[seatCount + 2];
		for (int i = 0; i < seatCount; i++) {
			ids[i] = id(run.post("/manager/area/seat!save.action", "seat.name", "T" + (i + 1), "seat.code",
					"T" + (i + 1), "seat.areaId", area, "seat.adviseNum", "4"), "seat");
		}
		ids[seatCount] = id(run.post("/manager/book/kindMenu!save.action", "kindMenu.name", "Hot", "kindMenu.code", "K1"),
				"kindMenu");
		// Price 20 with member price 18; the bill amounts in the tests are multiples of the price
		// 20.
		ids[seatCount + 1] = id(run.post("/manager/book/menu!save.action", "menu.name", "Fish", "menu.code", "M1",
				"menu.kindMenuId", ids[seatCount], "menu.price", "20", "menu.memberPrice", "18", "menu.buyAccount", "份",
				"menu.account", "份", "menu.isTwoAccount", "0", "menu.isRatio", "1", "menu.isGive", "0",
				"menu.isInclude", "0", "menu.isSelf", "0", "menu.isChangePrice", "1", "menu.isPrint", "1",
				"menu.isBackAuth", "0", "menu.isReserve", "0"), "menu");
		return ids;
	}

	/** A set meal of the dish kind at the price with one of each dish, saved through the back office; its id. */
	static String setMeal(WebServerRun run, String kindMenu, String price, String... dishes) throws IOException {
		// The code is S plus the price, so a price of 38 gives S38; childCount is the number of
		// dishes given.
		String meal = id(run.post("/manager/book/menu!save.action", "menu.name", "Lunch", "menu.code", "S" + price,
				"menu.kindMenuId", kindMenu, "menu.price", price, "menu.isInclude", "1", "suitMenuProp.childCount",
				String.valueOf(dishes.length)), "menu");
		for (String dish : dishes) {
			// Each dish is a required part of the meal, one of it, with no substitute allowed.
			run.post("/manager/book/suitMenuDetail!save.action", "suitMenuDetail.suitMenuId", meal,
					"suitMenuDetail.detailMenuId", dish, "suitMenuDetail.num", "1", "suitMenuDetail.isChange", "0",
					"suitMenuDetail.isRequired", "1");
		}
		return meal;
	}

	/** Sends the set meal (its line, then one line a dish in it) to the order from the handheld. */
	static void sendSetMeal(WebServerRun run, String orderId, String waiter, String meal, String... dishes)
			throws IOException {
		// Line ids are what the handheld sends: the meal's line is set, of kind 2, and each dish's
		// line takes the dish id as its own id and points to set through parentId.
		StringBuilder lines = new StringBuilder("[{\"id\":\"set\",\"menuId\":" + q(meal) + ",\"kind\":2,\"num\":1}");
		for (String dish : dishes) {
			lines.append(",{\"id\":").append(q(dish)).append(",\"parentId\":\"set\",\"menuId\":").append(q(dish))
					.append(",\"kind\":1,\"num\":1,\"accountNum\":1}");
		}
		// Here the order id serves as the offline device id too, where other senders use pad1.
		call(run, "2103", "offlineDeviceId", q(orderId), "orderId", q(orderId), "opUserId", q(waiter), "isWait",
				"false", "instances", lines.append("]").toString());
	}

	/** A fee plan that charges service at the calculation base (1 a fixed fee, 5 each dish's own) for the area. */
	static void feePlan(WebServerRun run, String area, String calBase, String fee) throws IOException {
		// The name carries calBase, so plans with different bases get different names and can be
		// found apart.
		run.post("/manager/setting/feePlan!save.action", "feePlan.name", "Service" + calBase, "feePlan.isLowFee", "0",
				"feePlan.isServiceFee", "1", "feePlan.fee", fee, "feePlan.calBase", calBase);
		// The save does not answer the plan, so its id is found by name in the listing.
		String plan = RawWebTest.find(JsonParser.parseString(run.post("/manager/setting/feePlan!list.action"))
				.getAsJsonObject().getAsJsonArray("feePlans"), "name", "Service" + calBase).get("id").getAsString();
		// Both flags are 0, so the plan is tied to the area without date or time limits.
		run.post("/manager/setting/areaFeePlan!save.action", "areaFeePlan.feePlanId", plan, "areaFeePlan.areaId", area,
				"areaFeePlan.isDate", "0", "areaFeePlan.isTime", "0");
	}

	private static String id(String actionBody, String model) {
		return JsonParser.parseString(actionBody).getAsJsonObject().getAsJsonObject(model).get("id").getAsString();
	}

	/** A proxy of the shop server's service as the handheld's user (the administrator) calls it. */
	static <T> T remote(WebServerRun run, Class<T> api, String name) throws Exception {
		// Logs in through code 1401 and passes the user's id and entity id on to
		// RemoteServiceWebTest.remote.
		JsonObject user = call(run, "1401", "username", q("admin"), "password", q("secret")).getAsJsonObject()
				.getAsJsonObject("user");
		return RemoteServiceWebTest.remote(run, api, name, user.get("id").getAsString(), user.get("entityId")
				.getAsString());
	}

	/** A value as the handhelds send it: JSON text. */
	static String q(String value) {
		// Only wraps the value in double quotes, without escaping, so the value must not hold
		// quotes or backslashes: q("pad1") gives "pad1" with quotes. Numbers, booleans and JSON
		// objects are passed without q.
		return "\"" + value + "\"";
	}

	/** Calls the handheld code with the given parameters and returns the parsed answer. */
	static JsonElement call(WebServerRun run, String code, String... namesAndValues) throws IOException {
		// The arguments alternate name, value. Because code is pasted into the query string, it
		// can carry further parameters, as in 1208&uId=.
		return JsonParser.parseString(run.post("/eatery/mobile/CashRegisterServlet?m=" + code, namesAndValues));
	}

	private static JsonElement h(String code, String... namesAndValues) throws IOException {
		return call(run, code, namesAndValues);
	}

	/** The error text of a refused call (HTTP 500). */
	private static String refused(String code, String... namesAndValues) {
		try {
			h(code, namesAndValues);
		} catch (IOException e) {
			return e.getMessage();
		}
		// fail always throws, so the null return is never reached; Java still needs a return
		// statement after it.
		fail(code + " was not refused");
		return null;
	}

	static String login(WebServerRun run) throws IOException {
		JsonObject login = call(run, "1401", "username", q("admin"), "password", q("secret")).getAsJsonObject();
		// The key is spelled sussess as the server answers it, and the server's own spelling must
		// be kept.
		assertTrue(login.get("sussess").getAsBoolean());
		return login.getAsJsonObject("user").get("id").getAsString();
	}

	private static JsonObject open(String seat, int people, String waiter) throws IOException {
		// bookType 1; the order is a JSON object with the seat and the number of people.
		return h("1002", "order", "{\"seatId\":" + q(seat) + ",\"peopleCount\":" + people + "}", "bookType", "1",
				"operatorId", q(waiter)).getAsJsonObject();
	}

	private static JsonObject send(String orderId, String waiter, String lineId, int number) throws IOException {
		// One Fish line whose num and accountNum are both number: 2 portions at 20 make 40 on the
		// bill.
		return h("2103", "offlineDeviceId", q("pad1"), "orderId", q(orderId), "opUserId", q(waiter), "isWait",
				"false", "instances", "[{\"id\":" + q(lineId) + ",\"menuId\":" + q(menu)
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":" + number + ",\"accountNum\":" + number + "}]")
				.getAsJsonObject();
	}

	private static JsonObject seatStatus(String seat) throws IOException {
		// Code 1307 lists every seat's status; the seat is matched by id.
		for (JsonElement status : h("1307").getAsJsonArray()) {
			if (seat.equals(status.getAsJsonObject().get("id").getAsString())) {
				return status.getAsJsonObject();
			}
		}
		// Null when the seat is not listed; callers read from the result at once and would fail on
		// null.
		return null;
	}

	@Test
	public void waiterOpensTableSendsDishesAndSettlesTheBill() throws Exception {
		// The plain connection check answers a bare string rather than an object.
		assertEquals("connection_success", h("test_connection").getAsString());
		String waiter = login(run);

		JsonObject order = open(seats[0], 3, waiter);
		String orderId = order.get("id").getAsString();
		String totalPayId = order.get("totalpayId").getAsString();
		assertEquals(3, seatStatus(seats[0]).get("peopleCount").getAsInt());

		JsonObject sent = send(orderId, waiter, "pad-line-1", 2);
		assertEquals("pad-line-1", sent.getAsJsonArray("successInstanceIds").get(0).getAsString());
		JsonObject bill = h("1501", "totalPayId", q(totalPayId)).getAsJsonObject();
		// 2 portions at 20 give 40, and with no discount the final amount is 40 as well.
		assertEquals(40.0, bill.get("originAmount").getAsDouble(), 0.001);
		assertEquals(40.0, bill.get("finalAmount").getAsDouble(), 0.001);

		// Paying 50 with charge 10 records a pay of 50 minus 10, that is 40; payDetailVOs stores
		// the voucher text typed in for the pay.
		JsonObject pay = h("1508", "kindPayId", q("1"), "payFee", "50", "charge", "10", "totalPayId", q(totalPayId),
				"operator", q(waiter), "OpUserId", q(waiter), "payDetailVOs",
				"[{\"detailId\":\"voucher-no\",\"inputData\":\"A123\",\"inputMode\":1}]").getAsJsonObject();
		assertEquals(40.0, pay.get("fee").getAsDouble(), 0.001);
		// what the cashier typed in for the pay
		assertEquals("A123", h("1510", "payId", pay.get("id").toString(), "kindPayDetailId", q("voucher-no"))
				.getAsJsonObject().get("memo").getAsString());
		// One pay on the bill; code 1507 then settles it and answers TRUE.
		assertEquals(1, h("1509", "totalPayId", q(totalPayId)).getAsJsonArray().size());
		assertEquals("TRUE", h("1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter))
				.getAsString());

		JsonObject totalPay = h("1302", "totalPayId", q(totalPayId)).getAsJsonObject();
		assertEquals(40.0, totalPay.get("resultAmount").getAsDouble(), 0.001);
		assertEquals(40.0, totalPay.get("recieveAmount").getAsDouble(), 0.001);
		// After settling the seat has no orders, and the order is missing from the open orders of
		// code 1001.
		assertEquals(0, seatStatus(seats[0]).get("orderNum").getAsInt());
		for (JsonElement open : h("1001").getAsJsonArray()) {
			assertFalse(orderId.equals(open.getAsJsonObject().get("id").getAsString()));
		}
	}

	@Test
	public void waiterEditsTheLinesOfAnOrder() throws Exception {
		String waiter = login(run);
		JsonObject order = open(seats[1], 2, waiter);
		String orderId = order.get("id").getAsString();
		String totalPayId = order.get("totalpayId").getAsString();
		send(orderId, waiter, "pad-line-2", 2);
		JsonArray lines = h("1303", "orderId", q(orderId)).getAsJsonArray();
		String line = lines.get(0).getAsJsonObject().get("id").getAsString();

		// 1103 sets the line to 3 portions, and 1106 sets the price to 15, so the bill is 3 times
		// 15, that is 45.
		h("1103", "instanceId", q(line), "buyNumber", "3", "accountNumber", "3", "operatorId", q(waiter));
		h("1106", "instanceId", q(line), "newPrice", "15", "memo", q("regular"), "operatorId", q(waiter));
		assertEquals(45.0, h("1501", "totalPayId", q(totalPayId)).getAsJsonObject().get("originAmount").getAsDouble(),
				0.001);
		// With 1102 and a number of 1 the bill drops to 30, that is 2 times 15, so one of the
		// three portions is taken off.
		h("1102", "instanceId", q(line), "buyNumber", "1", "accountNumber", "1", "memo", q("cold"), "operatorId",
				q(waiter));
		assertEquals(30.0, h("1501", "totalPayId", q(totalPayId)).getAsJsonObject().get("originAmount").getAsDouble(),
				0.001);

		// A dish typed in by hand, not from the menu: 1 bowl at 8 gives a fee of 8.
		JsonObject soup = h("1107", "orderId", q(orderId), "name", q("Soup"), "buyNum", "1", "buyUnit", q("bowl"),
				"accountNum", "1", "accountUnit", q("bowl"), "price", "8", "isRatio", "1", "kindMenuId", q(kindMenu),
				"workerId", q(waiter), "operatorId", q(waiter)).getAsJsonObject();
		assertEquals(8.0, soup.get("fee").getAsDouble(), 0.001);
		// lastVer comes from 1107's answer; the edit to 2 bowls at 9 gives a fee of 18.
		JsonObject soup2 = h("1108", "instanceId", soup.get("id").toString(), "name", q("Soup"), "buyNum", "2",
				"buyUnit", q("bowl"), "accountNum", "2", "accountUnit", q("bowl"), "price", "9", "isRatio", "1",
				"kindMenuId", q(kindMenu), "lastVer", soup.get("lastVer").toString(), "workerId", q(waiter),
				"operatorId", q(waiter)).getAsJsonObject();
		assertEquals(18.0, soup2.get("fee").getAsDouble(), 0.001);
		// the details of a dish not sent yet, not of one the kitchen has
		assertEquals("TRUE", h("1104", "instanceId", soup.get("id").toString(), "number", "3", "accountNumber", "3",
				"taste", q("mild"), "isLimit", "false", "isGiving", "false", "operatorId", q(waiter)).getAsString());
		// The Fish line was already sent by 2103, so 1104 refuses it, while the soup has not been
		// sent.
		assertTrue(refused("1104", "instanceId", q(line), "number", "3", "accountNumber", "3", "isLimit", "false",
				"isGiving", "false", "operatorId", q(waiter)).contains("不是待确认状态"));

		// a dish held back until the waiter urges it
		h("2103", "offlineDeviceId", q("pad1"), "orderId", q(orderId), "opUserId", q(waiter), "isWait", "true",
				"instances", "[{\"id\":\"held-line\",\"menuId\":" + q(menu) + ",\"kind\":1,\"num\":1,\"accountNum\":1}]");
		String held = null;
		// If several lines are held the last one found is used; none at all would leave held null,
		// and q would send the text null.
		for (JsonElement sent : h("1303", "orderId", q(orderId)).getAsJsonArray()) {
			if (sent.getAsJsonObject().get("isWait").getAsInt() == 1) {
				held = sent.getAsJsonObject().get("id").getAsString();
			}
		}
		// Code 1109 sends the held line on and answers it with isWait 0.
		assertEquals(0, h("1109", "instanceId", q(held), "operatorId", q(waiter)).getAsJsonObject().get("isWait")
				.getAsInt());
	}

	@Test
	public void tablesAreMergedCancelledAndCleared() throws Exception {
		String waiter = login(run);
		String target = open(seats[2], 2, waiter).get("id").getAsString();
		// The seat is already open, so a second opening of it is refused.
		assertTrue(refused("1002", "order", "{\"seatId\":" + q(seats[2]) + "}", "bookType", "1", "operatorId",
				q(waiter)).contains("当前桌已开桌"));
		send(target, waiter, "pad-line-3", 1);
		// Urging the whole order answers the order itself.
		JsonObject urged = h("1004", "orderId", q(target), "operatorId", q(waiter)).getAsJsonObject();
		assertEquals(target, urged.get("id").getAsString());

		String source = open(seats[3], 4, waiter).get("id").getAsString();
		// The key is spelled soruceOrderId as the server expects it; after the merge the source
		// seat has no order, and the target seat has just one.
		h("1006", "soruceOrderId", q(source), "targetOrderId", q(target), "operatorId", q(waiter));
		assertEquals(0, seatStatus(seats[3]).get("orderNum").getAsInt());
		assertEquals(1, h("1008", "seatId", q(seats[2])).getAsJsonArray().size());

		// Cancelling the merged order with a memo leaves the seat with no orders.
		h("1005", "orderId", q(target), "operatorId", q(waiter), "memo", q("left"));
		assertEquals(0, h("1008", "seatId", q(seats[2])).getAsJsonArray().size());
		assertEquals(0, h("1009", "seatId", q(seats[2])).getAsJsonObject().get("orderNum").getAsInt());
	}

	@Test
	public void wrongPasswordDiscountWithoutRightAndEmptyBillAreRefused() throws Exception {
		// A wrong password is answered normally with the flag false, not refused with an error.
		JsonObject wrong = h("1401", "username", q("admin"), "password", q("wrong")).getAsJsonObject();
		assertFalse(wrong.get("sussess").getAsBoolean());

		String waiter = login(run);
		JsonObject order = open(seats[4], 1, waiter);
		String totalPayId = order.get("totalpayId").getAsString();
		// the lowest ratio a user may grant is a value of the user (extra action 0003), 100 if none
		assertTrue(refused("1502", "totalPayId", q(totalPayId), "ratio", "80", "isForce", "true", "agioReason",
				q("friend"), "operatorId", q(waiter)).contains("MULTI_000968"));
		// an order without dishes is not settled
		assertTrue(refused("1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter))
				.endsWith("FALSE"));
		// An unknown code is refused with an error message rather than ignored.
		assertTrue(refused("9999").contains("不支持的操作"));
	}

	@Test
	public void miniCashDeskSendsDishesOpensTheSeatAndPaysInParts() throws Exception {
		String waiter = login(run);
		String line = "[{\"id\":\"mini-1\",\"menuId\":" + q(menu) + ",\"kind\":1,\"name\":\"Fish\",\"num\":1,"
				+ "\"accountNum\":1}]";
		// 2101 opens the seat and sends the line in one call; the order id used afterwards is the
		// one in the answer.
		JsonObject opened = h("2101", "offlineDeviceId", q("mini"), "seatId", q(seats[5]), "opUserId", q(waiter),
				"orderId", q("mini-order"), "peopleCount", "2", "isWait", "false", "memo", q("window"), "instances",
				line).getAsJsonObject();
		JsonObject order = opened.getAsJsonObject("order");
		assertEquals(seats[5], order.get("seatId").getAsString());
		String orderId = order.get("id").getAsString();
		// 2104 checks the user by name and password in the call itself instead of by an operator
		// id.
		JsonObject added = h("2104", "offlineDeviceId", q("mini"), "orderId", q(orderId), "username", q("admin"),
				"password", q("secret"), "isWait", "false", "instances", line.replace("mini-1", "mini-2"))
				.getAsJsonObject();
		assertEquals("mini-2", added.getAsJsonArray("successInstanceIds").get(0).getAsString());
		// With a wrong password the answer lists one error message instead of the call being
		// refused.
		JsonObject refused = h("2102", "offlineDeviceId", q("mini"), "seatId", q(seats[5]), "username", q("admin"),
				"password", q("wrong"), "orderId", q("mini-order-2"), "peopleCount", "1", "isWait", "false",
				"instances", line.replace("mini-1", "mini-3")).getAsJsonObject();
		assertEquals(1, refused.getAsJsonArray("errorMsgs").size());
		// one kitchen pick-up bill a line
		assertEquals(2, h("1204", "orderId", q(orderId)).getAsJsonArray().size());

		String totalPayId = order.get("totalpayId").getAsString();
		// Pays 15 of the 40 with pay kind 1, so the bill is only partly paid.
		h("1508", "kindPayId", q("1"), "payFee", "15", "charge", "0", "totalPayId", q(totalPayId), "operator",
				q(waiter), "OpUserId", q(waiter));
		assertEquals(15.0, h("1603", "totalPayId", q(totalPayId), "kindPayId", q("1")).getAsJsonObject().get("fee")
				.getAsDouble(), 0.001);
		// Code 1512 removes the bill's pays, so 1509 lists none afterwards.
		h("1512", "totalPayId", q(totalPayId), "operatorId", q(waiter));
		assertEquals(0, h("1509", "totalPayId", q(totalPayId)).getAsJsonArray().size());
	}

	@Test
	public void printersOfTheBackOfficeAndThePaymentQrCode() throws Exception {
		// The first printer in the 1601 list is taken to be this one, and its id is then used to
		// read its port.
		run.post("/manager/outputdevice/printer!save.action", "printer.name", "Front", "printer.port", "9100");
		JsonArray printers = h("1601").getAsJsonArray();
		assertEquals("Front", printers.get(0).getAsJsonObject().get("name").getAsString());
		String printer = printers.get(0).getAsJsonObject().get("id").getAsString();
		assertEquals("9100", h("1602", "printerId", q(printer)).getAsJsonObject().get("port").getAsString());

		// The QR code comes back as PNG bytes; characters 1 to 3 are the letters PNG.
		String png = run.post("/eatery/mobile/CashRegisterServlet?m=2202", "urlPath", q("http://pay.example/b/1"));
		assertTrue(png.substring(1, 4).equals("PNG"));
		assertTrue(refused("2202", "urlPath", q("")).contains("支付路径为空"));
	}

	@Test
	public void kitchenPickUpCardIsReadAtThePalm() throws Exception {
		String waiter = login(run);
		String orderId = open(seats[6], 2, waiter).get("id").getAsString();
		send(orderId, waiter, "pad-line-7", 2);
		// The first pick-up bill of the order, for the two portions sent just before.
		String bill = h("1204", "orderId", q(orderId)).getAsJsonArray().get(0).getAsJsonObject().get("id")
				.getAsString();
		// Code 1207 ties the card C1 to the bill; isForce false.
		assertTrue(h("1207", "instanceGetBillId", q(bill), "cardNo", q("C1"), "isForce", "false").getAsJsonObject()
				.get("success").getAsBoolean());
		// the runner's card moves its bill on
		assertEquals(2, h("1209", "cardNo", q("C1"), "status", "2").getAsJsonObject().getAsJsonObject(
				"instanceGetBill").get("status").getAsInt());
		// Palm K1 does action 3, which the bill's operation list shows as its last entry
		// afterwards.
		run.post("/manager/setting/kitchenPalm!save.action", "kitchenPalm.code", "K1", "kitchenPalm.action", "3");

		// Answers status 200 with the dish, its number and the seat name, T7 for seats[6]; an
		// unknown card or palm gets 403 with the code in front of the message.
		assertEquals("200|Fish 2 T7", run.post("/eatery/IdCardServlet", "code", "K1", "card", "C1").trim());
		assertEquals("403|C9MULTI_000575", run.post("/eatery/IdCardServlet", "code", "K1", "card", "C9"));
		assertEquals("403|K9MULTI_000576", run.post("/eatery/IdCardServlet", "code", "K9", "card", "C1"));
		JsonArray ops = h("1210", "instanceGetBillId", q(bill)).getAsJsonArray();
		assertEquals(3, ops.get(ops.size() - 1).getAsJsonObject().get("action").getAsInt());

		// the pass's screen: a second dish's bill among the open ones, handed out by hand, in the runner's list
		send(orderId, waiter, "pad-line-7b", 1);
		String second = null;
		// Keeps the last record's id, so the bill of the dish just sent must come last among the
		// open bills.
		for (JsonElement open : h("1205", "pantryPointId", "null", "time", "0", "pageNum", "1", "pageSize", "10")
				.getAsJsonObject().getAsJsonArray("records")) {
			second = open.getAsJsonObject().get("id").getAsString();
		}
		assertFalse(bill.equals(second));
		// The user id goes in the query string through code, not as a form parameter.
		assertTrue(call(run, "1208&uId=" + waiter, "instanceGetBillId", q(second), "isForce", "false")
				.getAsJsonObject().get("success").getAsBoolean());
		assertEquals(second, h("1206", "pantryPointId", "null", "keyword", "null", "pageNum", "1", "pageSize", "10",
				"opUserId", q(waiter)).getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("id")
				.getAsString());

		// the passes the back office set up
		run.post("/manager/setting/printPlan!savePad.action", "pantry.name", "Pastry", "pantry.charCount", "32",
				"pantry.printerIp", "127.0.0.5", "pantry.isAutoPrint", "1", "pantry.isCut", "1", "pantry.printNum", "1");
		// The pass saved just before must be the first one that 1203 lists.
		assertEquals("Pastry", h("1203").getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());

		// the pass's messages: the urged table, then nothing newer than what the screen has
		h("1004", "orderId", q(orderId), "operatorId", q(waiter));
		JsonObject messages = null;
		// Up to 50 tries 100 ms apart until the urge reaches the pass's messages.
		for (int i = 0; i < 50 && (messages == null || messages.getAsJsonArray("kitchenMessages").size() == 0); i++) {
			Thread.sleep(100);
			messages = h("1212", "pantryPointId", "null", "lastMsgVersion", "0").getAsJsonObject();
		}
		JsonObject urged = messages.getAsJsonArray("kitchenMessages").get(0).getAsJsonObject();
		assertEquals("T7 整单催菜", urged.get("seatName").getAsString() + " " + urged.get("message").getAsString());
		// Asking again with the msgVersion just received gives nothing newer.
		assertEquals(0, h("1212", "pantryPointId", "null", "lastMsgVersion", messages.get("msgVersion").toString())
				.getAsJsonObject().getAsJsonArray("kitchenMessages").size());
	}

	@Test
	public void setMealOfTheBackOfficeIsAdded() throws Exception {
		// A set meal at 38 with one required part, the dish Fish.
		String meal = id(run.post("/manager/book/menu!save.action", "menu.name", "Combo", "menu.code", "S1",
				"menu.kindMenuId", kindMenu, "menu.price", "38", "menu.account", "份", "menu.buyAccount", "份",
				"menu.isInclude", "1", "suitMenuProp.childCount", "1", "menu.isTwoAccount", "0", "menu.isRatio", "1",
				"menu.isGive", "0", "menu.isSelf", "0", "menu.isChangePrice", "0", "menu.isPrint", "1",
				"menu.isBackAuth", "0", "menu.isReserve", "0"), "menu");
		run.post("/manager/book/suitMenuDetail!save.action", "suitMenuDetail.suitMenuId", meal,
				"suitMenuDetail.detailMenuId", menu, "suitMenuDetail.num", "1", "suitMenuDetail.isChange", "0",
				"suitMenuDetail.isRequired", "1");
		String waiter = login(run);
		String orderId = open(seats[7], 2, waiter).get("id").getAsString();

		JsonObject set = h("1701", "orderId", q(orderId), "suitMenuId", q(meal), "buyNum", "1", "taste", q(""),
				"isGive", "false", "isLimit", "false", "workerId", q(waiter), "operatorId", q(waiter))
				.getAsJsonObject();
		// Adding one set at 38 gives a fee of 38.
		assertEquals(38.0, set.get("fee").getAsDouble(), 0.001);
		assertEquals("Combo", set.get("name").getAsString());
		assertEquals(orderId, set.get("orderId").getAsString());

		// Renaming it and setting 2 at 30 gives a fee of 2 times 30, that is 60.
		JsonObject renamed = h("1702", "suitInstanceId", set.get("id").toString(), "name", q("Lunch"), "buyNum", "2",
				"price", "30", "taste", q(""), "memo", q(""), "isLimit", "false", "workerId", q(waiter), "operatorId",
				q(waiter)).getAsJsonObject();
		assertEquals("Lunch", renamed.get("name").getAsString());
		assertEquals(60.0, renamed.get("fee").getAsDouble(), 0.001);
		// the web POS sends the order; the required dish of the set is a child line of it
		run.post("/eatery/order!ConfirmOrder.action", "orderId", orderId, "operatorId", waiter);
		JsonObject child = null;
		// The child line is told apart by having a parentId; with several, the last one is kept.
		for (JsonElement line : h("1303", "orderId", q(orderId)).getAsJsonArray()) {
			if (line.getAsJsonObject().has("parentId")) {
				child = line.getAsJsonObject();
			}
		}
		assertEquals(set.get("id").getAsString(), child.get("parentId").getAsString());
		assertEquals("TRUE", h("1703", "instanceId", child.get("id").toString(), "number", "1", "buyNumber", "1",
				"opUserId", q(waiter)).getAsString());
		for (JsonElement line : h("1303", "orderId", q(orderId)).getAsJsonArray()) {
			if (line.getAsJsonObject().has("parentId")) {
				// After 1703 answers TRUE each child line has status 3.
				assertEquals(3, line.getAsJsonObject().get("status").getAsInt());
			}
		}
	}

	@Test
	public void discountPlanOfTheBackOfficeLowersTheBill() throws Exception {
		String waiter = login(run);
		// A plan at 90 for the waiter only, with no member price and not tied to kinds.
		run.post("/manager/setting/discountPlan!save.action", "discountPlan.name", "Ninety",
				"discountPlan.isMemberPrice", "0", "discountPlan.ratio", "90", "discountPlanEditVO.isKind", "0",
				"discountPlanEditVO.isUser", "1", "editUserIds", waiter);
		String plan = null;
		// The save does not answer the plan, so its id is found by name in the listing.
		for (JsonElement found : ManagerWebTest.json(run.post("/manager/setting/discountPlan!list.action"))
				.getAsJsonArray("discountPlans")) {
			if ("Ninety".equals(found.getAsJsonObject().get("name").getAsString())) {
				plan = found.getAsJsonObject().get("id").getAsString();
			}
		}
		JsonObject order = open(seats[8], 2, waiter);
		send(order.get("id").getAsString(), waiter, "pad-line-9", 2);
		String totalPayId = order.get("totalpayId").getAsString();

		assertEquals("TRUE", h("1504", "totalPayId", q(totalPayId), "discountPlanId", q(plan), "isForce", "false",
				"agioReason", q("regular"), "operatorId", q(waiter)).getAsString());
		JsonObject bill = h("1501", "totalPayId", q(totalPayId)).getAsJsonObject();
		assertEquals(40.0, bill.get("originAmount").getAsDouble(), 0.001);
		// 40 at 90 gives 36.
		assertEquals(36.0, bill.get("finalAmount").getAsDouble(), 0.001);
		// a dish's own discount needs its right (extra action 0002) as much as the bill's
		String line = h("1303", "orderId", order.get("id").toString()).getAsJsonArray().get(0).getAsJsonObject()
				.get("id").toString();
		assertTrue(refused("1503", "totalPayId", q(totalPayId), "instanceIds", "[" + line + "]", "ratio", "50",
				"isForce", "false", "agioReason", q("regular"), "operatorId", q(waiter)).contains("MULTI_000971"));
		// a cashier given the lowest ratios 80 and, forced, 85 in the back office grants them and no less
		run.post("/manager/platform/employee!save.action", "employee.name", "Cashier", "user.username", "cashier80",
				"user.pwd", "1", "roleId", "0", "extraActionIds", "0002|80", "extraActionIds", "0003|85");
		String cashier = h("1401", "username", q("cashier80"), "password", q("1")).getAsJsonObject()
				.getAsJsonObject("user").get("id").getAsString();
		// 70 is below the cashier's 80, so it is refused, while 80 is accepted: 40 at 80 gives 32.
		assertTrue(refused("1503", "totalPayId", q(totalPayId), "instanceIds", "[" + line + "]", "ratio", "70",
				"isForce", "false", "agioReason", q("regular"), "operatorId", q(cashier)).contains("MULTI_000971"));
		assertEquals("TRUE", h("1503", "totalPayId", q(totalPayId), "instanceIds", "[" + line + "]", "ratio", "80",
				"isForce", "false", "agioReason", q("regular"), "operatorId", q(cashier)).getAsString());
		assertEquals(32.0, h("1501", "totalPayId", q(totalPayId)).getAsJsonObject().get("finalAmount").getAsDouble(),
				0.001);
		assertTrue(refused("1502", "totalPayId", q(totalPayId), "ratio", "80", "isForce", "true", "agioReason",
				q("friend"), "operatorId", q(cashier)).contains("MULTI_000968"));
		assertEquals("TRUE", h("1502", "totalPayId", q(totalPayId), "ratio", "85", "isForce", "true", "agioReason",
				q("friend"), "operatorId", q(cashier)).getAsString());
		// The forced 85 gives 40 at 85, that is 34, not 32 at 85, so the bill ratio is applied to
		// the amount before the dish's own discount.
		assertEquals(34.0, h("1501", "totalPayId", q(totalPayId)).getAsJsonObject().get("finalAmount").getAsDouble(),
				0.001);
	}

	@Test
	public void soldOutDishOfTheFrontDeskIsListed() throws Exception {
		IMenuBalanceService soldOut = remote(run, IMenuBalanceService.class, "menuBalanceService");
		// Sets Fish's remaining amount to 0, which lists it as sold out until the finally block
		// clears it.
		String balance = soldOut.saveOrUpdate(menu, 0.0, (short) 1).getId();
		try {
			JsonArray listed = h("1801").getAsJsonArray();
			assertEquals(1, listed.size());
			assertEquals(menu, listed.get(0).getAsJsonObject().get("menuId").getAsString());
			// the waiters' handhelds see it by name
			assertEquals("Fish", remote(run, IPdaService.class, "pdaService").getBalanceMenu()[0].getMenuName());
			// the front desk finds it by its name
			assertEquals(menu, soldOut.query("shop", "Fis", 0, 20)[0].getMenuId());
			assertEquals(1, soldOut.count("shop"));
			// a send with it saves the other dish and answers the sold-out one
			String soup = id(run.post("/manager/book/menu!save.action", "menu.name", "Soup", "menu.code", "M9",
					"menu.kindMenuId", kindMenu, "menu.price", "8", "menu.isTwoAccount", "0"), "menu");
			String waiter = login(run);
			String orderId = h("1002", "order", "{\"peopleCount\":1}", "bookType", "1", "operatorId", q(waiter))
					.getAsJsonObject().get("id").getAsString();
			JsonObject sent = h("2103", "offlineDeviceId", q("pad1"), "orderId", q(orderId), "opUserId", q(waiter),
					"isWait", "false", "instances", "[{\"id\":\"out-1\",\"menuId\":" + q(menu) + ",\"kind\":1,\"num\":1,"
							+ "\"accountNum\":1},{\"id\":\"soup-1\",\"menuId\":" + q(soup) + ",\"kind\":1,\"num\":2,"
							+ "\"accountNum\":2}]").getAsJsonObject();
			assertEquals("[\"soup-1\"]", sent.get("successInstanceIds").toString());
			assertEquals("[\"Fish发送失败,失败原因:Fish菜品剩余数量不够，操作失败！\"]", sent.get("errorMsgs").toString());
			JsonArray lines = h("1303", "orderId", q(orderId)).getAsJsonArray();
			assertEquals(1, lines.size());
			// Only the soup is saved: 2 at 8 gives 16.
			assertEquals(16.0, lines.get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);
		} finally {
			soldOut.clear(new String[] { balance });
		}
		// After clearing, nothing is listed as sold out.
		assertEquals(0, h("1801").getAsJsonArray().size());
	}

	@Test
	public void memberCardOfTheBackOfficePaysTheBill() throws Exception {
		// A card kind with mode 3 and ratio 90; the card below starts with 100 prepaid and
		// password 1.
		run.post("/manager/card/kindCard!save.action", "kindCard.name", "Gold", "kindCard.mode", "3",
				"kindCard.ratio", "90", "kindCard.pledge", "0", "kindCard.isApply", "0");
		String kind = ManagerWebTest.json(run.post("/manager/card/kindCard!list.action")).getAsJsonArray("kindCards")
				.get(0).getAsJsonObject().get("id").getAsString();
		String card = id(run.post("/manager/card/card!save.action", "card.code", "H001", "card.innerCode", "H001",
				"card.kindCardId", kind, "card.status", "0", "card.getStatus", "0", "card.pwd", "1", "card.pay", "0",
				"card.preFee", "100", "card.payAmount", "0", "card.degree", "0"), "card");
		run.post("/manager/card/activate!activate.action", "id", card, "customer.name", "Ann", "customer.mobile",
				"13900000005", "realPay", "0");
		String waiter = login(run);
		JsonObject order = open(seats[9], 2, waiter);
		send(order.get("id").getAsString(), waiter, "pad-line-10", 2);
		String totalPayId = order.get("totalpayId").getAsString();
		// the card's kind lowers the bill
		run.post("/eatery/mobile/CashRegisterServlet?m=1505", "totalPayId", q(totalPayId), "cardDetail",
				"{\"card\":{\"id\":" + q(card) + "}}", "cardEntityId", q("0"), "operatorId", q(waiter));
		// The card's kind takes the bill from 40 to 36.
		assertEquals(36.0, h("1501", "totalPayId", q(totalPayId)).getAsJsonObject().get("finalAmount").getAsDouble(),
				0.001);
		assertEquals("H001", h("1302", "totalPayId", q(totalPayId)).getAsJsonObject().get("card").getAsString());
		// and is taken off the bill again
		run.post("/eatery/mobile/CashRegisterServlet?m=1506", "totalPayId", q(totalPayId));
		// Removing the card leaves an empty card text on the bill.
		assertEquals("", h("1302", "totalPayId", q(totalPayId)).getAsJsonObject().get("card").getAsString());

		// cardPwd is the card's password that the local card checks
		JsonObject paid = h("5001", "kindPayId", q("1"), "cardEntityId", q("0"), "cardId", q(card), "cardPwd", q("1"),
				"payFee", "40", "charge", "0", "totalPayId", q(totalPayId), "opUserId", q(waiter), "operatorName",
				q(waiter)).getAsJsonObject();
		// Code 1 means the card paid 40, so its balance drops from 100 to 60.
		assertEquals(1, paid.get("code").getAsInt());
		assertEquals(60.0, ManagerWebTest.json(run.post("/manager/card/card!find.action", "id", card))
				.getAsJsonObject("card").get("balance").getAsDouble(), 0.001);
		// a wrong password: refused with its reason, the card as it was
		JsonObject wrong = h("5001", "kindPayId", q("1"), "cardEntityId", q("0"), "cardId", q(card), "cardPwd", q("2"),
				"payFee", "10", "charge", "0", "totalPayId", q(totalPayId), "opUserId", q(waiter), "operatorName",
				q(waiter)).getAsJsonObject();
		// Code 0 with the message key means it was refused; the balance stays at 60.
		assertEquals(0, wrong.get("code").getAsInt());
		assertEquals("MULTI_000838", wrong.get("message").getAsString());
		assertEquals(60.0, ManagerWebTest.json(run.post("/manager/card/card!find.action", "id", card))
				.getAsJsonObject("card").get("balance").getAsDouble(), 0.001);
		// and no pay of it stays on the bill
		assertEquals(1, h("1509", "totalPayId", q(totalPayId)).getAsJsonArray().size());
	}

	@Test
	public void onlinePaymentBillOfTheNetPaySetting() throws Exception {
		// An unknown bill is answered with JSON null.
		assertTrue(h("2201", "totalPayId", q("none")).isJsonNull());
		run.post("/manager/setting/netPaySet!save.action", "taobaoAccount", "tb01", "accountType", "1",
				"onlinePayEnable", "1", "onlinePayRatio", "100", "onlinePayRatioMode", "0");
		String waiter = login(run);
		JsonObject order = open(seats[10], 2, waiter);
		send(order.get("id").getAsString(), waiter, "pad-line-11", 2);
		String totalPayId = order.get("totalpayId").getAsString();

		JsonObject bill = h("2201", "totalPayId", q(totalPayId)).getAsJsonObject();
		assertEquals(40.0, bill.getAsJsonObject("serviceBill").get("agioAmount").getAsDouble(), 0.001);
		// the address of the account type 1: from its first "u" in Base64
		String url = bill.get("urlPath").getAsString();
		// What follows the question mark is decoded with the MIME decoder, which skips line breaks
		// in the text.
		assertTrue(url.startsWith("http://127.0.0.1/netpay?"));
		assertTrue(new String(Base64.getMimeDecoder().decode(url.substring(url.indexOf('?') + 1)), "UTF-8")
				.startsWith("u=tb01&fee=40.0&bill=" + totalPayId + "&shop="));
	}

	@Test
	public void handheldMenuIsBrowsedPageByPage() throws Exception {
		// Three dishes named Page1 to Page3, the only ones whose names start with Page.
		for (int i = 1; i <= 3; i++) {
			run.post("/manager/book/menu!save.action", "menu.name", "Page" + i, "menu.code", "P" + i, "menu.kindMenuId",
					kindMenu, "menu.price", "5", "menu.isTwoAccount", "0");
		}
		IBookService book = remote(run, IBookService.class, "bookService");
		ShowMenuParams byName = new ShowMenuParams();
		byName.setNameOrSpec("Page");
		assertEquals(3, book.queryPageCount(byName));
		// Pages are numbered from 1 here: page 1 of size 2 holds two dishes, and page 2 holds the
		// third.
		assertEquals(2, book.queryPage(byName, 1, 2).size());
		// the second page of two starts after the first two dishes
		List<ShowMenuVO> second = book.queryPage(byName, 2, 2);
		assertEquals(1, second.size());
		assertEquals("Page3", second.get(0).getName());
	}
}
