/*
 * Seeds a shop through HandheldWebTest, then in start places one bill at the handheld API, pays it
 * with two pay kinds and settles it. The tests check the back office's report pages, JSON grids,
 * Excel exports, pie charts and signed report-app servlets against that bill. cardData and rawData
 * build card and stock data lazily and memoise it in static fields, so whichever test needs it
 * first creates it and later tests reuse it. All tests share one server, and servlet and param
 * wrap the signed servlet calls. Report rows are matched as exact HTML fragments, so column order
 * and number formatting matter.
 */
package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.utils.KeyUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's goods, area, payment and card reports on a day's bills that a waiter made and
 * settled at the handheld: table T1, two "Fish" (kind "Hot") at 20, paid 30 in cash and 10 on credit (a sign
 * bill).
 */
public class SalesCardAndStockReportWebTest {

	/**
	 * One server for the whole class; every helper posts through it.
	 */
	private static WebServerRun run;

	/**
	 * Ids from HandheldWebTest.seedShop. The tests use [0] as the seat of table T1, [1] as the
	 * dish kind Hot and [2] as the dish Fish, which is how the report rows show them.
	 */
	private static String[] shop;

	/**
	 * The shop's entity id as answered by the r001001 action. servlet sends it, together with a
	 * sign made from it, on every signed call.
	 */
	private static String entityId;

	/**
	 * The id returned by HandheldWebTest.login, used as the operator on the order and payments.
	 * The waiter reports show it beside the name admin.
	 */
	private static String waiter;

	/**
	 * Today as year-month-day (%tF), used as both ends of every date range because the bill is
	 * made today in start.
	 */
	private static final String TODAY = String.format("%tF", new Date());

	/**
	 * Name/value pairs for a one-day range, passed as the varargs of run.post.
	 */
	private static final String[] RANGE = { "startDate", TODAY, "endDate", TODAY };

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		shop = HandheldWebTest.seedShop(run, 1);
		waiter = HandheldWebTest.login(run);
		// Opens an order on seat shop[0] for 2 people. Its id and totalpayId feed the later calls
		// on the same bill.
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(shop[0]) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
		String totalPayId = order.get("totalpayId").getAsString();
		// One line of two Fish of menu shop[2]. At 20 each this makes the 40 that the reports
		// expect (2 × 20 = 40).
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order.get("id").getAsString()), "opUserId",
				q(waiter), "isWait", "false", "instances", "[{\"id\":\"line-1\",\"menuId\":" + q(shop[2])
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":2,\"accountNum\":2}]");
		// A sign-bill pay kind named Credit. Its id is read as the first entry of listSignBill.
		run.post("/manager/setting/kindPay!save.action", "kindPay.name", "Credit", "kindPay.kind", "2",
				"kindPay.isSignBill", "1", "isExtra", "0");
		String credit = ManagerWebTest.json(run.post("/manager/setting/kindPay!listSignBill.action")).getAsJsonArray("kindPays")
				.get(0).getAsJsonObject().get("id").getAsString();
		// 30 with pay kind "1" plus 10 with Credit makes the 40 of the bill. r003004 later shows
		// the 30 under kind 1, and the 10 is the sign bill that unpaidSignBills finds.
		call(run, "1508", "kindPayId", q("1"), "payFee", "30", "charge", "0", "totalPayId", q(totalPayId), "operator",
				q(waiter), "OpUserId", q(waiter));
		call(run, "1508", "kindPayId", q(credit), "payFee", "10", "charge", "0", "totalPayId", q(totalPayId),
				"operator", q(waiter), "OpUserId", q(waiter));
		// Sent after both payments on the same totalPayId with no invoice amount. The reports
		// below read the bill as settled.
		call(run, "1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter));
		// The entity id comes from the day report covering 00:00 to 23:59. It must be set before
		// servlet can sign anything.
		entityId = ManagerWebTest.json(run.post("/manager/newreport/r001001.action", "date", TODAY, "startH", "00",
				"startM", "00", "endH", "23", "endM", "59")).get("entityId").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Guards against start having failed before the server was assigned.
		if (run != null) {
			run.stop();
		}
	}

	/** The data of a report servlet's answer, signed as the report app signs. */
	private static JsonArray servlet(String name, String... namesAndValues) throws Exception {
		// Puts entityId and sign in front of the caller's pairs, so n given strings become n + 4.
		// For example, ("method", q("list")) becomes 6 entries.
		String[] all = new String[namesAndValues.length + 4];
		all[0] = "entityId";
		all[1] = q(entityId);
		all[2] = "sign";
		all[3] = q(KeyUtils.generatorKey(entityId));
		System.arraycopy(namesAndValues, 0, all, 4, namesAndValues.length);
		JsonObject reply = ManagerWebTest.json(run.post("/manager/" + name, all));
		// Fails and shows the whole reply unless code is 1. data holds the rows as JSON text,
		// which is parsed a second time into an array.
		assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
		return JsonParser.parseString(reply.get("data").getAsString()).getAsJsonArray();
	}

	@Test
	public void goodsSalesByKindAndDishWithItsPieChart() throws Exception {
		// The input form defaults its start date to today.
		assertTrue(run.post("/manager/report/r003001Input.action").contains("name=\"startDate\" value=\"" + TODAY));
		String page = run.post("/manager/report/r003001.action", RANGE);
		// Without a kind filter the page has a row per dish kind (Hot: 2.0 sold for 40.0), a total
		// row with the same figures, and a row for Fish.
		assertTrue(page, page.contains("<td>" + shop[1] + "</td><td>Hot</td><td>2.0</td><td>40.0</td>"));
		assertTrue(page, page.contains("<td>合计</td><td>2.0</td><td>40.0</td>"));
		assertTrue(page, page.contains("<td>" + shop[2] + "</td><td>Fish</td><td>2.0</td><td>40.0</td>"));
		// one kind down: the dishes of "Hot", then the lines of "Fish"
		page = run.post("/manager/report/r003001.action", "startDate", TODAY, "endDate", TODAY, "kindId", shop[1],
				"menuId", shop[2]);
		assertTrue(page, page.contains("<td>" + shop[1] + "</td><td>Hot</td></tr>"));
		// Drilled down to Fish, the line shows price 20.0, count 2.0 and fee 40.0 = 2 × 20.
		assertTrue(page, page.contains("<td>Fish</td><td></td><td></td><td>20.0</td><td>2.0</td><td>40.0</td>"));

		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r003001.action", RANGE));
		assertEquals(40.0, grid.getAsJsonArray("r003001Menus").get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);
		String xls = run.post("/manager/report/r003001!exportExcel.action", RANGE);
		// The export is XML spreadsheet text, and Fish is followed by its count 2 in a Number
		// cell.
		assertTrue(xls, xls.contains("<Data ss:Type=\"String\">Fish</Data></Cell><Cell><Data ss:Type=\"Number\">2</Data>"));
		// The chart answer is read as text. The first byte of the PNG signature is not text and
		// shows as the replacement character, followed by the letters PNG.
		assertTrue(run.post("/manager/chart/r003001Chart!pieChart.action", RANGE).startsWith("\ufffdPNG"));
		// Only the header of the detail table is checked.
		assertTrue(run.post("/manager/report/r003001SuitMenuDetail.action", "startDate", TODAY, "endDate", TODAY,
				"suitMenuId", shop[2]).contains("<th>name</th><th>num</th><th>fee</th>"));
		JsonArray menus = servlet("R003001Servlet", "method", q("listMenu"), "startDate", q(TODAY), "endDate", q(TODAY),
				"kindId", q("0"));
		// The first listMenu row for kindId "0" has num 2.0.
		assertEquals(2.0, menus.get(0).getAsJsonObject().get("num").getAsDouble(), 0.001);
	}

	@Test
	public void salesByAreaThenSeatThenOrder() throws Exception {
		assertTrue(run.post("/manager/report/r003003Input.action").contains("action=\"r003003.action\""));
		String page = run.post("/manager/report/r003003.action", RANGE);
		// The area row for Hall shows 2 people, which the grid's peopleCount confirms below, and
		// 40.0 twice.
		assertTrue(page, page.contains("<td>Hall</td><td>1.0</td><td>2</td><td>40.0</td><td>40.0</td>"));
		// The area id is cut out of the list's JSON text with a regex. (?s) lets .* span lines,
		// and the greedy leading .* makes the match the last "id" of hex digits in the answer.
		String areaId = run.post("/manager/area/area!list.action").replaceAll("(?s).*\"id\":\"([0-9a-f]+)\".*", "$1");
		// Drills down from area to seat rows, where T1 shows under its seat id, and then from the
		// seat to its order rows.
		page = run.post("/manager/report/r003003.action", "startDate", TODAY, "endDate", TODAY, "areaId", areaId);
		assertTrue(page, page.contains("<td>" + shop[0] + "</td><td>T1</td><td>1</td><td>2</td><td>40.0</td>"));
		page = run.post("/manager/report/r003003.action", "startDate", TODAY, "endDate", TODAY, "areaId", areaId,
				"seatId", shop[0]);
		assertTrue(page, page.contains("</td><td>2</td><td>40.0</td><td>40.0</td></tr>"));
		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r003003.action", RANGE));
		assertEquals(2, grid.getAsJsonArray("areas").get(0).getAsJsonObject().get("peopleCount").getAsInt());
		assertTrue(run.post("/manager/report/r003003!exportExcel.action", RANGE).contains(">Hall</Data>"));
		assertTrue(run.post("/manager/chart/r003003Chart!pieChart.action", RANGE).startsWith("\ufffdPNG"));
		// listSeat for that area yields T1 first.
		assertEquals("T1", servlet("R003003Servlet", "method", q("listSeat"), "startDate", q(TODAY), "endDate", q(TODAY),
				"areaId", q(areaId)).get(0).getAsJsonObject().get("seatName").getAsString());
	}

	@Test
	public void paymentsOfAPayKind() throws Exception {
		String page = run.post("/manager/report/r003004.action", "startDate", TODAY, "endDate", TODAY, "kindPayId", "1");
		// Filtered to pay kind 1, today's row shows the 30 paid with it.
		assertTrue(page, page.contains("<td>" + TODAY + "</td><td>30.0</td>"));
		page = run.post("/manager/report/r003004.action", "startDate", TODAY, "endDate", TODAY, "kindPayId", "2");
		// Pay kind 2 has no row for today.
		assertTrue(page, !page.contains("<td>" + TODAY + "</td>"));
		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r003004.action", RANGE));
		// The unfiltered grid's first row is 40.0, which matches 30 + 10.
		assertEquals(40.0, grid.getAsJsonArray("r003004s").get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);
		assertTrue(run.post("/manager/report/r003004!exportExcel.action", RANGE).contains("<Data ss:Type=\"Number\">40</Data>"));
		assertEquals(30.0, servlet("R003004Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY),
				"kindPayId", q("1"))
				.get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);
	}

	@Test
	public void dishSalesSummary() throws Exception {
		assertTrue(run.post("/manager/report/r003006Input.action").contains("action=\"r003006.action\""));
		String page = run.post("/manager/report/r003006.action", RANGE);
		// One row per dish, with its kind, count and fee.
		assertTrue(page, page.contains("<td>Fish</td><td>Hot</td><td>2.0</td><td>40.0</td>"));
		assertTrue(run.post("/manager/report/r003006!exportExcel.action", RANGE).contains(">Hot</Data>"));
		assertEquals("Fish", servlet("R003006Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY))
				.get(0).getAsJsonObject().get("menuName").getAsString());
	}

	@Test
	public void salesByWaiterAndTheDishesOfOne() throws Exception {
		assertTrue(run.post("/manager/report/r003002Input.action").contains("name=\"userType\""));
		String page = run.post("/manager/report/r003002.action", RANGE);
		// A row per user: the waiter id, the name admin, 2.0 dishes and 40.0.
		assertTrue(page, page.contains("<td>" + waiter + "</td><td>admin</td><td>2.0</td><td>40.0</td>"));
		page = run.post("/manager/report/r003002!listDetail.action", "startDate", TODAY, "endDate", TODAY, "userId", waiter);
		// listDetail for that user lists the dishes behind its row.
		assertTrue(page, page.contains("<td>Fish</td><td>2.0</td><td>40.0</td>"));
		// another kind of dish: nothing sold
		page = run.post("/manager/report/r003002.action", "startDate", TODAY, "endDate", TODAY, "menuKindId", "none");
		assertTrue(page, !page.contains("<td>" + waiter + "</td>"));
		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r003002.action", RANGE));
		assertEquals(40.0, grid.getAsJsonArray("r003002s").get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);
		assertTrue(run.post("/manager/report/r003002!exportExcel.action", RANGE).contains(">admin</Data>"));
		// userType 1 together with menuKindId shop[1] (Hot) gives a first row with num 2.0.
		assertEquals(2.0, servlet("R003002Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY),
				"userType", q("1"), "menuKindId", q(shop[1])).get(0).getAsJsonObject().get("num").getAsDouble(), 0.001);
	}

	@Test
	public void dishKindsInATimeOfDay() throws Exception {
		assertTrue(run.post("/manager/report/r003005Input.action").contains("name=\"kindMenuId\""));
		// Index 9, 11 and 13 hold the values of startM, endH and endM, which the lines below
		// overwrite.
		String[] day = { "startDate", TODAY, "endDate", TODAY, "kindMenuId", shop[1], "startH", "0", "startM", "0",
				"endH", "23", "endM", "59" };
		String page = run.post("/manager/report/r003005.action", day);
		assertTrue(page, page.contains("<td>Hot</td><td>Fish</td><td>2.0</td><td>40.0</td>"));
		assertTrue(run.post("/manager/report/r003005!exportExcel.action", day).contains(">Fish</Data>"));
		// the window of the first minute of the day: nothing
		day[9] = "0";
		// Index 9 (startM) is already 0. Setting endH and endM to 0 gives a window of 00:00 to
		// 00:00, so the bill made during the run falls outside it.
		day[11] = "0";
		day[13] = "0";
		assertTrue(!run.post("/manager/report/r003005.action", day).contains("<td>Fish</td>"));
	}

	/** Card kind "Gold", card C001 of "Li" topped up with 200 and given 50 points: made once. */
	private static synchronized String[] cardData() throws Exception {
		// Memoised in cardData: the first caller builds the data and later callers, in any test,
		// get the same kind and card ids. synchronized stops two callers from building it twice.
		if (cardData != null) {
			return cardData;
		}
		run.post("/manager/card/kindCard!save.action", "kindCard.name", "Gold", "kindCard.mode", "3", "kindCard.ratio",
				"90", "kindCard.pledge", "0", "kindCard.isApply", "0");
		// The id of Gold is read as the first card kind in the list.
		String kind = ManagerWebTest.json(run.post("/manager/card/kindCard!list.action")).getAsJsonArray("kindCards")
				.get(0).getAsJsonObject().get("id").getAsString();
		// The save answer carries the new card, whose id is used for activation, the top-up and
		// the points.
		String card = ManagerWebTest.json(run.post("/manager/card/card!save.action", "card.code", "C001",
				"card.innerCode", "C001", "card.kindCardId", kind, "card.status", "0", "card.getStatus", "0", "card.pwd",
				"1", "card.pay", "0", "card.preFee", "0", "card.degree", "0")).getAsJsonObject("card").get("id")
				.getAsString();
		// Activation attaches the customer Li, whom the detail reports show beside C001.
		run.post("/manager/card/activate!activate.action", "id", card, "customer.name", "Li", "customer.mobile",
				"13900000002", "realPay", "0");
		// A money flow of 200: the amount that the top-up and card reports total.
		run.post("/manager/card/charge!save.action", "moneyFlow.cardId", card, "moneyFlow.action", "1",
				"moneyFlow.pay", "200");
		// A degree flow of 50: the points that the r100007 and r100009 reports expect.
		run.post("/manager/card/giftDegree!save.action", "degreeFlow.cardId", card, "degreeFlow.action", "3",
				"degreeFlow.num", "50");
		// Stores {kind id, card id} in the memo and returns it in one step.
		return cardData = new String[] { kind, card };
	}

	/**
	 * Null until cardData first runs.
	 */
	private static String[] cardData;

	@Test
	public void cardTopUpsByOperatorAndTheCardsWithTheirOperations() throws Exception {
		String kind = cardData()[0];
		// The second call returns the memoised array, so nothing is built twice.
		String card = cardData()[1];

		assertTrue(run.post("/manager/report/r100001Input.action").contains("action=\"r100001.action\""));
		String page = run.post("/manager/report/r100001.action", RANGE);
		// The operator row: admin, 1 operation, 200.0.
		assertTrue(page, page.contains("<td>admin</td><td>1</td><td>200.0</td>"));
		// The greedy leading .* makes the regex take the cell between the last today's-date cell
		// and an admin cell. That cell is the operator id used by listDetail.
		String operator = page.replaceAll("(?s).*<td>" + TODAY + "</td><td>([^<]*)</td><td>admin</td>.*", "$1");
		page = run.post("/manager/report/r100001!listDetail.action", "operateDate", TODAY, "operatorId", operator);
		assertTrue(page, page.contains("<td>C001</td><td>Li</td><td>" + TODAY));
		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r100001.action", RANGE));
		assertEquals(200.0, grid.getAsJsonArray("rows").get(0).getAsJsonObject().get("pay").getAsDouble(), 0.001);
		assertTrue(run.post("/manager/report/r100001!exportExcel.action", RANGE).contains(">admin</Data>"));

		// the operations of one kind: the top-up (1); no card payment (2)
		page = run.post("/manager/report/r100003.action", "startDate", TODAY, "endDate", TODAY, "opkind", "1");
		assertTrue(page, page.contains("<td>admin</td><td>1</td><td>200.0</td>"));
		page = run.post("/manager/report/r100003.action", "startDate", TODAY, "endDate", TODAY, "opkind", "2");
		assertTrue(page, !page.contains("<td>admin</td>"));
		page = run.post("/manager/report/r100003!listDetail.action", "operateDate", TODAY, "operatorId", operator,
				"opkind", "1");
		assertTrue(page, page.contains("<td>C001</td><td>Li</td><td>" + TODAY));

		// A spell of C00 matches C001 within the Gold kind. The spell nobody matches no card, so
		// rows is empty.
		JsonObject cards = ManagerWebTest.json(run.post("/manager/report/r100Card.action", "kindId", kind, "spellValue",
				"C00"));
		assertEquals("Gold", cards.getAsJsonObject("params").get("kindName").getAsString());
		assertEquals(card, cards.getAsJsonArray("cards").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(0, ManagerWebTest.json(run.post("/manager/newreport/r100Card.action", "spellValue", "nobody"))
				.getAsJsonArray("rows").size());
		// the grid: the card, then the total of the cards
		grid = ManagerWebTest.json(run.post("/manager/newreport/r100Card.action", "kindId", kind));
		assertEquals(1, grid.getAsJsonArray("rows").size());
		assertEquals("C001", grid.getAsJsonArray("rows").get(0).getAsJsonObject().get("code").getAsString());
		assertEquals("合计", grid.getAsJsonObject("userData").get("code").getAsString());
		// The totals row sums the balance (200 from the top-up) and the degree (the 50 points).
		assertEquals(200.0, grid.getAsJsonObject("userData").get("balance").getAsDouble(), 0.001);
		assertEquals(50.0, grid.getAsJsonObject("userData").get("degree").getAsDouble(), 0.001);
		// The type 1 details end with the 200 top-up, so the last element is the one checked.
		JsonArray ops = ManagerWebTest.json(run.post("/manager/report/r100Card!listDetail.action", "cardId", card, "type",
				"1")).getAsJsonArray("details");
		assertEquals(200.0, ops.get(ops.size() - 1).getAsJsonObject().get("pay").getAsDouble(), 0.001);
	}

	@Test
	public void unpaidSignBills() throws Exception {
		// With memo ACME no sign bill matches. Without a memo, the one Credit payment of 10 is
		// still due.
		JsonObject report = ManagerWebTest.json(run.post("/manager/report/signBillNoDealReport.action", "startDate", TODAY,
				"endDate", TODAY, "memo", "ACME"));
		// The title is checked only for its start.
		assertTrue(report.toString(), report.getAsJsonObject("params").get("title").getAsString().startsWith("Shop"));
		assertEquals(0, report.getAsJsonArray("signBillPayVOs").size());
		report = ManagerWebTest.json(run.post("/manager/report/signBillNoDealReport.action", "startDate", TODAY, "endDate",
				TODAY));
		assertEquals(1, report.getAsJsonArray("signBillPayVOs").size());
		// the pay of 10 on credit
		JsonObject due = report.getAsJsonArray("signBillPayVOs").get(0).getAsJsonObject();
		assertEquals("Credit", due.get("kindPayName").getAsString());
		assertEquals(10.0, due.get("fee").getAsDouble(), 0.001);
	}

	@Test
	public void reportAppLoginsAndShopQueryAreSigned() throws Exception {
		// Gives the shop a known code, since the login servlet is called by shop code and its sign
		// is made from that code.
		run.executeOnDatabase("update SHOP set CODE = 'RP001'");
		// query_shop answers the same entityId as the day report did in start.
		JsonObject shop = ManagerWebTest.json(run.post("/manager/ReportLoginServlet", "method", q("query_shop"),
				"shopCode", q("RP001"), "sign", q(KeyUtils.generatorKey("RP001"))));
		assertEquals(shop.toString(), entityId, JsonParser.parseString(shop.get("data").getAsString()).getAsJsonObject()
				.get("entityId").getAsString());
		JsonObject login = ManagerWebTest.json(run.post("/manager/ReportLoginServlet", "method", q("login"), "shopCode",
				q("RP001"), "username", q("admin"), "password", q("secret"), "sign", q(KeyUtils.generatorKey("RP001"))));
		assertEquals(login.toString(), 1, login.get("code").getAsInt());
		// A login with the admin's credentials answers data that contains the waiter id.
		assertTrue(login.get("data").getAsString(), login.get("data").getAsString().contains(waiter));

		// A sign made from a different text is refused with the signature-check message.
		JsonObject wrongSign = ManagerWebTest.json(run.post("/manager/ReportLoginServlet", "method", q("login"),
				"shopCode", q("RP001"), "username", q("admin"), "password", q("secret"), "sign",
				q(KeyUtils.generatorKey("RP001admin"))));
		assertEquals("未通过签名验证，非法客户端访问!", wrongSign.get("message").getAsString());
		JsonObject cardLogin = ManagerWebTest.json(run.post("/manager/ReportLoginServlet", "method", q("card_login"),
				"shopCode", q("RP001"), "cardNo", q("none"), "sign", q(KeyUtils.generatorKey("RP001"))));
		// a shop's own back office (not the cloud's server) takes no card login
		assertEquals("暂不支持刷卡登陆业务.", cardLogin.get("message").getAsString());
	}

	/** A back-office raw action's JSON answer. */
	private static JsonObject raw(String action, String... namesAndValues) throws Exception {
		// Prefixes the action with /manager/raw/, posts the pairs and parses the JSON answer.
		return ManagerWebTest.json(run.post("/manager/raw/" + action, namesAndValues));
	}

	/** Raw kind "Flour", raw "Wheat" (kg) in warehouse "Store", an audited in-paper of 10 kg at 8: made once. */
	private static synchronized String[] rawData() throws Exception {
		// Memoised like cardData, so any stock test may run first.
		if (rawData != null) {
			return rawData;
		}
		raw("kindRaw!save.action", "kindRaw.name", "Flour", "kindRaw.parentId", "0");
		// The id of Flour is read as the first kind in listAll.
		String kind = raw("kindRaw!listAll.action").getAsJsonArray("kindRaws").get(0).getAsJsonObject().get("id")
				.getAsString();
		// The raw code is fetched from findCode for the kind inside the save call. Quantities in
		// kg come with their grams: 1000 g to 1 kg here, and later 0.5 with 500 and 0.2 with 200.
		raw("rawInfo!save.action", "rawInfo.kindRawId", kind, "rawInfo.name", "Wheat", "rawInfo.code",
				raw("rawInfo!findCode.action", "kindRawId", kind).get("code").getAsString(), "rawInfo.account", "kg",
				"rawInfo.weightAccount", "g", "rawInfo.priceMode", "1", "rawInfo.currPrice", "8.5",
				"rawInfo.buyConvertRatio", "1", "rawInfo.weightBuyConvertRatio", "1000", "rawInfo.baseStore", "100",
				"rawInfo.baseWeightStore", "100");
		String wheat = raw("rawInfo!list.action", "kindRawId", kind).getAsJsonArray("rawInfos").get(0).getAsJsonObject()
				.get("id").getAsString();
		raw("warehouse!save.action", "warehouse.name", "Store", "warehouse.isPoint", "0", "warehouse.isAllArea", "1");
		// The id of Store is read as the first warehouse listed with isPoint "-1".
		String store = raw("warehouse!list.action", "isPoint", "-1").getAsJsonArray("warehouses").get(0)
				.getAsJsonObject().get("id").getAsString();
		// An in-paper dated today at 08:00 into Store, with an empty source warehouse. The
		// answer's rawPaper gives the id, kind and code used below.
		JsonObject in = raw("rawPaper!save.action", "paperKind", "1", "opDate", TODAY + " 08:00", "rawPaper.name", "In",
				"rawPaper.status", "0", "rawPaper.warehouseId", store, "rawPaper.fromWarehouseId", "")
				.getAsJsonObject("rawPaper");
		String paper = in.get("id").getAsString();
		// One line of 10 kg of Wheat at 8, with a total of 80 = 10 × 8. The line's kind is copied
		// from the paper.
		raw("rawPaperDetailIn!save.action", "rawPaperDetail.paperId", paper, "rawPaperDetail.rawId", wheat,
				"rawPaperDetail.kind", in.get("kind").getAsString(), "rawPaperDetail.toWarehouseId", store,
				"rawPaperDetail.priceMode", "1", "rawPaperDetail.inputQuantity", "10", "rawPaperDetail.quantity", "10",
				"rawPaperDetail.price", "8", "rawPaperDetail.totalPrice", "80", "rawPaperDetail.inputAccount", "kg");
		// Commit comes before audit. After an audit with result 1, the stock reports show the 10
		// kg.
		raw("rawPaper!paperCommit.action", "rawPaper.id", paper);
		raw("paperAudit!audit.action", "paperAudit.paperId", paper, "paperAudit.result", "1");
		// {kind, wheat, store, paper code}. The code is matched in r004001's detail row.
		return rawData = new String[] { kind, wheat, store, in.get("code").getAsString() };
	}

	/**
	 * Null until rawData first runs.
	 */
	private static String[] rawData;

	@Test
	public void stockOfARawKindAfterAnAuditedInPaper() throws Exception {
		String kind = rawData()[0];
		String wheat = rawData()[1];
		String store = rawData()[2];

		assertTrue(run.post("/manager/report/r004004Input.action").contains("name=\"kindId\""));
		// Flour's stock row: 10.0 kg at 8.0 for 80.0, with the 8.0 taken from the in-paper rather
		// than the 8.5 saved with the raw.
		String page = run.post("/manager/report/r004004.action", "kindId", kind);
		// the price of the in-paper is the raw's current price now
		assertTrue(page, page.contains("<td>Wheat</td><td>Flour</td><td>kg</td><td>10.0</td><td>8.0</td><td>80.0</td>"));
		assertTrue(page, page.contains("R004004 Flour"));
		// kindId "0" also lists Wheat.
		assertTrue(run.post("/manager/report/r004004.action", "kindId", "0").contains("<td>Wheat</td>"));
		assertTrue(run.post("/manager/report/r004004!exportExcel.action", "kindId", kind).contains(">Wheat</Data>"));
		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r004004.action", "kindId", kind));
		// The grid is checked as text for the amount of 80.0.
		assertTrue(grid.toString(), grid.toString().contains("\"amount\":80.0"));

		assertTrue(run.post("/manager/report/r004003Input.action").contains("name=\"showZero\""));
		page = run.post("/manager/report/r004003.action", RANGE);
		// Wheat in Store for the day shows 10.0, 0.0 and 10.0. The servlet's inNum below confirms
		// the 10 that came in.
		assertTrue(page, page.contains("<td>Wheat</td><td>Store</td><td>kg</td><td>10.0</td><td>0.0</td><td>10.0</td>"));
		assertTrue(run.post("/manager/report/r004003!exportExcel.action", RANGE).contains(">Store</Data>"));
		assertEquals(10.0, servlet("R004003Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY),
				"warehouseId", q(store)).get(0).getAsJsonObject().get("inNum").getAsDouble(), 0.001);

		// the in-paper's line by supplier, by warehouse, by warehouse and kind; none of another paper kind
		assertTrue(run.post("/manager/report/r004001Input.action").contains("name=\"supplyId\""));
		// With opKind 1 the in-paper's line shows, with an empty supplier cell because none was
		// given. With opKind 5 Wheat is absent.
		page = run.post("/manager/report/r004001.action", "startDate", TODAY, "endDate", TODAY, "opKind", "1");
		assertTrue(page, page.contains("<td>Wheat</td><td></td><td>kg</td><td>10.0</td><td>80.0</td>"));
		assertTrue(!run.post("/manager/report/r004001.action", "startDate", TODAY, "endDate", TODAY, "opKind", "5")
				.contains("<td>Wheat</td>"));
		page = run.post("/manager/report/r004001!detailList.action", "startDate", TODAY, "endDate", TODAY, "rawId", wheat);
		// The detail row starts with the paper code, followed by the in-paper's date and time.
		assertTrue(page, page.contains(rawData()[3] + "</td><td>" + TODAY + " 08:00</td><td>Wheat</td>"));
		assertTrue(run.post("/manager/report/r004001!exportExcel.action", RANGE).contains(">Wheat</Data>"));
		// The same line grouped by warehouse, and then by warehouse and raw kind.
		page = run.post("/manager/report/r004002.action", "startDate", TODAY, "endDate", TODAY, "opKind", "0");
		assertTrue(page, page.contains("<td>Store</td><td>Wheat</td><td>kg</td><td>10.0</td><td>80.0</td>"));
		page = run.post("/manager/report/r004005.action", "startDate", TODAY, "endDate", TODAY, "opKind", "1");
		assertTrue(page, page.contains("<td>Store</td><td>Flour</td><td>Wheat</td><td>kg</td><td>10.0</td><td>80.0</td>"));
		assertEquals(80.0, servlet("R004005Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY),
				"opKind", "1").get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
	}

	@Test
	public void rawsTheSalesUsedByTheRecipesAndTheMonthOfAWarehouse() throws Exception {
		String wheat = rawData()[1];
		String store = rawData()[2];
		// "Fish" takes 0.5 kg of wheat: the two sold took 1 kg, at 8 a kg
		raw("menuRaw!save.action", "menuRaw.menuId", shop[2], "menuRaw.rawId", wheat, "menuRaw.warehouseId", store,
				"menuRaw.quantity", "0.5", "menuRaw.weightQuantity", "500");
		// and 0.2 kg more made "Spicy": none sold so
		String make = ManagerWebTest.json(run.post("/manager/book/make!save.action", "make.name", "Spicy", "make.code",
				"MK1")).getAsJsonObject("make").get("id").getAsString();
		raw("menuRaw!save.action", "menuRaw.menuId", shop[2], "menuRaw.rawId", wheat, "menuRaw.warehouseId", store,
				"menuRaw.makeId", make, "menuRaw.quantity", "0.2", "menuRaw.weightQuantity", "200");
		assertTrue(run.post("/manager/report/r004006Input.action").contains("action=\"r004006.action\""));
		String page = run.post("/manager/report/r004006.action", RANGE);
		// 1.0 kg = 2 Fish × 0.5 kg, at 8.0 a kg. The 0.2 kg Spicy line adds nothing because no
		// Fish was sold with that make.
		assertTrue(page, page.contains("<td>Wheat</td><td>kg</td><td>1.0</td><td>8.0</td>"));
		assertTrue(run.post("/manager/report/r004006!exportExcel.action", RANGE).contains(">Wheat</Data>"));
		// The input form lists the make's id next to Spicy.
		assertTrue(run.post("/manager/report/r004007Input.action").contains("<td>" + make + "</td><td>Spicy</td>"));
		page = run.post("/manager/report/r004007.action", "startDate", TODAY, "endDate", TODAY, "kindId", "0");
		assertTrue(page, page.contains("<td></td><td>Wheat</td><td>kg</td><td>1.0</td><td>8.0</td>"));
		assertTrue(run.post("/manager/report/r004007!exportExcel.action", RANGE).contains(">Wheat</Data>"));
		// Filtered to the make Spicy, no Wheat use shows.
		assertTrue(!run.post("/manager/report/r004007.action", "startDate", TODAY, "endDate", TODAY, "kindId", make)
				.contains("<td>Wheat</td>"));

		// The first seven characters of TODAY: year and month.
		String month = TODAY.substring(0, 7);
		assertTrue(run.post("/manager/report/r004008Input.action").contains("value=\"" + month + "\""));
		// queryInfo "Fi" is a prefix of Fish. The row shows 2.0 sold, 40.0 and a cost of 8.0 = 1.0
		// kg × 8.
		page = run.post("/manager/report/r004008.action", "period", month, "kindId", shop[1], "queryInfo", "Fi");
		assertTrue(page, page.contains("<td>Fish</td><td>Hot</td><td>2.0</td><td>40.0</td><td>8.0</td>"));
		page = run.post("/manager/report/r004008!listDetail.action", "period", month, "menuId", shop[2]);
		// Per Fish 0.5 kg, 1.0 kg used in all, at a cost of 8.0.
		assertTrue(page, page.contains("<td>Wheat</td><td>kg</td><td>0.5</td><td>1.0</td><td>8.0</td>"));
		assertTrue(run.post("/manager/report/r004008!exportExcel.action", "period", month).contains(">Fish</Data>"));
		assertEquals(8.0, ManagerWebTest.json(run.post("/manager/newreport/r004008.action", "period", month))
				.getAsJsonArray("r004008s").get(0).getAsJsonObject().get("cost").getAsDouble(), 0.001);

		assertEquals(1.0, ManagerWebTest.json(run.post("/manager/newreport/r004008!listDetail.action", "period", month,
				"menuId", shop[2])).getAsJsonArray("details").get(0).getAsJsonObject().get("num").getAsDouble(), 0.001);
		JsonObject form = ManagerWebTest.json(run.post("/manager/newreport/r004009!gainCurrentYearAndMonth.action"));
		// year and month are joined with "-" to equal TODAY's first seven characters, so month
		// must come zero-padded.
		assertEquals(month, form.get("year").getAsString() + "-" + form.get("month").getAsString());
		assertTrue(run.post("/manager/report/r004009Input.action").contains("<td>Store</td>"));
		// Narrowed to Store, Flour and the prefix "Whe".
		String[] filter = { "period", month, "warehouseId", store, "kindId", rawData()[0], "queryInfo", "Whe" };
		page = run.post("/manager/report/r004009.action", filter);
		assertTrue(page, page.contains("<td>Store</td><td>Flour</td><td>Wheat</td><td>kg</td><td>10.0</td><td>80.0</td>"
				+ "<td>0.0</td><td>0.0</td><td>10.0</td>"));
		// The page heading joins the report name, period, warehouse and kind.
		assertTrue(page, page.contains("R004009 " + month + " Store Flour"));
		assertTrue(run.post("/manager/report/r004009!exportExcel.action", filter).contains(">Wheat</Data>"));
		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r004009.action", "period", month));
		assertEquals(80.0, grid.getAsJsonArray("r004009s").get(0).getAsJsonObject().get("inAmount").getAsDouble(), 0.001);
	}

	@Test
	public void cardOperationsByOperatorDayShopAndCard() throws Exception {
		String card = cardData()[1];
		assertTrue(run.post("/manager/report/r100002Input.action").contains("action=\"r100002.action\""));
		String page = run.post("/manager/report/r100002.action", RANGE);
		assertTrue(page, page.contains("<td>admin</td><td>1</td><td>200.0</td>"));
		// Same operator extraction as in the top-up test.
		String operator = page.replaceAll("(?s).*<td>" + TODAY + "</td><td>([^<]*)</td><td>admin</td>.*", "$1");
		// the total row last
		assertTrue(page, page.contains("<td></td><td></td><td></td><td>1</td><td>200.0</td><td>200.0</td></tr></table>"));
		page = run.post("/manager/report/r100002!listDetail.action", "operateDate", TODAY, "operatorId", operator);
		assertTrue(page, page.contains("<td>C001</td><td>Li</td><td>" + TODAY));
		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r100002.action", RANGE));
		// The grid's totals row uses 合计 (total) in its operateDate field.
		assertEquals("合计", grid.getAsJsonObject("userData").get("operateDate").getAsString());
		assertTrue(run.post("/manager/report/r100002!exportExcel.action", RANGE).contains(">admin</Data>"));

		page = run.post("/manager/report/r100004.action", "startDate", TODAY, "endDate", TODAY, "spell", "Li");
		// Found by the spell Li: card id, code, kind, holder, 200.0 and 1 operation. With opKind 2
		// C001 does not appear.
		assertTrue(page, page.contains("<td>" + card + "</td><td>C001</td><td>Gold</td><td>Li</td><td>200.0</td><td>1</td>"));
		assertTrue(!run.post("/manager/report/r100004.action", "startDate", TODAY, "endDate", TODAY, "opKind", "2")
				.contains("<td>C001</td>"));
		assertTrue(run.post("/manager/report/r100004!cardDetail.action", "cardId", card).contains("<p>C001 Li 200.0 "));
		assertTrue(run.post("/manager/report/r100004!exportExcel.action", RANGE).contains(">Gold</Data>"));
		assertEquals(1, ManagerWebTest.json(run.post("/manager/newreport/r100004.action", RANGE)).getAsJsonArray("r100004s")
				.size());

		page = run.post("/manager/report/r100005.action", RANGE);
		// A row per shop, led by the entity id.
		assertTrue(page, page.contains("<td>" + entityId + "</td><td>Shop"));
		page = run.post("/manager/report/r100005Detail!listDetail.action", "startDate", TODAY, "endDate", TODAY,
				"shopEntityId", entityId, "spell", "C00");
		assertTrue(page, page.contains("<td>C001</td><td>Li</td><td>" + TODAY));
		assertTrue(run.post("/manager/report/r100005Detail!exportExcel.action", RANGE).contains(">200</Data>"));
		assertEquals(200.0, servlet("R100005Servlet", "method", q("getDetail"), "startDate", q(TODAY), "endDate",
				q(TODAY), "keyword", q("Li")).get(0).getAsJsonObject().get("pay").getAsDouble(), 0.001);

		page = run.post("/manager/report/r100006.action", RANGE);
		// A row per operator: id, name admin, 1 operation, 200.0.
		assertTrue(page, page.contains("<td>" + operator + "</td><td>admin</td><td>1</td><td>200.0</td>"));
		page = run.post("/manager/report/r100006Detail!listDetail.action", "startDate", TODAY, "endDate", TODAY,
				"operator", operator);
		assertTrue(page, page.contains("<td></td><td></td><td></td><td></td><td>200.0</td><td>200.0</td>"));
		JsonArray ops = servlet("R100006Servlet", "method", q("getDetail"), "startDate", q(TODAY), "endDate", q(TODAY),
				"opUserId", q(operator));
		// In the second row of getDetail, the items map holds 200.0 under the key "1".
		assertEquals(200.0, ops.get(1).getAsJsonObject().getAsJsonObject("items").get("1").getAsDouble(), 0.001);
		assertTrue(run.post("/manager/report/r100006!exportExcel.action", RANGE).contains(">admin</Data>"));
		assertEquals("C001", servlet("R100010Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY),
				"shopEntityId", q("0"), "keyword", q("C00")).get(0).getAsJsonObject().get("cardCode").getAsString());
		// Each card report's input form posts to its own action.
		for (String form : new String[] { "r100004", "r100005", "r100005Detail", "r100006", "r100006Detail", "r100007",
				"r100007Detail" }) {
			assertTrue(form, run.post("/manager/report/" + form + "Input.action").contains("action=\"" + form + ".action\""));
		}
		for (String detail : new String[] { "r100005Detail", "r100006", "r100006Detail" }) {
			// Each detail grid has the C001 row. The r100006 grids answer one row more, which is
			// subtracted so that every case expects 1 (2 − 1 = 1).
			assertEquals(detail, 1, ManagerWebTest.json(run.post("/manager/newreport/" + detail + "!listDetail.action",
					"startDate", TODAY, "endDate", TODAY, "spell", "C001")).getAsJsonArray("details").size()
					- (detail.startsWith("r100006") ? 1 : 0));
		}
		assertEquals(200.0, servlet("R100011Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY),
				"userId", q(operator)).get(0).getAsJsonObject().get("pay").getAsDouble(), 0.001);
	}

	@Test
	public void pointsGivenByOperatorAndCardKind() throws Exception {
		// Called only so that the card and its 50 points exist.
		cardData();
		String page = run.post("/manager/report/r100007.action", RANGE);
		// The operator row: admin, 1 operation, 50.0 points.
		assertTrue(page, page.contains("</td><td>admin</td><td>1</td><td>50.0</td>"));
		page = run.post("/manager/report/r100007Detail!listDetail.action", "startDate", TODAY, "endDate", TODAY,
				"operator", "0", "spell", "C001");
		assertTrue(page, page.contains("<td>C001</td><td>Li</td><td>Gold</td><td>" + TODAY));
		assertTrue(run.post("/manager/report/r100007!exportExcel.action", RANGE).contains(">admin</Data>"));
		assertEquals(50.0, ManagerWebTest.json(run.post("/manager/newreport/r100007.action", RANGE))
				.getAsJsonArray("r100007s").get(0).getAsJsonObject().get("degree").getAsDouble(), 0.001);

		assertEquals(50.0, servlet("R100007Servlet", "method", q("getDetail"), "startDate", q(TODAY), "endDate", q(TODAY),
				"opUserId", q("0"), "keyword", q("Li")).get(0).getAsJsonObject().get("degree").getAsDouble(), 0.001);
		// Without a spell, the detail still holds just the one points operation.
		assertEquals(1, ManagerWebTest.json(run.post("/manager/newreport/r100007Detail!listDetail.action", RANGE))
				.getAsJsonArray("details").size());
		// Rows per gift name: Gold has the 50 points, and its detail names card C001.
		JsonObject gold = servlet("R100009Servlet", "method", q("list"), "startDate", q(TODAY), "endDate", q(TODAY))
				.get(0).getAsJsonObject();
		assertEquals("Gold", gold.get("giftName").getAsString());
		assertEquals(50.0, gold.get("degree").getAsDouble(), 0.001);
		assertEquals("C001", servlet("R100009Servlet", "method", q("getDetail"), "startDate", q(TODAY), "endDate",
				q(TODAY), "giftName", q("Gold")).get(0).getAsJsonObject().get("cardCode").getAsString());
		// The keyword nobody matches no card, so the data array is empty.
		assertEquals(0, servlet("R100008Servlet", "method", q("getDetail"), "startDate", q(TODAY), "endDate", q(TODAY),
				"keyword", q("nobody")).size());
		// Posted by hand rather than through servlet, because servlet requires code 1. Without
		// endDate the servlet answers the message asking for the end date.
		JsonObject reply = ManagerWebTest.json(run.post("/manager/R100008Servlet", "entityId", q(entityId), "sign",
				q(KeyUtils.generatorKey(entityId)), "method", q("getDetail"), "startDate", q(TODAY)));
		assertEquals("请输入结束查询日期哦!", reply.get("message").getAsString());
	}

	/** The name of the item at index of a report app parameter list (ParamServlet, paramIndex, all first). */
	private static String param(boolean all, int index, String paramIndex, String... more) throws Exception {
		// method, paramIndex and isNeedAll come first, then the caller's pairs. For example,
		// param(false, 0, "6", "kindMenuId", id) sends 8 strings, and servlet adds 4 more.
		String[] request = new String[more.length + 6];
		request[0] = "method";
		request[1] = q("getParamList");
		request[2] = "paramIndex";
		request[3] = paramIndex;
		request[4] = "isNeedAll";
		request[5] = String.valueOf(all);
		System.arraycopy(more, 0, request, 6, more.length);
		return servlet("ParamServlet", request).get(index).getAsJsonObject().get("name").getAsString();
	}

	@Test
	public void reportAppParameterLists() throws Exception {
		// with "all" first: the dish kinds that have dishes; the pay kinds
		assertEquals("全部", param(true, 0, "4"));
		assertEquals("Hot", param(true, 1, "4"));
		assertEquals("Fish", param(false, 0, "6", "kindMenuId", q(shop[1])));
		// the sign-bill pay kinds; the time slots, then the custom one
		assertEquals("Credit", param(false, 0, "8"));
		// A Lunch slot from 660 to 840 minutes, that is 11:00 to 14:00. List 10 then reads 全部,
		// Lunch, 自定义 (custom).
		run.post("/manager/setting/timeArrange!save.action", "timeArrangeVO.name", "Lunch", "timeArrangeVO.beginTime",
				"660", "timeArrangeVO.endTime", "840");
		assertEquals("Lunch", param(true, 1, "10"));
		assertEquals("自定义", param(true, 2, "10"));
	}
}
