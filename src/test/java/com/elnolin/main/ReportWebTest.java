/*
 * Drives the back office's report pages, JSON grids, Excel exports, charts and signed servlets
 * against one embedded web server, and checks their figures against bills made through the
 * handheld calls. start builds one settled bill that the tests read: two Fish at 20 make 40, a 90%
 * plan takes 4 off, and 36 is paid with pay kind 1. The static fields carry the ids of that bill
 * and of the seeded shop from start into the tests. Tests run in name order, so the two z-prefixed
 * tests, which settle more bills on the same server, run after the ones that expect 36 and 40
 * alone.
 */
package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.eatery.utils.DESedeUtils;
import com.elnolin.eatery.utils.KeyUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.Arrays;
import java.util.Date;
import java.util.Scanner;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.StandardChartTheme;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The back office's reports on the bills of a day that a waiter made and settled at the handheld:
 * table T1, two "Fish" (kind "Hot") at 20, 90% of it by a discount plan, paid 36 in cash.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportWebTest {

	/**
	 * One server for the whole class, started in start and stopped in stop, so every test sees the
	 * database state left by start and by the tests sorted before it.
	 */
	private static WebServerRun run;

	/**
	 * Id of the bill made in start; report rows and detail pages are matched on it.
	 */
	private static String orderId;

	/**
	 * Id of the Fish line of that bill, taken after the line was sent, and used for the line's own
	 * detail page.
	 */
	private static String lineId;

	/**
	 * Ids from seedShop: index 0 is the seat T1, index 2 the Fish dish, and index 1 is passed as
	 * the set meal's kind in the z test.
	 */
	private static String[] shop;

	/**
	 * Result of the handheld login, passed as operator on every call so the discount plan for this
	 * user applies.
	 */
	private static String waiter;

	/**
	 * %tF formats as year-month-day with zero padding, the same text the report forms and the
	 * period rows compare against, taken in the JVM's default time zone.
	 */
	private static final String TODAY = String.format("%tF", new Date());

	/**
	 * Each step needs an id from an earlier one: the order gives totalpayId and id, the sent line
	 * gives lineId through 1303, and the saved plan gives the plan id for 1504, before payment
	 * 1508 and settlement 1507.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// Assigned first so that stop can still shut the server down if a later step of start
		// throws.
		run = new WebServerRun();
		shop = HandheldWebTest.seedShop(run, 1);
		waiter = HandheldWebTest.login(run);
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(shop[0]) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
		String totalPayId = order.get("totalpayId").getAsString();
		orderId = order.get("id").getAsString();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(orderId), "opUserId",
				q(waiter), "isWait", "false", "instances", "[{\"id\":\"line-1\",\"menuId\":" + q(shop[2])
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":2,\"accountNum\":2}]");
		// its price changed and changed back (the dish's operations)
		lineId = call(run, "1303", "orderId", q(orderId)).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
		// The price goes to 25 and back to 20, so the amounts stay 2 × 20 = 40 while the change
		// log keeps rows with the memo typo for the change-menu reports.
		for (String price : new String[] { "25", "20" }) {
			call(run, "1106", "instanceId", q(lineId), "newPrice", price, "memo", q("typo"), "operatorId", q(waiter));
		}
		// a discount plan of 90% for the waiter (R002002)
		run.post("/manager/setting/discountPlan!save.action", "discountPlan.name", "Ninety",
				"discountPlan.isMemberPrice", "0", "discountPlan.ratio", "90", "discountPlanEditVO.isKind", "0",
				"discountPlanEditVO.isUser", "1", "editUserIds", waiter);
		// Only one plan has been saved, so element 0 of the list is the Ninety plan.
		String plan = ManagerWebTest.json(run.post("/manager/setting/discountPlan!list.action"))
				.getAsJsonArray("discountPlans").get(0).getAsJsonObject().get("id").getAsString();
		// The reason regular given here is the memo that the account-operation reports and the
		// bill's operations show later.
		call(run, "1504", "totalPayId", q(totalPayId), "discountPlanId", q(plan), "isForce", "false", "agioReason",
				q("regular"), "operatorId", q(waiter));
		// Pays 36 with pay kind 1 and no change, which is 40 × 90% after the plan.
		call(run, "1508", "kindPayId", q("1"), "payFee", "36", "charge", "0", "totalPayId", q(totalPayId), "operator",
				q(waiter), "OpUserId", q(waiter));
		call(run, "1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter));
	}

	@AfterClass
	public static void stop() throws Exception {
		// run stays null when the WebServerRun constructor throws, and calling stop then would
		// mask the original failure with a NullPointerException.
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * Alternating parameter names and values for run.post, covering the whole of today from 00:00
	 * to 23:59.
	 */
	private static final String[] WHOLE_DAY = { "date", TODAY, "startH", "00", "startM", "00", "endH", "23", "endM",
			"59" };

	@Test
	public void simpleBusinessReportOfTheDay() throws Exception {
		String input = run.post("/manager/report/r001001Input.action");
		// The input form is expected to be prefilled with today's date.
		assertTrue(input, input.contains("value=\"" + TODAY + "\""));
		String page = run.post("/manager/report/r001001.action", WHOLE_DAY);
		// Kind row Hot: quantity 2.0 and fee 40.0, the dishes' price before the discount.
		assertTrue(page, page.contains("<td>Hot</td><td>2.0</td><td>40.0</td>"));
		// Pay-kind row: kind 1 took 36.0.
		assertTrue(page, page.contains("<td>1</td><td>36.0</td>"));

		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r001001.action", WHOLE_DAY));
		assertEquals(40.0, grid.getAsJsonArray("kindmenus").get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);

		String xls = run.post("/manager/report/r001001!exportExcel.action", WHOLE_DAY);
		assertTrue(xls, xls.contains("Simple business report " + TODAY));
		// The export is a spreadsheet in XML form, where numbers are written without a decimal
		// part, so the quantity shows as 2.
		assertTrue(xls, xls.contains("<Data ss:Type=\"String\">Hot</Data></Cell><Cell><Data ss:Type=\"Number\">2</Data>"));
	}

	@Test
	public void detailedBusinessReportWithTheDishesOfAnOrder() throws Exception {
		assertTrue(run.post("/manager/report/r001002Input.action").contains("action=\"r001002.action\""));
		String page = run.post("/manager/report/r001002.action", WHOLE_DAY);
		// the head row names the pay kinds, the bill row holds its orders and payments, then the total
		assertTrue(page, page.contains("<td>" + orderId + "</td><td>36</td><td>{1=36.00}</td><td>36.0</td><td>4.0</td>"));
		assertTrue(page, page.contains("pay kinds: [1]"));
		assertTrue(run.post("/manager/newreport/r001002.action", WHOLE_DAY).contains("\"discountfee\":4.0"));

		String dishes = run.post("/manager/report/r001002ListInstances!orderDetail.action", "orderId", orderId);
		assertTrue(dishes, dishes.contains("<td>Fish</td><td>份</td><td>40.0</td>"));
		dishes = run.post("/manager/newreport/r001002ListInstances!orderDetail.action", "orderId", orderId);
		// The newreport version adds a column with the line's amount after the 90% plan, 40 × 0.9
		// = 36.0.
		assertTrue(dishes, dishes.contains("<td>Fish</td><td>份</td><td>40.0</td><td>36.0</td>"));
		dishes = run.post("/manager/report/r001002ListInstances!instanceDetail.action", "instanceId", lineId);
		// The line's detail lists its price changes with the memo given at each 1106 call.
		assertTrue(dishes, dishes.contains("<td>Fish</td><td>份</td><td>12</td><td>typo</td>"));
		// the bill's operations: the discount with its reason
		assertTrue(run.post("/manager/newreport/r001002!orderDetail.action", "orderId", orderId)
				.contains("{\"action\":43,\"memo\":\"regular\""));
		String xls = run.post("/manager/report/r001002!exportExcel.action", WHOLE_DAY);
		assertTrue(xls, xls.contains("<Data ss:Type=\"String\">" + orderId + "</Data></Cell><Cell><Data ss:Type=\"String\">36</Data>"));
	}

	@Test
	public void billsOfAMonthAndThePeriodServlet() throws Exception {
		// Month text without its leading zero: a TODAY of the form YYYY-03-DD gives YYYY-3, the
		// form the period rows use.
		String month = TODAY.substring(0, 4) + "-" + Integer.parseInt(TODAY.substring(5, 7));
		// First day of the current month to today: substring(0, 8) keeps YYYY-MM- and 01 is
		// appended.
		String[] range = { "startDate", TODAY.substring(0, 8) + "01", "endDate", TODAY };
		assertTrue(run.post("/manager/report/r001003004Input.action").contains("name=\"startDate\" value=\"" + range[1]));
		String page = run.post("/manager/report/r001003004!listDetail.action", "startDate", range[1], "endDate", TODAY,
				"period", month);
		assertTrue(page, page.contains("<td>" + month + "</td>"));

		// The entity id is read from a report's JSON because the servlet needs it, together with a
		// sign computed from it.
		String entityId = ManagerWebTest.json(run.post("/manager/newreport/r001001.action", WHOLE_DAY)).get("entityId")
				.getAsString();
		JsonObject reply = ManagerWebTest.json(run.post("/manager/R001003PeriodServlet", "method", q("list"),
				"entityId", q(entityId), "sign", q(KeyUtils.generatorKey(entityId)), "startDate", q(range[1]),
				"endDate", q(TODAY), "kind", "4"));
		// The servlet wraps its rows as a JSON string inside data, so it is parsed a second time;
		// the test checks the row at index 1.
		JsonObject row = JsonParser.parseString(reply.get("data").getAsString()).getAsJsonArray().get(1).getAsJsonObject();
		assertEquals(month, row.get("period").getAsString());
		assertEquals(36.0, row.get("fee").getAsDouble(), 0.001);
	}

	@Test
	public void rangeReportsOfTheDayAsPageJsonAndWorkbook() throws Exception {
		// Each entry gives the report code, a row its HTML page must hold, and the fee that its
		// grid and export must show: 36 where the report adds up the bill, 40 where it adds up the
		// dishes before discount.
		String[] range = { "startDate", TODAY, "endDate", TODAY };
		// report, its row, its fee: of the bill (36) or of the dishes (40)
		String[][] reports = { { "r002001", "<td>" + TODAY + "</td><td>1</td><td>2</td><td>40.0</td><td>4.0</td><td>36.0</td>", "36" },
				{ "r002002", "<td>" + orderId + "</td><td>90.0</td><td>40.0</td><td>4.0</td><td>36.0</td>", "36" },
				{ "r002003", "<td>Hot</td><td>Fish</td><td>2.0</td><td>40.0</td><td>36.0</td>", "40" },
				{ "r002004", "<td>Fish</td><td>2.0</td><td>40.0</td>", "40" }, { "r002006", "<td>1</td><td>36.0</td>", "36" },
				{ "r002007", "<td>" + orderId + "</td><td>1</td><td>36.0</td>", "36" },
				{ "r002008", "<td>Hot</td><td>Fish</td><td></td><td>2.0</td><td>40.0</td>", "40" },
				{ "r002009", "<td>Hot</td><td>2.0</td><td>40.0</td><td>36.0</td>", "40" },
				{ "r002010", "<td>1</td><td>1</td><td>36.0</td>", "36" },
				{ "r002011", "<td>Fish</td><td>2.0</td><td>40.0</td><td>36.0</td>", "40" } };
		// Every report is checked through four routes: its input form points at its action, the
		// HTML page holds the row, the newreport JSON holds the fee with .0, and the export holds
		// it as a whole number.
		for (String[] report : reports) {
			String input = run.post("/manager/report/" + report[0] + "Input.action");
			assertTrue(input, input.contains("action=\"" + report[0] + ".action\""));
			String page = run.post("/manager/report/" + report[0] + ".action", range);
			assertTrue(page, page.contains(report[1]));
			String grid = run.post("/manager/newreport/" + report[0] + ".action", range);
			assertTrue(grid, grid.contains("\"fee\":" + report[2] + ".0"));
			String xls = run.post("/manager/report/" + report[0] + "!exportExcel.action", range);
			assertTrue(xls, xls.contains("<Data ss:Type=\"Number\">" + report[2] + "</Data>"));
		}
		String ops = run.post("/manager/report/r002005!listAccountOps.action", range);
		assertTrue(ops, ops.contains("<td>" + orderId + "</td><td>43</td>"));
		assertTrue(run.post("/manager/newreport/r002005!listAccountOps.action", range).contains("\"memo\":\"regular\""));
		// The two input forms of r002005 post to list actions named after them, e.g. AccountOp to
		// r002005!listAccountOps.action.
		for (String form : new String[] { "AccountOp", "ChangeMenu" }) {
			String input = run.post("/manager/report/r002005" + form + "Input.action");
			assertTrue(input, input.contains("action=\"r002005!list" + form + "s.action\""));
		}
		String changes = run.post("/manager/report/r002005!listChangeMenus.action", range);
		assertTrue(changes, changes.contains("<td>Fish</td><td>12</td><td>20.00</td><td>25.00</td><td>typo</td>"));
		// The dish detail needs the Fish's menu id, which is read from the first r002011 row, the
		// only dish sold so far.
		String detail = run.post("/manager/report/r002004!listDetail.action", "startDate", TODAY, "endDate", TODAY,
				"menuId", ManagerWebTest.json(run.post("/manager/newreport/r002011.action", range))
						.getAsJsonArray("r002011s").get(0).getAsJsonObject().get("menuId").getAsString());
		assertTrue(detail, detail.contains("<td>" + orderId + "</td><td>Fish</td><td>2.0</td><td>40.0</td>"));
		// A PNG starts with byte 0x89 and then PNG; read as UTF-8 text, that first byte becomes
		// the replacement character U+FFFD.
		assertTrue(run.post("/manager/chart/r002006Chart!pieChart.action", range).startsWith("\ufffdPNG"));
		// the texts that the charts give no font (legends, axes) in one with CJK glyphs
		assertEquals(-1, ((StandardChartTheme) ChartFactory.getChartTheme()).getRegularFont().canDisplayUpTo("热菜"));
	}

	/**
	 * Returns a new array of form followed by more, leaving form unchanged, so range can be reused
	 * with an added kind pair.
	 */
	private static String[] concat(String[] form, String... more) {
		String[] all = Arrays.copyOf(form, form.length + more.length);
		System.arraycopy(more, 0, all, form.length, more.length);
		return all;
	}

	/** A GET in the session of the cookie given, else without one (a browser that has not logged in). */
	private static HttpURLConnection anonymous(String path, String... cookie) throws IOException {
		// Redirects are not followed so a test can read the 302 and its Location itself.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port() + path)
				.openConnection();
		connection.setInstanceFollowRedirects(false);
		for (String value : cookie) {
			connection.setRequestProperty("Cookie", value);
		}
		return connection;
	}

	private static String body(HttpURLConnection connection) throws IOException {
		// The \A delimiter matches only at the start of input, so next() returns the whole body as
		// one token; an empty body makes next() throw.
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void reportEntryPortalAndTheLoginCheck() throws Exception {
		JsonObject portal = ManagerWebTest.json(run.post("/manager/report/report.action"));
		assertEquals("Shop", portal.get("shopName").getAsString());
		assertEquals("ADMIN", portal.getAsJsonObject("user").get("username").getAsString());
		assertTrue(run.post("/manager/report/reportMain.action", "shopcode", "S1").contains("<h3>Reports S1</h3>"));
		assertTrue(run.post("/manager/report/login.action", "lang", "en").contains("language en"));
		assertEquals(TODAY, ManagerWebTest.json(run.post("/manager/report/dateInput.action")).get("today").getAsString());

		// the token of the back office's login opens the reports in another browser, in the language chosen there
		String token = ManagerWebTest.json(run.post("/manager/admin/login.action", "username", "admin", "password",
				"secret")).get("token").getAsString();
		HttpURLConnection login = anonymous("/manager/report/mainLogin.action?token=" + token);
		assertTrue(body(login).contains("permitted reports"));
		String session = null;
		// Keeps only the name=value part of the last JSESSIONID cookie; if the reply sets none,
		// session stays null.
		for (String cookie : login.getHeaderFields().get("Set-Cookie")) {
			session = cookie.startsWith("JSESSIONID") ? cookie.split(";")[0] : session;
		}
		assertTrue(body(anonymous("/manager/report/login.action?lang=en", session)).contains("language en"));
		assertTrue(body(anonymous("/manager/report/reportMain.action", session)).contains("value=\"en\""));
		// A token that was never issued is refused with success false instead of opening a
		// session.
		assertFalse(ManagerWebTest.json(run.post("/manager/report/mainLogin.action", "token", "t1")).get("success")
				.getAsBoolean());

		// Without a session cookie these pages redirect to reset.html, while login.action and
		// reset.html itself answer 200 with no session.
		for (String path : new String[] { "/manager/report/r001001Input.action", "/manager/report/reportMain.action" }) {
			HttpURLConnection page = anonymous(path);
			assertEquals(302, page.getResponseCode());
			assertTrue(page.getHeaderField("Location").endsWith("reset.html"));
		}
		assertEquals(200, anonymous("/manager/report/login.action").getResponseCode());
		assertEquals(200, anonymous("/manager/report/reset.html").getResponseCode());
	}

	@Test
	public void reportLoginWithATokenOfNoUserIsALoginFailure() throws Exception {
		// The token is encrypted the way DESedeUtils produces tokens but names no user, and the
		// reply must carry message code MULTI_000430.
		JsonObject reply = ManagerWebTest.json(run.post("/manager/report/mainLogin.action", "token",
				DESedeUtils.encrypt("expired")));
		assertEquals(reply.toString(), "MULTI_000430", reply.get("message").getAsString());
	}

	@Test
	public void permittedReportsHoldTheMenuActionsOfAReportCode() throws Exception {
		// A menu action under ACTION_BUSINESS_REPORT, inserted straight into the database, must
		// then appear in the permitted list next to its parent.
		run.executeOnDatabase("insert into ACTION (ID, ISVALID, LASTVER, CREATETIME, OPTIME, CODE, NAME, PARENTID, SORTCODE,"
				+ " STATE, ISMENU, SYSTEMTYPEID) values ('ACTION_REPORT_DAY', 1, 0, 0, 0, 'REPORT_DAY', 'Day', "
				+ "'ACTION_BUSINESS_REPORT', 7, 0, 1, 'SYSTEMTYPE_REST')");
		StringBuilder codes = new StringBuilder();
		for (JsonElement action : ManagerWebTest.json(run.post("/manager/report/report!actionList.action"))
				.getAsJsonArray("actions")) {
			// Each code is followed by a space so the contains checks below match a code's end as
			// well as its text.
			codes.append(action.getAsJsonObject().get("code").getAsString()).append(" ");
		}
		assertTrue(codes.toString(), codes.toString().contains("BUSINESS_REPORT ") && codes.toString().contains("REPORT_DAY "));
	}

	@Test
	public void sixPeriodSummariesAndTheReportServletsOfTheApps() throws Exception {
		String[] range = { "startDate", TODAY, "endDate", TODAY };
		LocalDate day = LocalDate.parse(TODAY);
		// the periods as the charts read them: day, year, quarter, month, ISO week, weekday from Sunday
		String[] periods = { TODAY, day.getYear() + "-01-01", day.getYear() + "-" + day.get(IsoFields.QUARTER_OF_YEAR),
				day.getYear() + "-" + day.getMonthValue(),
				day.get(IsoFields.WEEK_BASED_YEAR) + "-" + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
				String.valueOf(day.getDayOfWeek().getValue() % 7 + 1) };
		// kind 1 to 6 selects r001003001 to r001003006 and its expected period from periods[kind -
		// 1].
		for (int kind = 1; kind <= 6; kind++) {
			String input = run.post("/manager/report/r00100300" + kind + "Input.action");
			assertTrue(input, input.contains("action=\"r00100300" + kind + ".action\""));
			String page = run.post("/manager/report/r00100300" + kind + ".action", range);
			// Each period row shows the bill's 36, the pay-kind map, the paid 36.0 and the dishes'
			// 40.0.
			assertTrue(page, page.contains("<td>" + periods[kind - 1] + "</td><td>36</td><td>{1=36.00}</td><td>36.0</td><td>40.0</td>"));
			// the cycle's grid and chart take the kind of the page
			String[] ofKind = concat(range, "kind", String.valueOf(kind));
			String grid = run.post("/manager/newreport/r00100300" + kind + ".action", ofKind);
			assertTrue(grid, grid.contains("\"fee\":36.0"));
			assertTrue(run.post("/manager/report/r00100300" + kind + "!exportExcel.action", range)
					.contains("<Data ss:Type=\"Number\">36</Data></Cell><Cell><Data ss:Type=\"Number\">40</Data>"));
			assertTrue(run.post("/manager/chart/r00100300" + kind + "Chart!lineChart.action", ofKind)
					.startsWith("\ufffdPNG"));
		}
		String entityId = ManagerWebTest.json(run.post("/manager/newreport/r001001.action", WHOLE_DAY)).get("entityId")
				.getAsString();
		// servlet, method, a figure of its answer
		String[][] servlets = { { "R001001Servlet", "list", "36.0" }, { "R001002Servlet", "list", "\"discountfee\":4.0" },
				{ "R001003Servlet", "list", "36.0" }, { "R002001Servlet", "list", "36.0" },
				{ "R002002Servlet", "list", "\"discountFee\":4.0" }, { "R002003Servlet", "list", "36.0" },
				{ "R002004Servlet", "list", "\"fee\":40.0" }, { "R002005Servlet", "listAccountOps", "regular" },
				{ "R002006Servlet", "list", "36.0" }, { "R002007Servlet", "list", "36.0" },
				{ "R002010Servlet", "list", "36.0" }, { "R002011Servlet", "list", "36.0" } };
		// Every servlet is sent the same full set of parameters so that each can find the ones it
		// reads; code 1 marks success, and data must hold the figure listed.
		for (String[] servlet : servlets) {
			JsonObject reply = ManagerWebTest.json(run.post("/manager/" + servlet[0], "method", q(servlet[1]), "entityId",
					q(entityId), "sign", q(KeyUtils.generatorKey(entityId)), "startDate", q(TODAY), "endDate", q(TODAY),
					"date", q(TODAY), "startH", q("00"), "startM", q("00"), "endH", q("23"), "endM", q("59"), "menuKindId",
					q("0"), "kindPayId", q("0")));
			assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
			assertTrue(servlet[0] + reply, reply.get("data").getAsString().contains(servlet[2]));
		}
		// With a wrong sign, run.post is expected to throw, and the IOException's message must
		// carry the server's sign-check refusal text.
		try {
			run.post("/manager/R002001Servlet", "method", q("list"), "entityId", q(entityId), "sign", q("wrong"),
					"startDate", q(TODAY), "endDate", q(TODAY));
			fail("a wrong sign was taken");
		} catch (IOException refused) {
			assertTrue(refused.getMessage(), refused.getMessage().contains("未通过签名验证"));
		}
	}

	/**
	 * Last, a second bill on T1: a set meal (Hot, 38) of a Fish and a Tea (Drinks, 5) paid in cash. The reports
	 * that add up the dishes per kind or per order count it once, by its own line: Hot sells 78, Drinks nothing.
	 */
	@Test
	public void zSetMealCountsOnceInTheKindsAndTheOrders() throws Exception {
		// A second kind, Drinks, is created so the Tea inside the set meal has a kind of its own
		// that must not show up in the kind reports.
		String drinks = ManagerWebTest.json(run.post("/manager/book/kindMenu!save.action", "kindMenu.name", "Drinks",
				"kindMenu.code", "K2")).getAsJsonObject("kindMenu").get("id").getAsString();
		String tea = ManagerWebTest.json(run.post("/manager/book/menu!save.action", "menu.name", "Tea", "menu.code", "M2",
				"menu.kindMenuId", drinks, "menu.price", "5", "menu.isTwoAccount", "0")).getAsJsonObject("menu").get("id")
				.getAsString();
		// The set meal costs 38 in kind shop[1] and holds the Fish and the Tea.
		String meal = HandheldWebTest.setMeal(run, shop[1], "38", shop[2], tea);
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(shop[0]) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
		HandheldWebTest.sendSetMeal(run, order.get("id").getAsString(), waiter, meal, shop[2], tea);
		String totalPayId = order.get("totalpayId").getAsString();
		call(run, "1508", "kindPayId", q("1"), "payFee", "38", "charge", "0", "totalPayId", q(totalPayId), "operator",
				q(waiter), "OpUserId", q(waiter));
		call(run, "1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter));

		String page = run.post("/manager/report/r001001.action", WHOLE_DAY);
		// Hot now counts the 2 Fish of the first bill and the set meal: 3.0, with 40 + 38 = 78.0;
		// Drinks gets no row, since the Tea is counted inside the meal.
		assertTrue(page, page.contains("<td>Hot</td><td>3.0</td><td>78.0</td>") && !page.contains("<td>Drinks</td>"));
		String[] range = { "startDate", TODAY, "endDate", TODAY };
		page = run.post("/manager/report/r002009.action", range);
		// The last column is after discount: 36 + 38 = 74.0.
		assertTrue(page, page.contains("<td>Hot</td><td>3.0</td><td>78.0</td><td>74.0</td>") && !page.contains("Drinks"));
		StringBuilder kinds = new StringBuilder();
		for (JsonElement kind : ManagerWebTest.json(run.post("/manager/newreport/r003001.action", range))
				.getAsJsonArray("r003001MenuKinds")) {
			kinds.append(kind.getAsJsonObject().get("kindName").getAsString()).append(" ")
					.append(kind.getAsJsonObject().get("fee")).append("; ");
		}
		// The kind list holds Hot with 78.0, then a summary row with the same sum, and nothing for
		// Drinks.
		assertEquals("Hot 78.0; 合计 78.0; ", kinds.toString());
		JsonObject area = ManagerWebTest.json(run.post("/manager/newreport/r003003.action", range)).getAsJsonArray("areas")
				.get(0).getAsJsonObject();
		// The fee and realFee elements are appended as JSON numbers, giving 78.0 and 74.0 as in
		// r002009.
		assertEquals("78.0 74.0", area.get("fee") + " " + area.get("realFee"));
	}

	/** Last, a Fish paid 35 in a room whose plan charges 15 of service: the detailed report's service fee. */
	@Test
	public void zzDetailedReportHasTheServiceCharged() throws Exception {
		String room = ManagerWebTest.json(run.post("/manager/area/area!save.action", "area.name", "Room", "area.code",
				"A2")).getAsJsonObject("area").get("id").getAsString();
		String seat = ManagerWebTest.json(run.post("/manager/area/seat!save.action", "seat.name", "R1", "seat.code", "R1",
				"seat.areaId", room)).getAsJsonObject("seat").get("id").getAsString();
		// The fee plan of the new room charges 15, so a Fish at 20 comes to 35 paid.
		HandheldWebTest.feePlan(run, room, "1", "15");
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(seat) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order.get("id").getAsString()), "opUserId",
				q(waiter), "isWait", "false", "instances", "[{\"id\":\"line-r\",\"menuId\":" + q(shop[2])
						+ ",\"kind\":1,\"num\":1,\"accountNum\":1}]");
		String totalPayId = order.get("totalpayId").getAsString();
		call(run, "1508", "kindPayId", q("1"), "payFee", "35", "charge", "0", "totalPayId", q(totalPayId), "operator",
				q(waiter), "OpUserId", q(waiter));
		call(run, "1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter));
		// its row and the total's: fee, discount, service fee
		String page = run.post("/manager/report/r001002.action", WHOLE_DAY);
		// The new bill's row has fee 35.0, no discount and service 15.0; the day's total row has
		// 36 + 38 + 35 = 109.0, the first bill's 4.0 discount and 15.0 service.
		assertTrue(page, page.contains("<td>35.0</td><td>0.0</td><td>15.0</td>")
				&& page.contains("<td>109.0</td><td>4.0</td><td>15.0</td>"));
	}
}
