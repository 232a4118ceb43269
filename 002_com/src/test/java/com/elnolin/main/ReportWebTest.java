package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.eatery.utils.KeyUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.Arrays;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's reports on the bills of a day that a waiter made and settled at the handheld:
 * table T1, two "Fish" (kind "Hot") at 20, paid 40 in cash.
 */
public class ReportWebTest {

	private static WebServerRun run;

	private static String orderId;

	private static final String TODAY = String.format("%tF", new Date());

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		String[] shop = HandheldWebTest.seedShop(run, 1);
		String waiter = HandheldWebTest.login(run);
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(shop[0]) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
		String totalPayId = order.get("totalpayId").getAsString();
		orderId = order.get("id").getAsString();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(orderId), "opUserId",
				q(waiter), "isWait", "false", "instances", "[{\"id\":\"line-1\",\"menuId\":" + q(shop[2])
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":2,\"accountNum\":2}]");
		call(run, "1508", "kindPayId", q("1"), "payFee", "40", "charge", "0", "totalPayId", q(totalPayId), "operator",
				q(waiter), "OpUserId", q(waiter));
		call(run, "1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter));
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	private static final String[] WHOLE_DAY = { "date", TODAY, "startH", "00", "startM", "00", "endH", "23", "endM",
			"59" };

	@Test
	public void simpleBusinessReportOfTheDay() throws Exception {
		String input = run.post("/manager/report/r001001Input.action");
		assertTrue(input, input.contains("value=\"" + TODAY + "\""));
		String page = run.post("/manager/report/r001001.action", WHOLE_DAY);
		assertTrue(page, page.contains("<td>Hot</td><td>2.0</td><td>40.0</td>"));
		assertTrue(page, page.contains("<td>1</td><td>40.0</td>"));

		JsonObject grid = ManagerWebTest.json(run.post("/manager/newreport/r001001.action", WHOLE_DAY));
		assertEquals(40.0, grid.getAsJsonArray("kindmenus").get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);

		String xls = run.post("/manager/report/r001001!exportExcel.action", WHOLE_DAY);
		assertTrue(xls, xls.contains("Simple business report " + TODAY));
		assertTrue(xls, xls.contains("<Data ss:Type=\"String\">Hot</Data></Cell><Cell><Data ss:Type=\"Number\">2</Data>"));
	}

	@Test
	public void detailedBusinessReportWithTheDishesOfAnOrder() throws Exception {
		assertTrue(run.post("/manager/report/r001002Input.action").contains("action=\"r001002.action\""));
		String page = run.post("/manager/report/r001002.action", WHOLE_DAY);
		// the head row names the pay kinds, the bill row holds its orders and payments, then the total
		assertTrue(page, page.contains("<td>" + orderId + "</td><td>40</td><td>{1=40.00}</td><td>40.0</td>"));
		assertTrue(page, page.contains("pay kinds: [1]"));

		String dishes = run.post("/manager/report/r001002ListInstances!orderDetail.action", "orderId", orderId);
		assertTrue(dishes, dishes.contains("<td>Fish</td><td>份</td><td>40.0</td>"));
		dishes = run.post("/manager/newreport/r001002ListInstances!orderDetail.action", "orderId", orderId);
		assertTrue(dishes, dishes.contains("<td>Fish</td><td>份</td><td>40.0</td>"));
		String xls = run.post("/manager/report/r001002!exportExcel.action", WHOLE_DAY);
		assertTrue(xls, xls.contains("<Data ss:Type=\"String\">" + orderId + "</Data></Cell><Cell><Data ss:Type=\"String\">40</Data>"));
	}

	@Test
	public void billsOfAMonthAndThePeriodServlet() throws Exception {
		String month = TODAY.substring(0, 4) + "-" + Integer.parseInt(TODAY.substring(5, 7));
		String[] range = { "startDate", TODAY.substring(0, 8) + "01", "endDate", TODAY };
		assertTrue(run.post("/manager/report/r001003004Input.action").contains("name=\"startDate\" value=\"" + range[1]));
		String page = run.post("/manager/report/r001003004!listDetail.action", "startDate", range[1], "endDate", TODAY,
				"period", month);
		assertTrue(page, page.contains("<td>" + month + "</td>"));

		String entityId = ManagerWebTest.json(run.post("/manager/newreport/r001001.action", WHOLE_DAY)).get("entityId")
				.getAsString();
		JsonObject reply = ManagerWebTest.json(run.post("/manager/R001003PeriodServlet", "method", q("list"),
				"entityId", q(entityId), "sign", q(KeyUtils.generatorKey(entityId)), "startDate", q(range[1]),
				"endDate", q(TODAY), "kind", "4"));
		JsonObject row = JsonParser.parseString(reply.get("data").getAsString()).getAsJsonArray().get(1).getAsJsonObject();
		assertEquals(month, row.get("period").getAsString());
		assertEquals(40.0, row.get("fee").getAsDouble(), 0.001);
	}

	@Test
	public void rangeReportsOfTheDayAsPageJsonAndWorkbook() throws Exception {
		String[] range = { "startDate", TODAY, "endDate", TODAY };
		String[][] reports = { { "r002001", "<td>" + TODAY + "</td><td>1</td><td>2</td><td>40.0</td><td>0.0</td><td>40.0</td>" },
				{ "r002003", "<td>Hot</td><td>Fish</td><td>2.0</td><td>40.0</td>" },
				{ "r002004", "<td>Fish</td><td>2.0</td><td>40.0</td>" }, { "r002006", "<td>1</td><td>40.0</td>" },
				{ "r002007", "<td>" + orderId + "</td><td>1</td><td>40.0</td>" },
				{ "r002008", "<td>Hot</td><td>Fish</td><td></td><td>2.0</td><td>40.0</td>" },
				{ "r002009", "<td>Hot</td><td>2.0</td><td>40.0</td>" }, { "r002010", "<td>1</td><td>1</td><td>40.0</td>" },
				{ "r002011", "<td>Fish</td><td>2.0</td><td>40.0</td>" } };
		for (String[] report : reports) {
			String input = run.post("/manager/report/" + report[0] + "Input.action");
			assertTrue(input, input.contains("action=\"" + report[0] + ".action\""));
			String page = run.post("/manager/report/" + report[0] + ".action", range);
			assertTrue(page, page.contains(report[1]));
			String grid = run.post("/manager/newreport/" + report[0] + ".action", range);
			assertTrue(grid, grid.contains("\"fee\":40.0"));
			String xls = run.post("/manager/report/" + report[0] + "!exportExcel.action", range);
			assertTrue(xls, xls.contains("<Data ss:Type=\"Number\">40</Data>"));
		}
		String ops = run.post("/manager/report/r002005!listAccountOps.action", range);
		assertTrue(ops, ops.contains("<td>" + orderId + "</td>"));
		String detail = run.post("/manager/report/r002004!listDetail.action", "startDate", TODAY, "endDate", TODAY,
				"menuId", ManagerWebTest.json(run.post("/manager/newreport/r002011.action", range))
						.getAsJsonArray("r002011s").get(0).getAsJsonObject().get("menuId").getAsString());
		assertTrue(detail, detail.contains("<td>" + orderId + "</td><td>Fish</td><td>2.0</td><td>40.0</td>"));
		assertTrue(run.post("/manager/chart/r002006Chart!pieChart.action", range).startsWith("\ufffdPNG"));
	}

	private static String[] concat(String[] form, String... more) {
		String[] all = Arrays.copyOf(form, form.length + more.length);
		System.arraycopy(more, 0, all, form.length, more.length);
		return all;
	}

	/** The status of a GET without the session (a browser that has not logged in). */
	private static HttpURLConnection anonymous(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port() + path)
				.openConnection();
		connection.setInstanceFollowRedirects(false);
		return connection;
	}

	@Test
	public void reportEntryPortalAndTheLoginCheck() throws Exception {
		JsonObject portal = ManagerWebTest.json(run.post("/manager/report/report.action"));
		assertEquals("Shop", portal.get("shopName").getAsString());
		assertEquals("ADMIN", portal.getAsJsonObject("user").get("username").getAsString());
		assertEquals("S1", ManagerWebTest.json(run.post("/manager/report/reportMain.action", "shopcode", "S1"))
				.get("shopcode").getAsString());
		assertTrue(run.post("/manager/report/login.action", "lang", "en").contains("language en"));
		assertEquals(TODAY, ManagerWebTest.json(run.post("/manager/report/dateInput.action")).get("today").getAsString());
		// the token of the cloud's portal is only known to a server
		assertEquals("MULTI_000430", ManagerWebTest.json(run.post("/manager/report/mainLogin.action", "token", "t1"))
				.get("message").getAsString());

		HttpURLConnection page = anonymous("/manager/report/r001001Input.action");
		assertEquals(302, page.getResponseCode());
		assertTrue(page.getHeaderField("Location").endsWith("reset.html"));
		assertEquals(200, anonymous("/manager/report/login.action").getResponseCode());
		assertEquals(200, anonymous("/manager/report/reset.html").getResponseCode());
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
		for (int kind = 1; kind <= 6; kind++) {
			String page = run.post("/manager/report/r00100300" + kind + ".action", range);
			assertTrue(page, page.contains("<td>" + periods[kind - 1] + "</td><td>40</td><td>{1=40.00}</td><td>40.0</td>"));
			// the cycle's grid and chart take the kind of the page
			String[] ofKind = concat(range, "kind", String.valueOf(kind));
			String grid = run.post("/manager/newreport/r00100300" + kind + ".action", ofKind);
			assertTrue(grid, grid.contains("\"fee\":40.0"));
			assertTrue(run.post("/manager/chart/r00100300" + kind + "Chart!lineChart.action", ofKind)
					.startsWith("\ufffdPNG"));
		}
		String entityId = ManagerWebTest.json(run.post("/manager/newreport/r001001.action", WHOLE_DAY)).get("entityId")
				.getAsString();
		String[] servlets = { "R001001Servlet", "R001003Servlet", "R002001Servlet", "R002003Servlet", "R002006Servlet",
				"R002007Servlet", "R002010Servlet", "R002011Servlet" };
		for (String servlet : servlets) {
			JsonObject reply = ManagerWebTest.json(run.post("/manager/" + servlet, "method", q("list"), "entityId",
					q(entityId), "sign", q(KeyUtils.generatorKey(entityId)), "startDate", q(TODAY), "endDate", q(TODAY),
					"date", q(TODAY), "startH", q("00"), "startM", q("00"), "endH", q("23"), "endM", q("59"), "menuKindId",
					q("0"), "kindPayId", q("0")));
			assertEquals(reply.toString(), 1, reply.get("code").getAsInt());
			assertTrue(servlet + reply, reply.get("data").getAsString().contains("40.0"));
		}
		try {
			run.post("/manager/R002001Servlet", "method", q("list"), "entityId", q(entityId), "sign", q("wrong"),
					"startDate", q(TODAY), "endDate", q(TODAY));
			fail("a wrong sign was taken");
		} catch (IOException refused) {
			assertTrue(refused.getMessage(), refused.getMessage().contains("未通过签名验证"));
		}
	}
}
