package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;
import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.stubs.PrinterStandIn;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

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
		seats = HandheldWebTest.seedShop(run, 4);
		json(run.post("/manager/outputdevice/printerModel!save.action", "printerModel.name", "TM-T88", "printerModel.model", "TM-T88",
				"printerModel.charCount", "32", "printerModel.interfaceKind", "3", "printerModel.printMode", "1"));
		String modelId = find(json(run.post("/manager/outputdevice/printerModel!list.action")).getAsJsonArray(
				"printerModels"), "name", "TM-T88").get("id").getAsString();
		json(run.post("/manager/outputdevice/printer!save.action", "printer.name", "厨房", "printer.modelId", modelId,
				"printer.port", PRINTER));
		printerId = find(json(run.post("/manager/outputdevice/printer!list.action")).getAsJsonArray("printers"),
				"name", "厨房").get("id").getAsString();
		json(run.post("/manager/setting/producePlanPrinter!save.action", "producePlanPrinter.producePlanId", "0",
				"producePlanPrinter.printerId", printerId, "producePlanPrinter.name", "厨房单",
				"producePlanPrinter.isFullArea", "1", "producePlanPrinter.isAllOperate", "1"));
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
		printer.stop();
	}

	/** The text (GBK) of everything the printer stand-in has received, once it holds the given text. */
	private static String printed(String text) throws Exception {
		String all = "";
		for (int i = 0; i < 200; i++) {
			StringBuilder received = new StringBuilder();
			File[] files = printer.getDir().listFiles();
			for (File file : files == null ? new File[0] : files) {
				received.append(new String(Files.readAllBytes(file.toPath()), "GBK"));
			}
			all = received.toString();
			if (all.contains(text)) {
				return all;
			}
			Thread.sleep(100);
		}
		fail("not printed: " + text + " in\n" + all);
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
		String ticket = printed("Fish");
		assertTrue(ticket, ticket.contains("加菜单") && ticket.contains("Hall-T1"));
		assertTrue(ticket, ticket.contains("\u001dV"));
		// the ticket's file, moved under printed/ once printed
		java.nio.file.Path printedFiles = dataRoot.resolve("printed");
		for (int i = 0; i < 50 && !Files.exists(printedFiles); i++) {
			Thread.sleep(100);
		}
		assertTrue(Files.walk(printedFiles).anyMatch(path -> path.toString().endsWith(".xml")));
	}
}
