package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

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

	private static final String TODAY = String.format("%tF", new Date());

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		String[] shop = HandheldWebTest.seedShop(run, 1);
		String waiter = HandheldWebTest.login(run);
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(shop[0]) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
		String totalPayId = order.get("totalpayId").getAsString();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order.get("id").getAsString()), "opUserId",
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
}
