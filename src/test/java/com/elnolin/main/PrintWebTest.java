package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;
import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.stubs.PrinterStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.server.IBillService;
import com.elnolin.eatery.server.IFreezeTimeService;
import com.elnolin.eatery.server.IPrintService;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Printing in the running web server: kitchen tickets of the handhelds' order changes, bills and
 * receipts of the shop server's print calls, at a network printer stand-in on a loopback address
 * of its own (port 9100 being fixed).
 */
public class PrintWebTest {

	private static final String PRINTER = "127.0.19.1";

	private static WebServerRun run;

	private static PrinterStandIn printer;

	private static String[] seats;

	private static String printerId;

	private static java.nio.file.Path dataRoot;

	@BeforeClass
	public static void start() throws Exception {
		printer = new PrinterStandIn(PRINTER, new File("target/printer-" + System.currentTimeMillis()));
		run = new WebServerRun();
		dataRoot = new File(System.getProperty("data_root")).toPath();
		seats = HandheldWebTest.seedShop(run, 8);
		printerId = savePrinter(run, PRINTER);
		json(run.post("/manager/setting/producePlanPrinter!save.action", "producePlanPrinter.producePlanId", "0",
				"producePlanPrinter.printerId", printerId, "producePlanPrinter.name", "厨房单",
				"producePlanPrinter.isFullArea", "1", "producePlanPrinter.isAllOperate", "1"));
	}

	/** A network ESC/POS printer "厨房" of the back office at the host: its id. */
	static String savePrinter(WebServerRun run, String host) throws Exception {
		json(run.post("/manager/outputdevice/printerModel!save.action", "printerModel.name", "TM-T88", "printerModel.model", "TM-T88",
				"printerModel.charCount", "32", "printerModel.interfaceKind", "3", "printerModel.printMode", "1"));
		String modelId = find(json(run.post("/manager/outputdevice/printerModel!list.action")).getAsJsonArray(
				"printerModels"), "name", "TM-T88").get("id").getAsString();
		json(run.post("/manager/outputdevice/printer!save.action", "printer.name", "厨房", "printer.modelId", modelId,
				"printer.port", host));
		return find(json(run.post("/manager/outputdevice/printer!list.action")).getAsJsonArray("printers"), "name",
				"厨房").get("id").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
		printer.stop();
	}

	/** The text (GBK) of the first page that the printer stand-in has received with all the given texts. */
	private static String printed(String... texts) throws Exception {
		for (int i = 0; i < 200; i++) {
			File[] files = printer.getDir().listFiles();
			for (File file : files == null ? new File[0] : files) {
				String page = new String(Files.readAllBytes(file.toPath()), "GBK");
				boolean all = true;
				for (String text : texts) {
					all &= page.contains(text);
				}
				if (all) {
					return page;
				}
			}
			Thread.sleep(100);
		}
		fail("not printed: " + java.util.Arrays.toString(texts));
		return null;
	}

	@Test
	public void dishesSentToTheKitchenPrintATicket() throws Exception {
		String waiter = HandheldWebTest.login(run);
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(seats[0]) + ",\"peopleCount\":2}",
				"bookType", "1", "operatorId", q(waiter)).getAsJsonObject();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order.get("id").getAsString()), "opUserId",
				q(waiter), "isWait", "false", "instances", "[{\"id\":\"print-line-1\",\"menuId\":"
						+ q(seats[seats.length - 1]) + ",\"kind\":1,\"name\":\"Fish\",\"num\":2,\"accountNum\":2}]");
		String ticket = printed("Hall-T1");
		assertTrue(ticket, ticket.contains("加菜单") && ticket.contains("Fish"));
		assertTrue(ticket, ticket.contains("\u001dV") && !ticket.contains("null"));
		// the kitchen devices' screen shows the ticket's dishes
		String screen = run.post("/eatery/devices/orderInfo.action", "pointId", "kitchen");
		assertTrue(screen, screen.contains("Fish") && screen.contains(order.get("id").getAsString()));
		// a dish of the screen printed again: its ticket comes back to the print host
		Matcher item = Pattern.compile("\\{[^{}]*\"name\":\"Fish\"[^{}]*\\}").matcher(screen);
		assertTrue(screen, item.find());
		String itemId = JsonParser.parseString(item.group()).getAsJsonObject().get("id").getAsString();
		String again = run.post("/eatery/print/item", "printerId", printerId, "id", itemId);
		assertTrue(again, again.startsWith(PRINTER + "|\u001b@") && again.contains("Fish"));
		// urging the table and taking a dish back print their tickets too
		String orderId = order.get("id").getAsString();
		call(run, "1004", "orderId", q(orderId), "operatorId", q(waiter));
		assertTrue(printed("催菜单").contains("Hall-T1"));
		String line = call(run, "1303", "orderId", q(orderId)).getAsJsonArray().get(0).getAsJsonObject().get("id")
				.getAsString();
		call(run, "1102", "instanceId", q(line), "buyNumber", "1", "accountNumber", "1", "memo", q("cold"),
				"operatorId", q(waiter));
		assertTrue(printed("退菜单").contains("Fish"));
		// the ticket's file, moved under printed/ once printed
		java.nio.file.Path printedFiles = dataRoot.resolve("printed");
		for (int i = 0; i < 50 && !Files.exists(printedFiles); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.walk(printedFiles).anyMatch(path -> path.toString().endsWith(".xml")));
	}

	/** A table of two with two dishes, paid and closed: its order and bill ids, the waiter, the inner code. */
	static String[] paidBill(WebServerRun run, String seat, String menuId) throws Exception {
		String waiter = HandheldWebTest.login(run);
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(seat) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject();
		String totalPayId = order.get("totalpayId").getAsString();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order.get("id").getAsString()), "opUserId",
				q(waiter), "isWait", "false", "instances", "[{\"id\":\"line-" + seat + "\",\"menuId\":"
						+ q(menuId) + ",\"kind\":1,\"name\":\"Fish\",\"num\":2,\"accountNum\":2}]");
		String innerCode = null;
		for (com.google.gson.JsonElement open : call(run, "1001").getAsJsonArray()) {
			if (order.get("id").equals(open.getAsJsonObject().get("id"))) {
				innerCode = open.getAsJsonObject().get("innerCode").getAsString();
			}
		}
		call(run, "1508", "kindPayId", q("1"), "payFee", "50", "charge", "10", "totalPayId", q(totalPayId), "operator",
				q(waiter), "OpUserId", q(waiter));
		call(run, "1507", "totalPayId", q(totalPayId), "invoiceAmount", "0", "operatorId", q(waiter));
		return new String[] { order.get("id").getAsString(), totalPayId, waiter, innerCode };
	}

	/** A print job of the shop server's print hosts, printed by the server itself. */
	private static String job(String suffix, String... namesAndValues) throws Exception {
		String[] form = new String[namesAndValues.length + 4];
		form[0] = "printerId";
		form[1] = printerId;
		form[2] = "printByServer";
		form[3] = "true";
		System.arraycopy(namesAndValues, 0, form, 4, namesAndValues.length);
		return run.post("/eatery/print/" + suffix, form);
	}

	@Test
	public void billsOfAPaidTablePrintAtThePrinter() throws Exception {
		String[] bill = paidBill(run, seats[1], seats[seats.length - 1]);
		// with the online payment's address and its words, a QR block under the bill
		job("customer_bill", "totalPayId", bill[1], "userId", bill[2], "msg", "扫码付款", "url", "http://127.0.0.1/pay");
		String customer = printed("扫码付款");
		assertTrue(customer, customer.contains("客户联") && customer.contains("Fish"));
		assertTrue("the QR code as a raster image", customer.contains("\u001dv0"));
		job("finance_bill", "totalPayId", bill[1], "userId", bill[2]);
		printed("财务联");
		job("invoice_bill", "totalPayId", bill[1], "userId", bill[2]);
		printed("发票联");
		job("order_detail", "orderId", bill[0], "userId", bill[2]);
		printed("点菜单");
		// a bill of this shop's own orders is printed again by the order's inner code
		job("history_finance_bill", "code", bill[3], "userId", bill[2]);
		printed("财务联", "第2   次打印");
		// not printed by the server: the printer's address, then its bytes, for the print host to send on
		String returned = run.post("/eatery/print/finance_bill", "printerId", printerId, "totalPayId", bill[1],
				"userId", bill[2]);
		assertTrue(returned, returned.startsWith("3|" + PRINTER + ",9100|\u001b@") && returned.contains("\u001dV"));
	}

	@Test
	public void tablesCombinedAndMovedPrintTickets() throws Exception {
		String waiter = HandheldWebTest.login(run);
		String[] orders = new String[2];
		for (int i = 0; i < 2; i++) {
			orders[i] = call(run, "1002", "order", "{\"seatId\":" + q(seats[4 + i]) + ",\"peopleCount\":2}",
					"bookType", "1", "operatorId", q(waiter)).getAsJsonObject().get("id").getAsString();
			call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(orders[i]), "opUserId", q(waiter), "isWait",
					"false", "instances", "[{\"id\":\"combine-" + i + "\",\"menuId\":" + q(seats[seats.length - 1])
							+ ",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
		}
		call(run, "1006", "soruceOrderId", q(orders[0]), "targetOrderId", q(orders[1]), "operatorId", q(waiter));
		String ticket = printed("并单");
		assertTrue(ticket, ticket.contains("Hall-T5") && ticket.contains("Hall-T6"));
		call(run, "1007", "orderId", q(orders[1]), "seatId", q(seats[6]), "peopleNum", "4", "isWait", "0",
				"isPrint", "1", "operatorId", q(waiter));
		ticket = printed("换桌单");
		assertTrue(ticket, ticket.contains("Hall-T6") && ticket.contains("Hall-T7"));
	}

	@Test
	public void dishesOfACombinedTableShowUnderTheTargetOrderOnTheKitchenScreen() throws Exception {
		String waiter = HandheldWebTest.login(run);
		String area = find(json(run.post("/manager/area/area!list.action")).getAsJsonArray("areas"), "name", "Hall")
				.get("id").getAsString();
		String[] orders = new String[2];
		for (int i = 0; i < 2; i++) {
			String seat = json(run.post("/manager/area/seat!save.action", "seat.name", "R" + (i + 1), "seat.code",
					"R" + (i + 1), "seat.areaId", area, "seat.adviseNum", "4")).getAsJsonObject("seat").get("id")
					.getAsString();
			orders[i] = call(run, "1002", "order", "{\"seatId\":" + q(seat) + ",\"peopleCount\":2}", "bookType", "1",
					"operatorId", q(waiter)).getAsJsonObject().get("id").getAsString();
			call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(orders[i]), "opUserId", q(waiter), "isWait",
					"false", "instances", "[{\"id\":\"screen-" + i + "\",\"menuId\":" + q(seats[seats.length - 1])
							+ ",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
			printed("加菜单", "Hall-R" + (i + 1));
		}
		try {
			call(run, "1006", "soruceOrderId", q(orders[0]), "targetOrderId", q(orders[1]), "operatorId", q(waiter));
			printed("并单", "Hall-R2");
			// the source table's dishes move to the target order on the kitchen screen
			String screen = null;
			for (int i = 0; i < 50; i++) {
				screen = run.post("/eatery/devices/orderInfo.action", "pointId", "kitchen");
				if (!screen.contains(orders[0])) {
					break;
				}
				Thread.sleep(200);
			}
			assertTrue(screen, !screen.contains(orders[0]) && screen.contains(orders[1]));
		} finally {
			// this test's combine ticket is not the other tests' one
			for (File file : printer.getDir().listFiles()) {
				if (new String(Files.readAllBytes(file.toPath()), "GBK").contains("Hall-R")) {
					file.delete();
				}
			}
		}
	}

	@Test
	public void anotherShopsKitchenTemplateIsNotThisShops() throws Exception {
		// another shop's own kitchen ticket, as the cloud brings it
		java.nio.file.Path file = dataRoot.resolve("files/othershop/instance_add.txt");
		Files.createDirectories(file.getParent());
		Files.write(file, "OTHER SHOP\n桌位:${areaSeat,p0}\n".getBytes("UTF-8"));
		run.executeOnDatabase("insert into ATTACHMENT (ID, ISVALID, LASTVER, CREATETIME, OPTIME, PATH) values "
				+ "('other-shop-ticket', 1, 0, 0, 0, 'othershop/instance_add.txt')");
		run.executeOnDatabase("insert into SHOPTEMPLATE (ID, ISVALID, LASTVER, CREATETIME, OPTIME, ATTACHMENTID, "
				+ "ENTITYID, KIND, NAME, TEMPLATETYPE) values ('other-shop-add', 1, 0, 0, 0, 'other-shop-ticket', "
				+ "'other-shop', 2, 'other', 'INSTANCE_ADD')");
		String waiter = HandheldWebTest.login(run);
		String area = find(json(run.post("/manager/area/area!list.action")).getAsJsonArray("areas"), "name", "Hall")
				.get("id").getAsString();
		String seat = json(run.post("/manager/area/seat!save.action", "seat.name", "S1", "seat.code", "S1",
				"seat.areaId", area, "seat.adviseNum", "4")).getAsJsonObject("seat").get("id").getAsString();
		String order = call(run, "1002", "order", "{\"seatId\":" + q(seat) + ",\"peopleCount\":2}", "bookType", "1",
				"operatorId", q(waiter)).getAsJsonObject().get("id").getAsString();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order), "opUserId", q(waiter), "isWait",
				"false", "instances", "[{\"id\":\"other-shop-1\",\"menuId\":" + q(seats[seats.length - 1])
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
		String ticket = printed("Hall-S1");
		assertTrue(ticket, ticket.contains("加菜单") && !ticket.contains("OTHER SHOP"));
	}

	@Test
	public void historyBillNotOfThisShopIsAskedOfTheCloudOnly() throws Exception {
		try {
			job("history_customer_bill", "code", "209901010001", "userId", HandheldWebTest.login(run));
			fail("a bill of no order here, in a shop not bound to the cloud");
		} catch (java.io.IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("MULTI_000650"));
		}
	}

	@Test
	public void debugPageComesBackAsItIs() throws Exception {
		String page = run.post("/eatery/print/debug");
		assertTrue(page, page.startsWith("\u001b@") && page.contains("debug print") && page.endsWith("\u001dVB\u0000"));
	}

	@Test
	public void shiftAndDayReportsPrintAtThePrinter() throws Exception {
		String[] bill = paidBill(run, seats[2], seats[seats.length - 1]);
		try {
			job("shift_bill", "userId", bill[2]);
			fail("a shift bill before the accounts are frozen");
		} catch (java.io.IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("尚未冻结账目"));
		}
		// the bill list always comes back to the print host
		String list = job("bill_detail_list", "userId", bill[2], "dateType", "1");
		assertTrue(list, list.startsWith("3|" + PRINTER + ",9100|") && list.contains("40.00"));
		job("merchant_sale_bill", "userId", bill[2], "dateType", "1");
		assertTrue(printed("营业日报").contains("Hot"));
		// the front desk freezes the accounts at the handover: the shift's bill and its bills print
		frontDesk(IFreezeTimeService.class, "freezeTimeService").freeze(new Date());
		try {
			job("shift_bill", "userId", bill[2]);
			String shift = printed("交班单");
			assertTrue(shift, shift.contains("Hot") && shift.contains("实收") && !shift.contains("${")
					&& shift.matches("(?s).*消费 +[1-9].*"));
			String detail = run.post("/eatery/print/shift_detail", "printerId", printerId, "userId", bill[2]);
			assertTrue(detail, detail.startsWith("3|" + PRINTER + ",9100|") && detail.contains("40.00"));
		} finally {
			// the shift handed over, which unfreezes the accounts
			frontDesk(IBillService.class, "billService").shift(null, bill[2], bill[2]);
		}
	}

	/** A service of the front desk over Hessian, called as the shop's administrator. */
	private static <T> T frontDesk(Class<T> api, String name) throws Exception {
		JsonObject user = call(run, "1401", "username", q("admin"), "password", q("secret")).getAsJsonObject()
				.getAsJsonObject("user");
		return RemoteServiceWebTest.remote(run, api, name, user.get("id").getAsString(), user.get("entityId")
				.getAsString());
	}

	@Test
	public void frontDeskTestsThePrinterAndReadsTheResult() throws Exception {
		IPrintService print = frontDesk(IPrintService.class, "printService");
		assertEquals("[MULTI_001059]", print.getTestResult().toString());
		print.testPrinter(new String[] { printerId });
		List<String> result = print.getTestResult();
		for (int i = 0; i < 100 && result.contains("MULTI_001060"); i++) {
			Thread.sleep(100);
			result = print.getTestResult();
		}
		assertEquals("[厨房 OK]", result.toString());
		printed("加菜单", "人数:10");
	}

	@Test
	public void frontDeskPrintsTheCardConsumeSlip() throws Exception {
		CardDetail cardDetail = new CardDetail();
		Card card = new Card();
		card.setCode("C0001");
		card.setBalance(150.0);
		cardDetail.setCardInfo(card);
		KindCard kind = new KindCard();
		kind.setName("金卡");
		cardDetail.setKindCard(kind);
		Pay pay = new Pay();
		pay.setFee(50.0);
		pay.setCreateTime(System.currentTimeMillis());
		byte[] slip = frontDesk(IPrintService.class, "printService").printConsumeBill(printerId, pay, cardDetail,
				HandheldWebTest.login(run), false);
		String text = new String(slip, "GBK");
		assertTrue(text, text.startsWith("3|" + PRINTER + ",9100|") && text.contains("会员卡消费单")
				&& text.contains("C0001") && text.contains("150.00") && text.contains("金卡")
				&& !text.contains("${"));
	}

	@Test
	public void customerBillOpensTheCashDrawerOnceTheBackOfficeSetsIt() throws Exception {
		String[] bill = paidBill(run, seats[7], seats[seats.length - 1]);
		String plain = run.post("/eatery/print/customer_bill", "printerId", printerId, "totalPayId", bill[1], "userId",
				bill[2]);
		assertTrue(plain, !plain.contains("\u001bp"));
		String drawer = find(json(run.post("/manager/setting/configSet!list.action", "kindConfigCode", "SYS_CONFIG"))
				.getAsJsonArray("configs"), "code", "ACCOUNT_CASH_DRAWER").get("id").getAsString();
		json(run.post("/manager/setting/configSet!save.action", "arr", drawer + "|1"));
		String opened = run.post("/eatery/print/customer_bill", "printerId", printerId, "totalPayId", bill[1],
				"userId", bill[2]);
		assertTrue(opened, opened.contains("\u001bp\u0000\u0019") && opened.contains("Fish"));
	}

	@Test
	public void designerPreviewsAPageBuiltFromItsRows() throws Exception {
		String pageId = json(run.post("/manager/print/selfPrintPage!save.action", "printPage.kindPrintTemplateId",
				"KPT_HANDLE", "printPage.name", "外卖单", "printPage.lineWidth", "32", "printPage.templateType",
				"ORDER_DITAIL")).getAsJsonObject("printPage").get("id").getAsString();
		String rowId = json(run.post("/manager/print/pageRow!save.action", "pageRow.printPageId", pageId,
				"pageRow.name", "流水", "pageRow.rowType", "1")).get("id").getAsString();
		json(run.post("/manager/print/rowElement!save.action", "element.pageRowId", rowId, "element.printPageId",
				pageId, "element.name", "流水号", "element.code", "order.innerCode", "element.width", "16"));
		// the designer's preview: the page's rows filled with the sample order
		String preview = run.post("/manager/PrintPageTestServlet", "printPageId", pageId);
		assertTrue(preview, preview.startsWith("\u001b@") && preview.contains("122520"));
		byte[] test = new Gson().fromJson(json(run.post("/manager/print/pageRow!pageTest.action", "printPageId",
				pageId)).get("bytes"), byte[].class);
		assertTrue(new String(test, "GBK").contains("122520"));
	}

	/** A print of the phones (/eatery/mobile/PrintServlet): the ESC/POS bytes as a JSON array, read as GBK text. */
	private static String phonePrint(String code, String... namesAndValues) throws Exception {
		String[] form = new String[namesAndValues.length + 6];
		form[0] = "m";
		form[1] = code;
		form[2] = "charNum";
		form[3] = "32";
		form[4] = "printerType";
		form[5] = "1";
		System.arraycopy(namesAndValues, 0, form, 6, namesAndValues.length);
		return new String(new Gson().fromJson(run.post("/eatery/mobile/PrintServlet", form), byte[].class), "GBK");
	}

	@Test
	public void phonesPrintOrderAndBillsAndCountThePrints() throws Exception {
		String[] bill = paidBill(run, seats[3], seats[seats.length - 1]);
		assertTrue(phonePrint("1901", "orderId", q(bill[0]), "userId", q(bill[2])).contains("点菜单"));
		String account = phonePrint("1902", "totalPayId", q(bill[1]), "userId", q(bill[2]));
		assertTrue(account, account.contains("客户联") && account.contains("Fish"));
		assertTrue(phonePrint("1903", "totalPayId", q(bill[1]), "userId", q(bill[2])).contains("财务联"));

		run.post("/eatery/mobile/PrintServlet", "m", "1910", "totalPayId", q(bill[1]), "userId", q(bill[2]),
				"isRefreshSeatStatus", "false");
		run.post("/eatery/mobile/PrintServlet", "m", "1911", "totalPayId", q(bill[1]), "userId", q(bill[2]));
		run.post("/eatery/mobile/PrintServlet", "m", "1911", "totalPayId", q(bill[1]), "userId", q(bill[2]));
		JsonObject totalPay = call(run, "1302", "totalPayId", q(bill[1])).getAsJsonObject();
		assertEquals(1, totalPay.get("printnum1").getAsInt());
		assertEquals(2, totalPay.get("printnum2").getAsInt());
	}
}
