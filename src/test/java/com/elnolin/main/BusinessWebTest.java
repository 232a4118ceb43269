/*
 * Checks the back office's business views, self-diagnosis, account editing, signed bills and day
 * clearing on one WebServerRun, using orders placed through the handheld calls. start() seeds a
 * shop with four seats, adds a cash and a credit pay kind, logs in, and then makes four orders: a
 * cash bill of 2 Fish (40) on T1, a table on T2 with one Fish sent and left open, a table left
 * without dishes, and a bill of 1 Fish (20) paid on credit. The data is shared and tests change
 * it, so they run in name order: the tests starting with z add, cancel or clear orders after the
 * others have checked their sums, and zz runs last. open, send, pay and settle chain the handheld
 * calls, post parses the JSON reply and row picks a list entry by a property.
 */
package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.utils.MD5;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The business dashboards and operations of the back office (/manager/business, /manager/operations)
 * in the running web server, on the orders of a shop made through the handheld calls of the shop
 * server: a bill paid in cash (2 dishes at 20), a table with one dish sent, a table with none and a
 * bill signed for (1 dish); the self-diagnosis of the shop; a bill as the shop server asks for it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BusinessWebTest {

	private static WebServerRun run;

	/**
	 * The order id of the cash bill on T1, added to the pay by pay().
	 */
	private static String settledOrder;


	/**
	 * The pay id of the bill paid on credit, looked for by the signed-bill test.
	 */
	private static String signedPay;

	/**
	 * The cash pay of the T1 bill; it holds the pay id, totalPayId and kindPayId, plus the orderId
	 * that pay() adds.
	 */
	private static JsonObject cashPay;

	private static String waiter;

	private static String menu;

	/**
	 * The id of the dish kind Hot from seedShop, reused for the Soup in the last test.
	 */
	private static String hot;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		// Indices 0 to 3 are the seats, 4 is the kind Hot and 5 is the Fish menu.
		String[] ids = HandheldWebTest.seedShop(run, 4);
		menu = ids[5];
		hot = ids[4];
		post("/manager/setting/kindPay!save.action", "kindPay.name", "现金", "kindPay.kind", "0", "kindPay.isCharge",
				"1", "isExtra", "0");
		post("/manager/setting/kindPay!save.action", "kindPay.name", "挂账", "kindPay.kind", "2",
				"kindPay.isSignBill", "1", "isExtra", "0");
		String cash = null;
		String credit = null;
		// Only two kind pays exist after the two saves, so any entry not named 现金 is taken as the
		// credit one.
		for (JsonElement kindPay : post("/manager/setting/kindPay!list.action").getAsJsonArray("kindPays")) {
			String id = kindPay.getAsJsonObject().get("id").getAsString();
			if ("现金".equals(kindPay.getAsJsonObject().get("name").getAsString())) {
				cash = id;
			} else {
				credit = id;
			}
		}
		waiter = HandheldWebTest.login(run);
		cashPay = settle(ids[0], waiter, menu, 2, cash);
		settledOrder = cashPay.get("orderId").getAsString();
		// T2 gets one Fish sent (20) and stays open, which is the doing amount the overview test
		// expects.
		send(open(ids[1], 2, waiter).get("id").getAsString(), waiter, menu, "line-2", 1);
		// This table stays open without dishes, which makes the one warning in the overview.
		open(ids[2], 2, waiter);
		signedPay = settle(ids[3], waiter, menu, 1, credit).get("id").getAsString();
	}

	/** Opens the table, sends the dishes, pays them with the pay kind and ends the bill; the pay. */
	private static JsonObject settle(String seat, String waiter, String menu, int number, String kindPay)
			throws Exception {
		JsonObject order = open(seat, 2, waiter);
		send(order.get("id").getAsString(), waiter, menu, seat, number);
		// Each Fish costs 20, so the fee is 20 × number, for example 40 for 2 Fish.
		return pay(order, 20 * number, kindPay);
	}

	/** Pays the order's bill with the pay kind and ends it; the pay. */
	private static JsonObject pay(JsonObject order, int fee, String kindPay) throws Exception {
		String totalPayId = order.get("totalpayId").getAsString();
		// Call 1508 records the pay without change, and 1507 then ends the bill.
		JsonObject pay = call(run, "1508", "kindPayId", q(kindPay), "payFee", String.valueOf(fee), "charge", "0",
				"totalPayId", q(totalPayId), "operator", q(waiter), "OpUserId", q(waiter)).getAsJsonObject();
		call(run, "1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter));
		// The pay reply carries no order id, so it is added here for the callers.
		pay.addProperty("orderId", order.get("id").getAsString());
		return pay;
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	private static JsonObject open(String seat, int people, String waiter) throws Exception {
		return call(run, "1002", "order", "{\"seatId\":" + q(seat) + ",\"peopleCount\":" + people + "}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
	}

	private static void send(String orderId, String waiter, String menu, String lineId, int number) throws Exception {
		// The line id keeps dish lines apart; settle passes the seat id as the line id.
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(orderId), "opUserId", q(waiter), "isWait", "false",
				"instances", "[{\"id\":" + q(lineId) + ",\"menuId\":" + q(menu) + ",\"kind\":1,\"name\":\"Fish\",\"num\":"
						+ number + ",\"accountNum\":" + number + "}]");
	}

	@Test
	public void overviewSumsSettledAndOpenOrdersAndWarnsOfTheTableWithoutDishes() throws Exception {
		for (String action : new String[] { "businessView!list", "orderView!list" }) {
			JsonObject view = post("/manager/business/" + action + ".action");
			// Finished: 40 cash + 20 credit = 60; doing: T2's one Fish = 20; total 80 over the 4
			// orders; one warning for the table without dishes.
			assertEquals(action, 60.0, view.get("finishAmount").getAsDouble(), 0.001);
			assertEquals(action, 20.0, view.get("doingAmount").getAsDouble(), 0.001);
			assertEquals(action, 80.0, view.get("totalAmount").getAsDouble(), 0.001);
			assertEquals(action, 4, view.get("orderCount").getAsInt());
			assertEquals(action, 1, view.get("warnCount").getAsInt());
		}
		// The T1 bill's single line holds the 2 Fish.
		assertEquals(2, post("/manager/business/orderView!find.action", "orderId", settledOrder)
				.getAsJsonArray("instances").get(0).getAsJsonObject().get("num").getAsInt());
	}

	@Test
	public void dishRankingListsTheKindsAndDishesSentToday() throws Exception {
		// after the entry "all kinds"
		assertEquals("Hot", post("/manager/business/todayMenuSortView!init.action").getAsJsonArray("kindMenus").get(1)
				.getAsJsonObject().get("name").getAsString());
		JsonObject ranking = post("/manager/business/todayMenuSortView!list.action");
		assertEquals(1, ranking.getAsJsonArray("todayMenuSortVOs").size());
		// Fish: 2 of the paid bill, 1 of the open table, 1 of the signed bill, at 20
		JsonObject fish = ranking.getAsJsonArray("todayMenuSortVOs").get(0).getAsJsonObject();
		assertEquals("Fish", fish.get("menuName").getAsString());
		// 2 + 1 + 1 = 4 Fish at 20 gives a fee of 80.
		assertEquals(4.0, fish.get("num").getAsDouble(), 0.001);
		assertEquals(80.0, fish.get("fee").getAsDouble(), 0.001);
		// No order has a ratio discount, so the ratio view is empty.
		assertEquals(0, post("/manager/business/ratioView!list.action").getAsJsonArray("orderBillShowVOs").size());
	}

	@Test
	public void monthOfTheSelfDiagnosisListsItsDays() throws Exception {
		// today: the bill paid in cash (40) and the signed one (20)
		JsonObject month = post("/manager/business/selfDiagnose!getBusinessSummaryDetail.action", "timeArrange", "month");
		assertEquals(1, month.getAsJsonArray("summaryOfMonthVO").size());
		JsonObject day = month.getAsJsonArray("summaryOfMonthVO").get(0).getAsJsonObject();
		assertTrue(day.get("currDate").getAsString().startsWith(today()));
		// One day in the month, 40 + 20 = 60 over the 2 ended bills; the open tables are not
		// counted.
		assertEquals(60.0, day.get("fee").getAsDouble(), 0.001);
		assertEquals(2, day.get("billNum").getAsInt());
	}

	@Test
	public void paysOfAClosedBillAreRemovedAndPaidAgain() throws Exception {
		String totalPayId = cashPay.get("totalPayId").getAsString();
		String edit = "/manager/operations/accountEdit!initAdd.action";
		// The bill is fully paid, so the difference between the amount due and the pays is 0.
		assertEquals(0.0, post(edit, "totalPayId", totalPayId).get("diffSum").getAsDouble(), 0.001);
		post("/manager/operations/accountEdit!remove.action", "payId", cashPay.get("id").getAsString());
		// Removing the 40 cash pay leaves the whole 40 unpaid.
		assertEquals(40.0, post(edit, "totalPayId", totalPayId).get("diffSum").getAsDouble(), 0.001);
		// Paying 40 again in the same kind closes the gap with a single pay.
		post("/manager/operations/accountEdit!savePay.action", "pay.totalPayId", totalPayId, "pay.kindPayId",
				cashPay.get("kindPayId").getAsString(), "pay.pay", "40");
		JsonObject paid = post(edit, "totalPayId", totalPayId);
		assertEquals(0.0, paid.get("diffSum").getAsDouble(), 0.001);
		assertEquals(1, paid.getAsJsonArray("pays").size());

		// An unknown pay id is refused with this message code.
		JsonObject refused = post("/manager/operations/accountEdit!remove.action", "payId", "none");
		assertEquals("MULTI_000117", refused.get("message").getAsString());
	}

	@Test
	public void paysOfTheDaysBillsAreListedForEditing() throws Exception {
		JsonObject edit = post("/manager/operations/accountEdit!list.action", "findDate", today());
		// The two ended bills (cash and credit), both kind pays and one pay cell per bill are
		// listed.
		assertEquals(2, edit.getAsJsonArray("accountInfos").size());
		assertEquals(2, edit.getAsJsonArray("kindPays").size());
		assertEquals(2, edit.getAsJsonArray("accountPayDetailVOs").size());
		// the cash bill of table T1 (2 dishes at 20) and its cash pay
		String totalPayId = cashPay.get("totalPayId").getAsString();
		JsonObject bill = SettingWebTest.find(edit.getAsJsonArray("accountInfos"), "totalPayId", totalPayId);
		assertEquals(settledOrder, bill.get("orderId").getAsString());
		assertEquals("T1", bill.get("seatName").getAsString());
		// The earlier test paid this bill again with 40, so it still shows 40.
		assertEquals(40.0, bill.get("resultAmount").getAsDouble(), 0.001);
		JsonObject cell = SettingWebTest.find(edit.getAsJsonArray("accountPayDetailVOs"), "totalPayId", totalPayId);
		assertEquals(cashPay.get("kindPayId").getAsString(), cell.get("kindPayId").getAsString());
		assertEquals(40.0, cell.get("fee").getAsDouble(), 0.001);
	}

	@Test
	public void signedBillIsListedUntilSettled() throws Exception {
		String[] days = { "startDate", today(), "endDate", today() };
		// days alternates the names and values of both date parameters, both set to today.
		JsonElement due = post("/manager/operations/signBill!listNoPay.action", days).get("signBillPayVOs");
		assertEquals(1, due.getAsJsonArray().size());
		// the pay of the bill signed for (1 dish at 20) on the credit pay kind
		JsonObject signed = due.getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(signedPay, signed.get("payId").getAsString());
		assertEquals("挂账", signed.get("kindPayName").getAsString());
		assertEquals(20.0, signed.get("fee").getAsDouble(), 0.001);
		assertTrue(signed.get("currDate").getAsString().startsWith(today()));
		// Settling the signed pay removes it from the unpaid list and creates a signed bill.
		post("/manager/operations/signBill!save.action", "payIds", signedPay, "signBill.company", "ACME",
				"signBill.fee", "20", "signBill.realFee", "20", "signBill.payModeId", "1");
		assertEquals(0, post("/manager/operations/signBill!listNoPay.action", days).getAsJsonArray("signBillPayVOs")
				.size());
		JsonObject settled = post("/manager/operations/signBill!listPay.action", days).getAsJsonArray("signBills")
				.get(0).getAsJsonObject();
		assertEquals("ACME", settled.get("company").getAsString());
		JsonElement paid = post("/manager/operations/signBill!findDetail.action", "signBillId",
				settled.get("id").getAsString()).get("signBillPayDetailVOs");
		assertEquals(1, paid.getAsJsonArray().size());
		// The detail of the settled signed bill shows the very row that was listed as unpaid.
		assertEquals(signed.toString(), paid.getAsJsonArray().get(0).toString());
		// The real fee becomes 18 and the pay mode id 3, which comes back named 转账.
		post("/manager/operations/signBill!update.action", "signBill.id", settled.get("id").getAsString(),
				"signBill.company", "ACME Ltd", "signBill.fee", "20", "signBill.realFee", "18", "signBill.payModeId", "3");
		settled = post("/manager/operations/signBill!listPay.action", days).getAsJsonArray("signBills").get(0)
				.getAsJsonObject();
		assertEquals(18.0, settled.get("realFee").getAsDouble(), 0.001);
		assertEquals("转账", settled.get("payName").getAsString());
		// Asking to change the cash kind pay answers its first detail under this message code.
		assertEquals("MULTI_000277", post("/manager/operations/signBill!changeKindPay.action", "kindPayId",
				cashPay.get("kindPayId").getAsString()).getAsJsonArray("kindPayDetails").get(0).getAsJsonObject()
				.get("name").getAsString());
	}

	@Test
	public void selfDiagnosisChecksTheShopAndSumsTheMonth() throws Exception {
		JsonObject diagnosis = post("/manager/business/selfDiagnose!prepareSelfDiagnose.action");
		// Only a positive score is required, so its exact value can change without failing the
		// test.
		assertTrue(diagnosis.getAsJsonObject("scoreInfoVO").get("score").getAsInt() > 0);
		JsonObject today = diagnosis.getAsJsonObject("businessSummaryVOToday");
		// At this point in the name order the signed bill is not yet settled, and today is still
		// 40 + 20 = 60 over 2 bills.
		assertEquals(60.0, today.get("totalAmount").getAsDouble(), 0.001);
		assertEquals(2, today.get("billingNum").getAsInt());
		Map<String, String> checks = new HashMap<String, String>();
		for (JsonElement check : diagnosis.getAsJsonArray("selfDiagnoseVOs")) {
			JsonElement action = check.getAsJsonObject().get("actionId");
			// A check without an action id is stored under the null key.
			checks.put(action.isJsonNull() ? null : action.getAsString(), check.getAsJsonObject().get("content").getAsString());
		}
		// the seats (4), the super users who may change prices
		assertEquals("MULTI_0004914", checks.get("2_10"));
		assertEquals("MULTI_000214admin", checks.get("2_4"));
		// totalNumber must equal the number of checks listed.
		assertEquals(diagnosis.getAsJsonArray("selfDiagnoseVOs").size(), diagnosis.get("totalNumber").getAsInt());
	}

	@Test
	public void selfDiagnosisDetailsListTheDishesAndTheMonthsProfit() throws Exception {
		String details = "/manager/business/selfDiagnose!getDetailInfo.action";
		// dish without raw materials, dishes at a changeable price (the back office's Fish)
		assertEquals("Fish", post(details, "action", "20").getAsJsonArray("menuWithOutRawConfig").get(0)
				.getAsJsonObject().get("name").getAsString());
		assertEquals(1, post(details, "action", "23").getAsJsonArray("menuInfo").size());
		// dishes sent this month: the margin (message 121), not the warning that none was (333)
		JsonObject profit = post("/manager/business/selfDiagnose!calculateProfit.action")
				.getAsJsonObject("currentTotalProfit");
		assertEquals("MULTI_000121", profit.get("content").getAsString());
		assertTrue(profit.get("warnLevel").isJsonNull());
		// Only one dish, Fish, was sent this month, so one profit row is listed.
		assertEquals(1, post("/manager/business/selfDiagnose!calculateMenuProfit.action").getAsJsonArray("menuProfit")
				.size());
		// each Fish takes half a 斤 of salt at 8.5 from the kitchen: the 4 sent (80) cost 17
		String menu = post("/manager/business/orderView!find.action", "orderId", settledOrder).getAsJsonArray("instances")
				.get(0).getAsJsonObject().get("menuId").getAsString();
		post("/manager/raw/kindRaw!save.action", "kindRaw.name", "Dry");
		String kind = row(post("/manager/raw/kindRaw!listAll.action"), "kindRaws", "name", "Dry").get("id").getAsString();
		post("/manager/raw/rawInfo!save.action", "rawInfo.kindRawId", kind, "rawInfo.name", "Salt", "rawInfo.code",
				post("/manager/raw/rawInfo!findCode.action", "kindRawId", kind).get("code").getAsString(),
				"rawInfo.account", "斤", "rawInfo.priceMode", "1", "rawInfo.currPrice", "8.5", "rawInfo.buyConvertRatio",
				"1");
		post("/manager/raw/warehouse!save.action", "warehouse.name", "Kitchen", "warehouse.isPoint", "1",
				"warehouse.isAllArea", "1");
		// Each Fish now uses 0.5 斤 of Salt from the Kitchen warehouse.
		post("/manager/raw/menuRaw!save.action", "menuRaw.menuId", menu, "menuRaw.quantity", "0.5", "menuRaw.rawId",
				row(post("/manager/raw/rawInfo!list.action", "kindRawId", kind), "rawInfos", "name", "Salt").get("id")
						.getAsString(), "menuRaw.warehouseId", row(post("/manager/raw/warehouse!list.action", "isPoint",
						"1"), "warehouses", "name", "Kitchen").get("id").getAsString());
		JsonObject dish = row(post("/manager/business/selfDiagnose!calculateMenuProfit.action"), "menuProfit",
				"menuName", "Fish");
		// 4 Fish use 4 × 0.5 = 2 斤 of Salt at 8.5, a cost of 17, so the profit is 80 − 17 = 63.
		assertEquals("4.0 80.0 63.0", dish.get("num") + " " + dish.get("fee") + " " + dish.get("profit"));
		JsonObject used = row(post("/manager/business/selfDiagnose!calculateMenuUseRawInfo.action", "menuId", menu),
				"rawUseMenu", "rawName", "Salt");
		assertEquals("2.0 斤 17.0", used.get("quantity") + " " + used.get("account").getAsString() + " "
				+ used.get("amount"));
		JsonObject recipe = row(post("/manager/business/selfDiagnose!calculateMenuRawInfo.action", "menuId", menu),
				"menuRawInfo", "rawName", "Salt");
		assertEquals("Kitchen 0.5 8.5", recipe.get("wareHouseName").getAsString() + " " + recipe.get("quantity") + " "
				+ recipe.get("currPrice"));
		// Action 28 lists Fish against the Kitchen, a warehouse with no inventory.
		assertEquals("Fish", row(post(details, "action", "28"), "rawStoreNoInventory", "wareHouseName", "Kitchen")
				.get("menuName").getAsString());
		// a fee plan for a new area
		String terrace = post("/manager/area/area!save.action", "area.name", "Terrace", "area.code", "A2")
				.getAsJsonObject("area").get("id").getAsString();
		// The fee plan Room sets a minimum of 500 and a service fee of 10, and action 27 then
		// lists it for the new area Terrace.
		post("/manager/setting/feePlan!save.action", "feePlan.name", "Room", "feePlan.isLowFee", "1", "feePlan.minConsume",
				"500", "feePlan.minConsumeKind", "1", "feePlan.isServiceFee", "1", "feePlan.fee", "10", "feePlan.calBase",
				"1", "feePlan.standard", "1");
		post("/manager/setting/areaFeePlan!save.action", "areaFeePlan.feePlanId", row(post(
				"/manager/setting/feePlan!list.action"), "feePlans", "name", "Room").get("id").getAsString(),
				"areaFeePlan.areaId", terrace, "areaFeePlan.isDate", "0", "areaFeePlan.isTime", "0");
		JsonObject fee = row(post(details, "action", "27"), "areaFee", "areaName", "Terrace");
		assertEquals("Room 10.0 500.0", fee.get("feePlanName").getAsString() + " " + fee.get("fee") + " "
				+ fee.get("minConsume"));
	}

	/**
	 * A Fish sent on T1, its number and price changed, the dish cancelled and then its order (after the warnings,
	 * whose counts of today's changes this would change).
	 */
	@Test
	public void zChangedAndCancelledDishesAndOrdersAreDetailedInTheSelfDiagnosis() throws Exception {
		String menu = post("/manager/business/orderView!find.action", "orderId", settledOrder).getAsJsonArray("instances")
				.get(0).getAsJsonObject().get("menuId").getAsString();
		// This runs after the warnings test, whose change and cancel counts it would otherwise
		// alter.
		JsonObject order = open(row(post("/manager/area/seat!list.action"), "seats", "name", "T1").get("id")
				.getAsString(), 2, waiter);
		send(order.get("id").getAsString(), waiter, menu, "line-9", 1);
		String dish = post("/manager/business/orderView!find.action", "orderId", order.get("id").getAsString())
				.getAsJsonArray("instances").get(0).getAsJsonObject().get("id").getAsString();
		// Call 1103 changes the number from 1 to 2, 1106 the price from 20 to 15, and 1102 cancels
		// the dish with the memo "cold".
		call(run, "1103", "instanceId", q(dish), "buyNumber", "2", "accountNumber", "2", "operatorId", q(waiter));
		call(run, "1106", "instanceId", q(dish), "newPrice", "15", "memo", q("regular"), "operatorId", q(waiter));
		call(run, "1102", "instanceId", q(dish), "buyNumber", "2", "accountNumber", "2", "memo", q("cold"),
				"operatorId", q(waiter));
		// Call 1005 then cancels the whole order with the memo "left".
		call(run, "1005", "orderId", q(order.get("id").getAsString()), "memo", q("left"), "operatorId", q(waiter));
		String details = "/manager/business/selfDiagnose!getDetailInfo.action";
		JsonObject number = row(post(details, "action", "1_1"), "modifyAmountOfFood", "seatName", "T1");
		assertEquals("Fish 1.00 2.00 admin", number.get("name").getAsString() + " " + number.get("oldValue").getAsString()
				+ " " + number.get("newValue").getAsString() + " " + number.get("opUserName").getAsString());
		JsonObject price = row(post(details, "action", "1_2"), "modifyPriceOfFood", "seatName", "T1");
		// The price row carries the fee 2 × 15 = 30.
		assertEquals("20.00 15.00 regular 30.0", price.get("oldValue").getAsString() + " " + price.get("newValue")
				.getAsString() + " " + price.get("memo").getAsString() + " " + price.get("fee"));
		assertEquals("T1", row(post(details, "action", "4"), "changeMenu", "action", "12").get("seatName").getAsString());
		JsonObject cancelled = row(post(details, "action", "3"), "cancelBill", "seatName", "T1");
		// The cancelled order keeps its code and the 30 of its changed dish.
		assertEquals(order.get("code").getAsString() + " 30.0 left", cancelled.get("code").getAsString() + " "
				+ cancelled.get("fee") + " " + cancelled.get("memo").getAsString());
		// the dish cancelled per order (T1's and the warnings' one) and in all
		JsonArray perOrder = post(details, "action", "6-1", "menuId", menu).getAsJsonArray("returnMenu");
		JsonObject returned = RawWebTest.find(perOrder, "seatName", "T1");
		assertEquals("1 30.0", returned.get("num") + " " + returned.get("ratioFee"));
		// Sums the per-order rows, which include the warnings test's cancelled dish on T2, to
		// compare them with the total row.
		int count = 0;
		double fee = 0;
		for (JsonElement line : perOrder) {
			count += line.getAsJsonObject().get("num").getAsInt();
			fee += line.getAsJsonObject().get("ratioFee").getAsDouble();
		}
		JsonObject sum = row(post(details, "action", "6"), "returnMenuSum", "menuName", "Fish");
		assertEquals(count + " " + fee, sum.get("num").getAsInt() + " " + sum.get("ratioFee").getAsDouble());
	}

	@Test
	public void historyBillIsAnsweredToTheShopServerWithItsKey() throws Exception {
		// the open order with a dish sent has its inner (kitchen) code
		JsonObject order = call(run, "1001").getAsJsonArray().get(0).getAsJsonObject();
		String entity = order.get("entityId").getAsString();
		String code = order.get("innerCode").getAsString();
		String path = "/manager/business/queryHistoryData.action";
		// The client key is the MD5 of the entity id followed by a fixed suffix, and it must match
		// for the bill to be answered.
		JsonObject bill = post(path, "entityId", entity, "clientKey", MD5.encode(entity + "YOUR_CLIENT_KEY_SALT"), "code",
				code);
		assertEquals(1, bill.get("backCode").getAsInt());
		assertEquals(order.get("totalpayId").getAsString(), bill.getAsJsonObject("totalpay").get("id").getAsString());
		assertEquals("Fish", bill.getAsJsonArray("instances").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals("Hall", bill.getAsJsonArray("areas").get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(1, bill.getAsJsonArray("waiters").size());

		// A key that does not match gives backCode 0 instead of the bill.
		assertEquals(0, post(path, "entityId", entity, "clientKey", "forged", "code", code).get("backCode").getAsInt());
	}

	@Test
	public void warningsListTheDishesChangedAndCancelledToday() throws Exception {
		// the dish of the open order with one
		String order = call(run, "1001").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
		String dish = post("/manager/business/orderView!find.action", "orderId", order).getAsJsonArray("instances").get(0)
				.getAsJsonObject().get("id").getAsString();
		// The number goes from 1 to 3 (call 1103), then the 3 are cancelled (call 1102), which is
		// 3 × 20 = 60.
		call(run, "1103", "instanceId", q(dish), "buyNumber", "3", "accountNumber", "3", "operatorId", q(waiter));
		call(run, "1102", "instanceId", q(dish), "buyNumber", "3", "accountNumber", "3", "memo", q("cold"),
				"operatorId", q(waiter));
		String warn = "/manager/business/businessWarn!listWarn.action";
		// No warning is raised under action 12 for these changes.
		assertEquals(0, post(warn, "action", "12").getAsJsonArray("todayWarnVOs").size());
		// the Fish of table T2 (the second order) changed from 1 to 3, then the 3 taken back (60)
		JsonObject edited = post(warn, "action", "11").getAsJsonArray("todayWarnVOs").get(0).getAsJsonObject();
		assertEquals("2 T2 Fish", edited.get("orderCode").getAsInt() + " " + edited.get("seatName").getAsString() + " "
				+ edited.get("menuName").getAsString());
		assertEquals("1.00", edited.get("oldValue").getAsString());
		assertEquals("3.00", edited.get("newValue").getAsString());
		JsonObject cancelled = post(warn, "action", "3").getAsJsonArray("todayWarnVOs").get(0).getAsJsonObject();
		assertEquals("T2 Fish cold", cancelled.get("seatName").getAsString() + " " + cancelled.get("menuName").getAsString()
				+ " " + cancelled.get("memo").getAsString());
		assertEquals(3.0, cancelled.get("num").getAsDouble(), 0.001);
		assertEquals(60.0, cancelled.get("fee").getAsDouble(), 0.001);
		// All warnings together are the change and the cancellation.
		assertEquals(2, post("/manager/business/businessWarn!listAll.action").getAsJsonArray("todayWarnVOs").size());
	}

	@Test
	public void zClearedDaysLeaveNoOrders() throws Exception {
		// Clears today's orders; the later z tests start from this empty day.
		post("/manager/operations/dataClear!clear.action", "fromDate", today(), "toDate", today(), "status", "0");
		assertEquals(0, post("/manager/business/orderView!list.action").get("orderCount").getAsInt());
		assertEquals(0, post("/manager/operations/accountEdit!list.action", "findDate", today())
				.getAsJsonArray("accountInfos").size());
	}

	/**
	 * After the day was cleared (zCleared...): 2 Fish (Hot) on T3 of the Hall paid in cash, 1 Salad (Cold) on P1
	 * of the Patio signed for, a set meal (Cold, 25) of a Fish and a Salad on T4 paid in cash; the day's and the
	 * month's sums per area, pay kind and dish kind. The set meal counts once, by its own line, also while its
	 * order is open and in the order cancelled.
	 */
	@Test
	public void zSummariesOfTheDaySplitByAreaPayKindAndDishKind() throws Exception {
		String patio = post("/manager/area/area!save.action", "area.name", "Patio", "area.code", "A3")
				.getAsJsonObject("area").get("id").getAsString();
		String seat = post("/manager/area/seat!save.action", "seat.name", "P1", "seat.code", "P1", "seat.areaId", patio)
				.getAsJsonObject("seat").get("id").getAsString();
		String cold = post("/manager/book/kindMenu!save.action", "kindMenu.name", "Cold", "kindMenu.code", "K2")
				.getAsJsonObject("kindMenu").get("id").getAsString();
		String salad = post("/manager/book/menu!save.action", "menu.name", "Salad", "menu.code", "M2",
				"menu.kindMenuId", cold, "menu.price", "20", "menu.isTwoAccount", "0").getAsJsonObject("menu").get("id")
				.getAsString();
		// T3 in the Hall: 2 Fish paid in cash, 40.
		settle(row(post("/manager/area/seat!list.action"), "seats", "name", "T3").get("id").getAsString(), waiter, menu,
				2, cashPay.get("kindPayId").getAsString());
		// P1 in the Patio: 1 Salad paid on credit, 20.
		settle(seat, waiter, salad, 1, row(post("/manager/setting/kindPay!list.action"), "kindPays", "name", "挂账")
				.get("id").getAsString());
		String meal = HandheldWebTest.setMeal(run, cold, "25", menu, salad);
		String t4 = row(post("/manager/area/seat!list.action"), "seats", "name", "T4").get("id").getAsString();
		JsonObject order = open(t4, 2, waiter);
		HandheldWebTest.sendSetMeal(run, order.get("id").getAsString(), waiter, meal, menu, salad);
		// While the order is open, the set meal counts once at 25, not as its Fish and Salad
		// lines.
		assertEquals(25.0, post("/manager/business/businessView!list.action").get("doingAmount").getAsDouble(), 0.001);
		call(run, "1005", "orderId", q(order.get("id").getAsString()), "memo", q("left"), "operatorId", q(waiter));
		// The cancelled order is valued at the set meal's 25.
		assertEquals(25.0, row(post("/manager/business/selfDiagnose!getDetailInfo.action", "action", "3"), "cancelBill",
				"seatName", "T4").get("fee").getAsDouble(), 0.001);
		order = open(t4, 2, waiter);
		HandheldWebTest.sendSetMeal(run, order.get("id").getAsString(), waiter, meal, menu, salad);
		// The set meal is opened again on T4 and paid 25 in cash.
		pay(order, 25, cashPay.get("kindPayId").getAsString());
		// Today and this month give the same sums because the day was cleared before these orders.
		for (String timeArrange : new String[] { "today", "month" }) {
			JsonObject detail = post("/manager/business/selfDiagnose!getBusinessSummaryDetail.action", "timeArrange",
					timeArrange);
			// By area: Hall 40 + 25 = 65, Patio 20; by pay kind: cash 65, credit 20; by dish kind:
			// Cold 25 + 20 = 45, Hot 40.
			assertEquals(timeArrange, "Hall 65.0, Patio 20.0", sums(detail.getAsJsonArray("categorySummaryVOByArea"),
					"name"));
			assertEquals(timeArrange, "现金 65.0, 挂账 20.0", sums(detail.getAsJsonArray("categorySummaryVOByKindPay"),
					"name"));
			assertEquals(timeArrange, "Cold 45.0, Hot 40.0", sums(detail.getAsJsonArray("categorySummaryVOByKindMenu"),
					"kindMenuName"));
		}
	}

	/**
	 * Last, the plan of the Patio charges each dish's own service fee: 2 Soups at 20 with 10% (4) and a Fish
	 * without one, paid 64. The month's and the day's service amount is the 4 charged, not the dishes' settings;
	 * moved to last month, the dishes show that month's margin (message 1) without a warning.
	 */
	@Test
	public void zzServiceAmountIsTheServiceChargedAndLastMonthShowsItsMargin() throws Exception {
		JsonObject seat = row(post("/manager/area/seat!list.action"), "seats", "name", "P1");
		HandheldWebTest.feePlan(run, seat.get("areaId").getAsString(), "5", "0");
		// Soup at 20 with serviceFeeMode 2 and serviceFee 10 adds 10% per Soup.
		String soup = post("/manager/book/menu!save.action", "menu.name", "Soup", "menu.code", "M3", "menu.kindMenuId",
				hot, "menu.price", "20", "menu.isTwoAccount", "0", "menu.serviceFeeMode", "2", "menu.serviceFee", "10")
				.getAsJsonObject("menu").get("id").getAsString();
		JsonObject order = open(seat.get("id").getAsString(), 2, waiter);
		send(order.get("id").getAsString(), waiter, soup, "soup", 2);
		send(order.get("id").getAsString(), waiter, menu, "fish", 1);
		// 2 Soups make 40 plus a service fee of 4, and one Fish makes 20, so the bill is 64.
		pay(order, 64, cashPay.get("kindPayId").getAsString());
		assertEquals(4.0, post("/manager/business/selfDiagnose!prepareSelfDiagnose.action").getAsJsonObject(
				"businessSummaryVOMonth").get("serviceAmount").getAsDouble(), 0.001);
		assertEquals(4.0, post("/manager/business/selfDiagnose!getBusinessSummaryDailyDetail.action", "dateStr", today())
				.getAsJsonObject("businessSummaryVO").get("serviceAmount").getAsDouble(), 0.001);
		// Moves every dish line to 15 days before the start of the current month, in milliseconds
		// since the epoch, so the lines fall into last month.
		run.executeOnDatabase("update INSTANCE set CREATETIME = extract(epoch from date_trunc('month', localtimestamp)"
				+ " - interval '15 days') * 1000");
		JsonObject margin = post("/manager/business/selfDiagnose!calculateProfit.action").getAsJsonObject("totalProfit");
		assertEquals("MULTI_000001", margin.get("content").getAsString());
		assertTrue(margin.get("warnLevel").isJsonNull());
	}

	/** The rows' names and fees. */
	private static String sums(JsonArray rows, String name) {
		// Joins each row's name and fee as "name fee" with ", " in between; the fee is printed as
		// its JSON text, such as 65.0.
		StringBuilder sums = new StringBuilder();
		for (JsonElement row : rows) {
			sums.append(sums.length() == 0 ? "" : ", ").append(row.getAsJsonObject().get(name).getAsString())
					.append(" ").append(row.getAsJsonObject().get("fee"));
		}
		return sums.toString();
	}

	private static String today() {
		// Today's date as yyyy-MM-dd in the default time zone, used both as a query parameter and
		// as a prefix of returned dates.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static JsonObject post(String path, String... namesAndValues) throws Exception {
		return JsonParser.parseString(run.post(path, namesAndValues)).getAsJsonObject();
	}

	/** The row of the answer's list whose property has the value. */
	private static JsonObject row(JsonObject answer, String list, String property, String value) {
		// Delegates to RawWebTest.find over the named list of the answer.
		return RawWebTest.find(answer.getAsJsonArray(list), property, value);
	}
}
