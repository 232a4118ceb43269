package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.elnolin.main.HandheldWebTest.call;
import static com.elnolin.main.HandheldWebTest.q;

import com.elnolin.eatery.ping.server.IPingService;
import com.elnolin.eatery.server.IPdaService;
import com.elnolin.eatery.vo.BaseResult;
import com.elnolin.eatery.vo.DcjInstanceVO;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.stubs.PrinterStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop server (/eatery) in the running web server: a kitchen device (/eatery/devices/*) logs in
 * with the administrator that the back office's first run made, lists the points and output devices
 * that the back office gave it and works through the dishes sent to the kitchen; the waiters' handheld
 * protocol and the ping errors over Hessian; the web POS's bill print (at a printer stand-in on
 * 127.0.37.1); file checksums and the version for the clients.
 */
public class EateryWebTest {

	private static WebServerRun run;

	private static PrinterStandIn printer;

	/**
	 * Layout from seedShop: seat ids first, then the dish kind's id, then the dish's id as the
	 * last element.
	 */
	private static String[] seats;

	/**
	 * Id of the Kitchen printer, which start() looks up by name after saving it.
	 */
	private static String printerId;

	@BeforeClass
	public static void start() throws Exception {
		// The time in the folder name gives each run a fresh folder for the received pages.
		printer = new PrinterStandIn("127.0.37.1", new File("target/printer-" + System.currentTimeMillis()));
		// The printer listener is created before the server, so the address is already listening
		// when the printer is registered.
		run = new WebServerRun();
		seats = HandheldWebTest.seedShop(run, 3);
		run.post("/manager/outputdevice/printerModel!save.action", "printerModel.name", "TM", "printerModel.model",
				"TM", "printerModel.charCount", "32", "printerModel.interfaceKind", "3", "printerModel.printMode", "1");
		// The model is looked up by name in the listing, because the save's answer is not read for
		// its id.
		String model = SettingWebTest.find(ManagerWebTest.json(run.post(
				"/manager/outputdevice/printerModel!list.action")).getAsJsonArray("printerModels"), "name", "TM")
				.get("id").getAsString();
		// The port is the listener's address, so jobs for this printer reach the listener's
		// folder.
		run.post("/manager/outputdevice/printer!save.action", "printer.name", "Kitchen", "printer.modelId", model,
				"printer.port", "127.0.37.1");
		printerId = SettingWebTest.find(ManagerWebTest.json(run.post("/manager/outputdevice/printer!list.action"))
				.getAsJsonArray("printers"), "name", "Kitchen").get("id").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
		// The printer is stopped only after the server has stopped.
		printer.stop();
	}

	@Test
	public void kitchenDeviceShowsAndProcessesTheDishesSentToTheKitchen() throws Exception {
		// Plan 0 on the Kitchen printer for every area and operation, so the dish sent below
		// produces a kitchen ticket.
		run.post("/manager/setting/producePlanPrinter!save.action", "producePlanPrinter.producePlanId", "0",
				"producePlanPrinter.printerId", printerId, "producePlanPrinter.name", "Kitchen ticket",
				"producePlanPrinter.isFullArea", "1", "producePlanPrinter.isAllOperate", "1");
		String waiter = HandheldWebTest.login(run);
		String order = call(run, "1002", "order", "{\"seatId\":" + q(seats[0]) + ",\"peopleCount\":2}", "bookType",
				"1", "operatorId", q(waiter)).getAsJsonObject().get("id").getAsString();
		// The last element of seats is the Fish dish's id.
		String menu = seats[seats.length - 1];
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order), "opUserId", q(waiter), "isWait", "false",
				"instances", "[{\"id\":\"kitchen-line-1\",\"menuId\":" + q(menu)
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":2,\"accountNum\":2}]");
		// Device actions after this call run as the shop's administrator.
		run.post("/eatery/devices/login.action", "username", "admin", "password", "secret");
		JsonArray report = new JsonArray();
		// Up to 100 tries 100 ms apart, so about 10 seconds, until the dish shows up in the
		// kitchen report.
		for (int i = 0; i < 100 && report.size() == 0; i++) {
			Thread.sleep(100);
			report = ManagerWebTest.json(run.post("/eatery/devices/processReport.action")).getAsJsonArray("model");
		}
		assertEquals(menu, report.get(0).getAsJsonObject().get("id").getAsString());
		// The report counts the two portions sent by code 2103.
		assertEquals(2.0, report.get(0).getAsJsonObject().get("number").getAsDouble(), 0);
		// One new message before the device opens the order; the check below finds none after the
		// detail view.
		assertEquals(1, ManagerWebTest.json(run.post("/eatery/devices/messageCount.action")).get("model").getAsInt());
		JsonObject item = ManagerWebTest.json(run.post("/eatery/devices/orderDetail.action", "orderId", order))
				.getAsJsonObject("model").getAsJsonArray("items").get(0).getAsJsonObject();
		assertEquals("Fish", item.get("name").getAsString());
		assertFalse(item.get("handled").getAsBoolean());
		// nothing new since the device looked at the order
		assertEquals(0, ManagerWebTest.json(run.post("/eatery/devices/messageCount.action")).get("model").getAsInt());

		// Lists the orders that hold the dish; an unknown dish id gives an empty array, not an
		// error.
		JsonArray orders = ManagerWebTest.json(run.post("/eatery/devices/processDetail.action", "id", menu))
				.getAsJsonArray("model");
		assertEquals(order, orders.get(0).getAsJsonObject().get("orderId").getAsString());
		assertEquals(0, ManagerWebTest.json(run.post("/eatery/devices/processDetail.action", "id", "none"))
				.getAsJsonArray("model").size());

		// the documents to print again for the item
		assertEquals(1, ManagerWebTest.json(run.post("/eatery/devices/print.action", "items", item.get("id")
				.getAsString())).getAsJsonArray("model").size());
		// Marks the item handled: afterwards the order counts one handled line, and the report
		// counts both portions as handled.
		assertTrue(ManagerWebTest.json(run.post("/eatery/devices/process.action", "items", item.get("id")
				.getAsString())).get("model").getAsBoolean());
		assertEquals(1, ManagerWebTest.json(run.post("/eatery/devices/orderDetail.action", "orderId", order))
				.getAsJsonObject("model").get("handledCount").getAsInt());
		assertEquals(2.0, ManagerWebTest.json(run.post("/eatery/devices/processReport.action"))
				.getAsJsonArray("model").get(0).getAsJsonObject().get("handledNumber").getAsDouble(), 0);
	}

	@Test
	public void webPosPrintsTheBillOnThePrinter() throws Exception {
		// The web POS login takes the password as psw and answers the user, whose id is used as
		// the operator.
		String waiter = ManagerWebTest.json(run.post("/eatery/userLogin!login.action", "username", "admin", "psw",
				"secret")).getAsJsonObject("user").get("id").getAsString();
		JsonObject order = call(run, "1002", "order", "{\"seatId\":" + q(seats[2]) + ",\"peopleCount\":1}",
				"bookType", "1", "operatorId", q(waiter)).getAsJsonObject();
		call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", order.get("id").toString(), "opUserId", q(waiter),
				"isWait", "false", "instances", "[{\"id\":\"bill-line\",\"menuId\":" + q(seats[seats.length - 1])
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
		// the table's bill before it is paid (the web POS takes no pays)
		String totalPayId = order.get("totalpayId").getAsString();
		// A printRes of 1 means the print was accepted; the page itself arrives at the listener
		// later.
		assertEquals("1", ManagerWebTest.json(run.post("/eatery/print!PrintAccount.action", "pointId", printerId,
				"totalPayId", totalPayId, "operatorUserId", waiter)).get("printRes").getAsString());
		// Each round rereads every file in the folder and appends it, decoded as GBK, until the
		// expected heading appears; repeated text is harmless because only contains is checked.
		String printed = "";
		for (int i = 0; i < 100 && !printed.contains("客户联"); i++) {
			Thread.sleep(100);
			File[] pages = printer.getDir().listFiles();
			// listFiles gives null while the folder does not exist yet, which counts as no pages.
			for (File page : pages == null ? new File[0] : pages) {
				printed += new String(Files.readAllBytes(page.toPath()), "GBK");
			}
		}
		assertTrue(printed, printed.contains("客户联"));
	}

	@Test
	public void onlinePaymentOfABillOfTwoOrdersCountsEachDishOnce() throws Exception {
		// Online pay on with ratio 100 and mode 0, needed for code 2201 to answer a bill.
		run.post("/manager/setting/netPaySet!save.action", "taobaoAccount", "tb01", "accountType", "1",
				"onlinePayEnable", "1", "onlinePayRatio", "100", "onlinePayRatioMode", "0");
		String waiter = HandheldWebTest.login(run);
		String[] orders = new String[2];
		String totalPayId = null;
		for (int i = 0; i < 2; i++) {
			// No seatId, so each order is opened without a table.
			JsonObject order = call(run, "1002", "order", "{\"peopleCount\":1}", "bookType", "1", "operatorId",
					q(waiter)).getAsJsonObject();
			orders[i] = order.get("id").getAsString();
			// Only the first order's bill id is kept; the second order is moved onto it below.
			totalPayId = i == 0 ? order.get("totalpayId").getAsString() : totalPayId;
			call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(orders[i]), "opUserId", q(waiter), "isWait",
					"false", "instances", "[{\"id\":\"net-line-" + i + "\",\"menuId\":" + q(seats[seats.length - 1])
							+ ",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
		}
		// the second order joins the first one's bill
		run.executeOnDatabase("update ORDERINFO set TOTALPAYID = '" + totalPayId + "' where ID = '" + orders[1] + "'");
		// Two orders of one Fish at 20 each make 40; counting each dish twice would give 80.
		assertEquals(40.0, call(run, "2201", "totalPayId", q(totalPayId)).getAsJsonObject()
				.getAsJsonObject("serviceBill").get("agioAmount").getAsDouble(), 0.001);
	}

	@Test
	public void waiterHandheldOpensATableAndOrdersADish() throws Exception {
		// The proxy calls the shop's pdaService as the administrator who logged in through the
		// handheld.
		IPdaService pda = HandheldWebTest.remote(run, IPdaService.class, "pdaService");
		// An unknown seat code is answered with a failed result and its message, not an exception.
		BaseResult refused = pda.creatOrder("none", "2", null);
		assertFalse(refused.isSuccess());
		assertEquals("座位[none]不存在!", refused.getMessage());
		// T2 is the second seat's code, so the order lands on seats[1].
		Order order = (Order) pda.creatOrder("T2", "2", "window").getData();
		assertEquals(seats[1], order.getSeatId());
		DcjInstanceVO dish = new DcjInstanceVO();
		// The dish is chosen by its code M1 rather than its id.
		dish.setMenuCode("M1");
		dish.setNum(2d);
		BaseResult sent = pda.dc(order.getId(), Collections.singletonList(dish), null, "pda1", null);
		assertTrue(sent.getMessage(), sent.isSuccess());
		// The order's lines come back as the dish names.
		assertEquals(Collections.singletonList("Fish"), pda.queryOrderInstances(order.getId()));
	}

	@Test
	public void pingErrorsReportADeviceThatDoesNotAnswer() throws Exception {
		IPingService ping = HandheldWebTest.remote(run, IPingService.class, "pingService");
		// Before any device is saved the list is empty, so later errors come from the device
		// below.
		assertTrue(ping.getPingErrors().isEmpty());
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		// A host name that never answers, so the device is reported as not reachable.
		run.post("/manager/setting/device!save.action", "device.name", "Screen", "device.ip", "no-such-host.invalid",
				"device.deviceKind", "1");
		// the network printer (Kitchen) is a device as well, that a machine without a ping program reports too
		List<String> errors = ping.getPingErrors();
		// Up to 100 tries 100 ms apart; contains is used because other devices may be listed as
		// well.
		for (int i = 0; i < 100 && !errors.contains("设备 Screen (no-such-host.invalid) 网络不通"); i++) {
			Thread.sleep(100);
			errors = ping.getPingErrors();
		}
		assertTrue(errors.toString(), errors.contains("设备 Screen (no-such-host.invalid) 网络不通"));
	}

	@Test
	public void deviceLogsInWithTheShopsAdministrator() throws Exception {
		JsonObject login = ManagerWebTest.json(run.post("/eatery/devices/login.action", "username", "admin",
				"password", "secret"));
		assertTrue(login.get("success").getAsBoolean());
		// The login was typed in lower case, yet the answer gives the user name in upper case.
		assertEquals("ADMIN", login.getAsJsonObject("model").get("username").getAsString());

		JsonObject refused = ManagerWebTest.json(run.post("/eatery/devices/login.action", "username", "admin",
				"password", "wrong"));
		assertFalse(refused.get("success").getAsBoolean());
	}

	@Test
	public void deviceListsItsUsersPointsAndTheOutputDevices() throws Exception {
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		// A point of type 2, to which the device's user is linked below.
		String point = ManagerWebTest.json(run.post("/manager/point/point!save.action", "point.name", "Hot kitchen",
				"point.type", "2")).getAsJsonObject("point").get("id").getAsString();
		String admin = ManagerWebTest.json(run.post("/eatery/devices/login.action", "username", "admin", "password",
				"secret")).getAsJsonObject("model").get("id").getAsString();
		// Saves the point again with the administrator as its user, which userPoint then lists.
		run.post("/manager/mobile/point!batchUpdateWithDetail.action", "point.id", point, "point.name", "Hot kitchen",
				"point.type", "2", "userIds", admin);
		// The output device is tied to the point by pointIds.
		run.post("/manager/outputdevice/outputDevice!save.action", "outputDevice.name", "Screen 1",
				"outputDevice.ip", "127.0.0.1", "outputDevice.charCount", "32", "pointIds", point);

		JsonArray points = ManagerWebTest.json(run.post("/eatery/devices/userPoint.action")).getAsJsonArray("model");
		assertEquals(1, points.size());
		assertEquals("Hot kitchen", points.get(0).getAsJsonObject().get("name").getAsString());
		JsonArray devices = ManagerWebTest.json(run.post("/eatery/devices/outputDevice.action"))
				.getAsJsonArray("model");
		// Only the last device is checked, because the list may hold others besides this one.
		assertEquals("Screen 1", devices.get(devices.size() - 1).getAsJsonObject().get("name").getAsString());
		JsonObject pointInfo = ManagerWebTest.json(run.post("/eatery/devices/orderInfo.action", "pointId",
				points.get(0).getAsJsonObject().get("id").getAsString()));
		assertEquals("Hot kitchen", pointInfo.getAsJsonObject("point").get("name").getAsString());
	}

	@Test
	public void filesMd5AndTheServersVersion() throws Exception {
		// The file under data_root that the servlet is asked about by its path relative to files.
		byte[] config = Files.readAllBytes(new File(System.getProperty("data_root"), "files/mobile/config.txt")
				.toPath());
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(config)) {
			// b & 0xff makes the byte unsigned, so %02x always gives two hex digits; a byte of -1
			// becomes 255 and prints as ff, and 16 bytes give 32 characters.
			md5.append(String.format("%02x", b & 0xff));
		}
		// The answer is put in lower case, so its case does not matter.
		assertEquals(md5.toString(), run.post("/eatery/MD5Servlet", "filename", "mobile/config.txt").toLowerCase());
		// A name that leaves the files folder answers 0 instead of a checksum.
		assertEquals("0", run.post("/eatery/MD5Servlet", "filename", "../../pom.xml"));
		assertEquals("1.0", run.post("/eatery/VersionServlet").trim());
	}

	@Test
	public void dishPictureOfTheBackOffice() throws Exception {
		String menu = seats[seats.length - 1];
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40 by 30 PNG; smallWidth 20 is passed along with the upload.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		String path = ManagerWebTest.json(run.upload("/manager/file/upload!upload.action", "filedata", "fish.png",
				png.toByteArray(), "path", "menu", "smallWidth", "20")).get("filePath").getAsString();
		// Files are named after the dish code, so M1.png goes to the dish with code M1.
		run.post("/manager/book/batchUploadMenuPic!upload.action", "fileName", "M1.png", "filePath", path);

		String image = run.post("/eatery/ViewImageServlet", "menuId", menu);
		// Characters 1 to 3 of a PNG file are the letters PNG, which is enough to tell an image
		// came back.
		assertEquals("PNG", image.substring(1, 4));
		// a dish without a picture: the placeholder
		String none = run.post("/eatery/ViewImageServlet", "menuId", "none");
		assertEquals("PNG", none.substring(1, 4));
		// The placeholder must differ from the uploaded picture, so the dish really got its own.
		assertFalse(none.equals(image));
	}

	@Test
	public void pdaUpdateFilesFromTheirFolderOnly() throws Exception {
		// The file is written into the webapp source folder from which the servlet is expected to
		// serve it.
		File folder = new File("src/main/webapp/eatery/update/pda35");
		File file = new File(folder, "client.cab");
		folder.mkdirs();
		Files.write(file.toPath(), "v2".getBytes("UTF-8"));
		try {
			assertEquals("v2", run.post("/eatery/UpdateFileServlet", "method", "pdaUpdate35", "fileName", "client.cab"));
			// A name that climbs out of the update folder is answered with a single NUL character.
			assertEquals("\0", run.post("/eatery/UpdateFileServlet", "method", "pdaUpdate35", "fileName",
					"../../WEB-INF/web.xml"));
		} finally {
			// Deletion order matters: a folder is removed only once it is empty, so the parent
			// stays if other files remain in it.
			file.delete();
			folder.delete();
			folder.getParentFile().delete();
		}
	}
}
