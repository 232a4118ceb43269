/*
 * Tests the shop server's background work end to end: timer tasks, LAN discovery, the invoice
 * plugin, messages exchanged with the message server and files fetched from the file server.
 * StandIns serves the remote endpoints locally. start() starts StandIns and saves the four system
 * properties it then overrides, so the server talks to StandIns and runs its tasks after 1 s and
 * every 1 s. It then starts the web server, seeds a shop with three seats and logs in over the
 * handheld protocol; stop() stops the server, restores the properties and stops StandIns. Because
 * tasks run asynchronously, tests poll with waitFor. The message tests first wait until the shop
 * listens on its topic, then offer a message and wait for the shop's acknowledgement line.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.docking.bo.WaitingMessage;
import com.elnolin.docking.bo.WaitingPay;
import com.elnolin.eatery.server.IRefreshService;
import com.elnolin.eatery.server.IReserveOrderService;
import com.elnolin.eatery.server.message.CancelWaitingOrderDetail;
import com.elnolin.eatery.server.message.WaitingInstance;
import com.elnolin.eatery.server.message.WaitingOrder;
import com.elnolin.eatery.server.message.WaitingOrderDetail;
import com.elnolin.eatery.server.message.WaitingPayDetail;
import com.elnolin.eatery.vo.ShopOrder;
import com.elnolin.eatery.vo.ShopOrders;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.stubs.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop server's background work as it runs from the start: the tasks of its timer (every
 * task.period, here 1 s), the LAN discovery, the invoice plugin; the message server and the file
 * server are the stand-ins, started here on free ports.
 */
public class BackgroundJobsWebTest {

	/**
	 * The properties that start() overrides; their earlier values are kept so stop() can put them
	 * back for later test classes.
	 */
	private static final String[] PROPERTIES = { "cluster.url", "message.url", "task.delay", "task.period" };

	/**
	 * Records a null for any of the properties that was unset before the tests.
	 */
	private static final Map<String, String> savedProperties = new HashMap<String, String>();

	private static StandIns standIns;

	private static File standInsDir;

	private static WebServerRun run;

	private static String waiter;

	/**
	 * The logged-in user's entity id, which StandIns uses as the shop's topic for offered,
	 * acknowledged and client messages.
	 */
	private static String entityId;

	private static String menu;

	/**
	 * The ids from seedShop: indices 0 to 2 are seats, the second-to-last is used as a dish kind
	 * and the last as the menu.
	 */
	private static String[] seats;

	@BeforeClass
	public static void start() throws Exception {
		// The timestamp gives each run its own directory; its files/ subdirectory is where the
		// file-fetch test puts the picture.
		standInsDir = new File("target/stubs-jobs-" + System.currentTimeMillis());
		standIns = StandIns.start(0, 0, 0, "127.0.18.1", standInsDir);
		for (String name : PROPERTIES) {
			savedProperties.put(name, System.getProperty(name));
		}
		// These must be set before the WebServerRun is created so the new server reads them.
		System.setProperty("cluster.url", standIns.clusterUrl());
		System.setProperty("message.url", standIns.messageUrl());
		// A delay and period of 1000 ms make the timer tasks run within about a second, well
		// inside waitFor's limit of about 40 s.
		System.setProperty("task.delay", "1000");
		System.setProperty("task.period", "1000");
		run = new WebServerRun();
		seats = HandheldWebTest.seedShop(run, 3);
		menu = seats[seats.length - 1];
		// Handheld call 1401 logs in; q quotes the values as JSON strings, and the reply's user
		// gives the waiter id and the entity id.
		JsonObject login = HandheldWebTest.call(run, "1401", "username", HandheldWebTest.q("admin"), "password",
				HandheldWebTest.q("secret")).getAsJsonObject();
		waiter = login.getAsJsonObject("user").get("id").getAsString();
		entityId = login.getAsJsonObject("user").get("entityId").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The finally restores the properties and stops StandIns even when stopping the server
		// throws.
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			WebServerRun.restore(savedProperties);
			standIns.stop();
		}
	}

	@Test
	public void refusalOfAWaitingReserveOrderReachesTheCustomerOnce() throws Exception {
		// The order has to be waiting at the shop (acknowledged as "W1|2|") before it can be
		// refused.
		keepWaitingReserveOrder("W1", "M1");
		RemoteServiceWebTest.remote(run, IReserveOrderService.class, "reserveOrderService", waiter, entityId)
				.refuseWaitingOrder("W1", "full");
		// The refusal is uploaded to the customers by a timer task, so the test polls instead of
		// checking at once.
		waitFor("the message uploaded", new Condition() {
			@Override
			public boolean met() {
				return !sentAbout("W1").isEmpty();
			}
		});
		// delivered (the server answered "id|2|"): not sent again at the next runs
		Thread.sleep(2500);
		// After about two more timer runs, W1 still has exactly one message, and it carries the
		// cancel op type.
		List<JsonObject> sent = sentAbout("W1");
		assertEquals(1, sent.size());
		assertEquals(WaitingMessage.OPTYPE_CANCEL.intValue(), sent.get(0).get("opType").getAsInt());
	}

	@Test
	public void customersCancelOfAWaitingReserveOrderCancelsItAtTheShop() throws Exception {
		keepWaitingReserveOrder("W3", "M3");
		// Fully qualified because the imported docking WaitingMessage only supplies the op type
		// constants, while this server message class is what gets offered.
		com.elnolin.eatery.server.message.WaitingMessage cancel = new com.elnolin.eatery.server.message.WaitingMessage();
		cancel.setId("M4");
		cancel.setOrderId("W3");
		cancel.setOpType(WaitingMessage.OPTYPE_CANCEL_RESERVE);
		CancelWaitingOrderDetail detail = new CancelWaitingOrderDetail();
		detail.setWaitingMessage(cancel);
		// Offered on the shop's topic under the kind code 4001, as a cancellation detail wrapping
		// the message.
		standIns.messages.offer(entityId, "4001", detail);
		waitForAcknowledged("M4|2|");
		// Once M4 is acknowledged, the waiting order W3 must already be in the cancelled status at
		// the shop.
		assertEquals(com.elnolin.docking.bo.WaitingOrder.STATUS_CANCEL, RemoteServiceWebTest.remote(run,
				IReserveOrderService.class, "reserveOrderService", waiter, entityId).getWaitingOrderById("W3").getStatus());
		// The shop then tells the customer, and the first message about W3 must carry the
		// person-cancel op type.
		waitFor("the customer told", new Condition() {
			@Override
			public boolean met() {
				List<JsonObject> sent = sentAbout("W3");
				return !sent.isEmpty() && WaitingMessage.OPTYPE_PERSON_CANCEL.intValue() == sent.get(0).get("opType").getAsInt();
			}
		});
	}

	@Test
	public void onlinePayOfABillFromTheMessageServerIsPaidOnTheBill() throws Exception {
		listening();
		run.post("/manager/setting/netPaySet!save.action", "taobaoAccount", "tb01", "accountType", "1",
				"onlinePayEnable", "0");
		// Seat 2 is used so this bill does not share a seat with the bills of the settle helper.
		String totalPayId = billOfAFish(2);
		WaitingPay pay = new WaitingPay();
		pay.setId("P1");
		// The pay names the bill through its inner code, which holds the TotalPay id from
		// billOfAFish, and its fee of 20 covers the one Fish.
		pay.setInnerCode(totalPayId);
		pay.setFee(20.0);
		pay.setStatus((short) 1);
		com.elnolin.eatery.server.message.WaitingMessage message = new com.elnolin.eatery.server.message.WaitingMessage();
		message.setId("M5");
		message.setOpType(WaitingMessage.OPTYPE_PAY);
		WaitingPayDetail detail = new WaitingPayDetail();
		detail.setWaitingPay(pay);
		detail.setWaitingMessage(message);
		standIns.messages.offer(entityId, "3001", detail);
		waitForAcknowledged("M5|2|");
		// Handheld call 1509 lists the bill's pays, and exactly one must be recorded with kind pay
		// id "2", fee 20 and the shop's entity id.
		JsonArray pays = HandheldWebTest.call(run, "1509", "totalPayId", HandheldWebTest.q(totalPayId)).getAsJsonArray();
		assertEquals(1, pays.size());
		assertEquals("2", pays.get(0).getAsJsonObject().get("kindPayId").getAsString());
		assertEquals(20.0, pays.get(0).getAsJsonObject().get("fee").getAsDouble(), 0.001);
		assertEquals(entityId, pays.get(0).getAsJsonObject().get("entityId").getAsString());
	}

	/** A reserve order from the message server, kept waiting by the shop (reported "id|2|"). */
	private static void keepWaitingReserveOrder(String orderId, String messageId) throws Exception {
		// Waits until the shop server has subscribed, so the order is offered only once the shop
		// is listening on its topic.
		listening();
		WaitingOrder order = new WaitingOrder();
		order.setId(orderId);
		order.setEntityid(entityId);
		order.setKind(WaitingOrder.KIND_RESERVE);
		order.setOrderFrom((short) 1);
		order.setName("Guest");
		order.setCustomerRegisterId("customer-" + orderId);
		com.elnolin.eatery.server.message.WaitingMessage message = new com.elnolin.eatery.server.message.WaitingMessage();
		message.setId(messageId);
		message.setOrderId(orderId);
		// The null dish list leaves the reserve order without dishes.
		standIns.messages.offer(entityId, "1001", new WaitingOrderDetail(order, null, message));
		waitForAcknowledged(messageId + "|2|");
	}

	private static void waitForAcknowledged(final String line) throws Exception {
		waitFor("the shop server reporting " + line, new Condition() {
			@Override
			public boolean met() {
				// Acknowledged lines accumulate, so a report made before this call also satisfies
				// the condition.
				return standIns.messages.acknowledged(entityId).contains(line);
			}
		});
	}

	/** The messages the shop sent to the customers about the waiting order. */
	private static List<JsonObject> sentAbout(String orderId) {
		List<JsonObject> sent = new ArrayList<JsonObject>();
		// Keeps only the messages whose orderId is the given order, in the order StandIns returns
		// them.
		for (JsonElement message : standIns.messages.clientMessages(entityId)) {
			if (orderId.equals(message.getAsJsonObject().get("orderId").getAsString())) {
				sent.add(message.getAsJsonObject());
			}
		}
		return sent;
	}

	@Test
	public void dueTakeOutOrderFromTheMessageServerIsSentToTheKitchenByItself() throws Exception {
		listening();
		WaitingOrder order = new WaitingOrder();
		order.setId("W2");
		order.setEntityid(entityId);
		order.setKind(WaitingOrder.KIND_TAKE_OUT);
		order.setOrderFrom((short) 1);
		order.setName("Guest");
		order.setCustomerRegisterId("customer-2");
		// A reserve date one minute in the past makes the take-out order already due when it
		// arrives.
		order.setReserveDate(System.currentTimeMillis() - 60000);
		WaitingInstance line = new WaitingInstance();
		line.setId("WI2");
		line.setOrderId("W2");
		line.setMenuId(menu);
		line.setName("Fish");
		line.setKind((short) 1);
		line.setNum(1.0);
		line.setAccountNum(1.0);
		line.setPrice(20.0);
		com.elnolin.eatery.server.message.WaitingMessage message = new com.elnolin.eatery.server.message.WaitingMessage();
		message.setId("M2");
		message.setOrderId("W2");
		standIns.messages.offer(entityId, "1001", new WaitingOrderDetail(order, Collections.singletonList(line), message));

		final IRefreshService refresh = RemoteServiceWebTest.remote(run, IRefreshService.class, "refreshService", waiter,
				entityId);
		// A one-element array so the anonymous Condition can hand the found order id back to this
		// method.
		final String[] takeOut = new String[1];
		waitFor("the take-out order confirmed by the task", new Condition() {
			@Override
			public boolean met() throws Exception {
				ShopOrders orders = refresh.getOrders(0);
				// A null answer from getOrders is treated as no orders yet.
				for (ShopOrder shopOrder : orders == null ? new ArrayList<ShopOrder>() : orders.getShopOrders()) {
					// The take-out shows up as an order of kind KIND_SALE; if several match, the
					// last one seen is kept.
					if (Order.KIND_SALE.intValue() == shopOrder.getOrderKind().intValue()) {
						takeOut[0] = shopOrder.getId();
					}
				}
				// The order only counts as sent to the kitchen once handheld call 1301 shows it
				// with an innerCode.
				return takeOut[0] != null && HandheldWebTest.call(run, "1301", "orderId", HandheldWebTest.q(takeOut[0]))
						.getAsJsonObject().has("innerCode");
			}
		});
	}

	private static void listening() throws Exception {
		waitFor("the shop server listening on its topic", new Condition() {
			@Override
			public boolean met() throws Exception {
				// Both StandIns' list of known shops and its listening check must hold for this
				// entity.
				return standIns.messages.shops().contains(entityId) && standIns.listening(entityId);
			}
		});
	}

	@Test
	public void settledBillTakesTheInvoicePluginsNumberOrItsRefusal() throws Exception {
		// The plugin lives in plugins/invoice under the parent of the catalina.home directory.
		File plugin = new File(new File(System.getProperty("catalina.home")).getAbsoluteFile().getParentFile(),
				"plugins/invoice");
		plugin.mkdirs();
		// Removing the counter file n makes the script's numbering restart at 1, so the first bill
		// gets INV-1.
		new File(plugin, "n").delete();
		// the plugin: reads the magic word, answers the next number (or the error code E1)
		writePlugin(plugin, "head -c 4 >/dev/null; n=$(($(cat n 2>/dev/null || echo 0)+1)); echo $n > n; echo INV-$n");
		// Turning CFG_IS_INVOICE_MEMO on makes settling a bill ask the plugin, and the save must
		// report no action errors.
		JsonObject saved = ManagerWebTest.json(run.post("/manager/setting/configSet!save.action", "arr",
				"CFG_IS_INVOICE_MEMO|1"));
		assertEquals(0, saved.getAsJsonArray("actionErrors").size());
		try {
			assertEquals("INV-1", settle(0).get("invoiceCode").getAsString());
			// The replaced script always answers E1, which plugin.xml maps to its error text, so
			// the next settlement must be refused.
			writePlugin(plugin, "head -c 4 >/dev/null; echo E1");
			try {
				// A different seat from the first settlement, since each settle opens a new table.
				settle(1);
				fail("settled without an invoice number");
			} catch (java.io.IOException refused) {
				// the handheld's answer to a refused settlement
				assertTrue(refused.getMessage(), refused.getMessage().endsWith("FALSE"));
			}
		} finally {
			// Invoicing is switched off and plugin.xml removed even on failure, so bills settled
			// afterwards do not call the plugin.
			run.post("/manager/setting/configSet!save.action", "arr", "CFG_IS_INVOICE_MEMO|0");
			new File(plugin, "plugin.xml").delete();
		}
	}

	/**
	 * Writes plugin.xml as Properties XML. It names a process plugin, the magic word NEXT that the
	 * script's head -c 4 consumes, the command made of /bin/sh, -c and the script joined by
	 * colons, and the text for error code E1.
	 */
	private static void writePlugin(File dir, String script) throws Exception {
		Properties plugin = new Properties();
		plugin.setProperty("type", "process");
		plugin.setProperty("magic", "NEXT");
		plugin.setProperty("process", "/bin/sh:-c:" + script);
		plugin.setProperty("E1", "out of paper");
		OutputStream out = new FileOutputStream(new File(dir, "plugin.xml"));
		try {
			plugin.storeToXML(out, null);
		} finally {
			out.close();
		}
	}

	/** Opens the seat and sends a dish (20); returns the bill's id (TotalPay). */
	private static String billOfAFish(int seat) throws Exception {
		// Handheld call 1002 opens the seat for 2 people, call 2103 sends one Fish line whose id
		// includes the seat index, and the order's totalpayId is the bill.
		JsonObject order = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + HandheldWebTest.q(seats[seat])
				+ ",\"peopleCount\":2}", "bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject();
		HandheldWebTest.call(run, "2103", "offlineDeviceId", HandheldWebTest.q("pad1"), "orderId",
				HandheldWebTest.q(order.get("id").getAsString()), "opUserId", HandheldWebTest.q(waiter), "isWait",
				"false", "instances", "[{\"id\":\"line-" + seat + "\",\"menuId\":" + HandheldWebTest.q(menu)
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
		return order.get("totalpayId").getAsString();
	}

	/** Opens the seat, sends a dish, pays it in cash and settles; returns the bill (TotalPay). */
	private static JsonObject settle(int seat) throws Exception {
		String totalPayId = billOfAFish(seat);
		// Call 1508 pays 20 in the kind pay "1" with no change, 1507 ends the bill without an
		// invoice amount, and 1302 reads the bill back.
		HandheldWebTest.call(run, "1508", "kindPayId", HandheldWebTest.q("1"), "payFee", "20", "charge", "0",
				"totalPayId", HandheldWebTest.q(totalPayId), "operator", HandheldWebTest.q(waiter), "OpUserId",
				HandheldWebTest.q(waiter));
		HandheldWebTest.call(run, "1507", "totalPayId", HandheldWebTest.q(totalPayId), "invoiceAmount", "0",
				"operatorId", HandheldWebTest.q(waiter));
		return HandheldWebTest.call(run, "1302", "totalPayId", HandheldWebTest.q(totalPayId)).getAsJsonObject();
	}

	@Test
	public void discountPlanWithoutTheWholeBillsDiscountGivesADishWithoutDiscountItsFullPriceBack() throws Exception {
		// Rice at 20 is saved with isRatio 0, so only the whole bill's discount can lower it.
		String rice = ManagerWebTest.json(run.post("/manager/book/menu!save.action", "menu.name", "Rice", "menu.code",
				"M9", "menu.kindMenuId", seats[seats.length - 2], "menu.price", "20", "menu.buyAccount", "份",
				"menu.account", "份", "menu.isTwoAccount", "0", "menu.isRatio", "0", "menu.isGive", "0",
				"menu.isInclude", "0", "menu.isSelf", "0", "menu.isChangePrice", "1", "menu.isPrint", "1",
				"menu.isBackAuth", "0", "menu.isReserve", "0")).getAsJsonObject("menu").get("id").getAsString();
		String area = ManagerWebTest.json(run.post("/manager/area/area!save.action", "area.name", "Terrace",
				"area.code", "A9")).getAsJsonObject("area").get("id").getAsString();
		String seat = ManagerWebTest.json(run.post("/manager/area/seat!save.action", "seat.name", "T9", "seat.code",
				"T9", "seat.areaId", area, "seat.adviseNum", "4")).getAsJsonObject("seat").get("id").getAsString();
		// the whole bill at 80, then a plan at 90 that leaves the dishes without discount at full price
		String[] plans = { "WholeEighty", "Ninety" };
		// Plan 0 has ratio 80 with isRatioDiscount 1, and plan 1 has ratio 90 with isRatioDiscount
		// 0; both are granted to the waiter.
		for (int i = 0; i < plans.length; i++) {
			run.post("/manager/setting/discountPlan!save.action", "discountPlan.name", plans[i],
					"discountPlan.isMemberPrice", "0", "discountPlan.ratio", i == 0 ? "80" : "90",
					"discountPlan.isRatioDiscount", i == 0 ? "1" : "0", "discountPlanEditVO.isKind", "0",
					"discountPlanEditVO.isUser", "1", "editUserIds", waiter);
		}
		// Replaces each plan name in plans with its id, matched by name among the listed plans.
		for (JsonElement found : ManagerWebTest.json(run.post("/manager/setting/discountPlan!list.action"))
				.getAsJsonArray("discountPlans")) {
			for (int i = 0; i < plans.length; i++) {
				if (plans[i].equals(found.getAsJsonObject().get("name").getAsString())) {
					plans[i] = found.getAsJsonObject().get("id").getAsString();
				}
			}
		}
		JsonObject order = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + HandheldWebTest.q(seat)
				+ ",\"peopleCount\":2}", "bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject();
		HandheldWebTest.call(run, "2103", "offlineDeviceId", HandheldWebTest.q("pad1"), "orderId",
				HandheldWebTest.q(order.get("id").getAsString()), "opUserId", HandheldWebTest.q(waiter), "isWait",
				"false", "instances", "[{\"id\":\"line-rice\",\"menuId\":" + HandheldWebTest.q(rice)
						+ ",\"kind\":1,\"name\":\"Rice\",\"num\":1,\"accountNum\":1}]");
		String totalPayId = order.get("totalpayId").getAsString();
		// Applies each plan in turn through handheld call 1504 and reads the bill's final amount
		// through call 1501.
		for (String plan : plans) {
			assertEquals("TRUE", HandheldWebTest.call(run, "1504", "totalPayId", HandheldWebTest.q(totalPayId),
					"discountPlanId", HandheldWebTest.q(plan), "isForce", "false", "agioReason",
					HandheldWebTest.q("regular"), "operatorId", HandheldWebTest.q(waiter)).getAsString());
			// plan == plans[0] compares references, which holds because plan is that very array
			// element. Rice at 20 becomes 20 × 0.8 = 16 under plan 0 and returns to 20 under plan
			// 1.
			assertEquals(plan == plans[0] ? 16.0 : 20.0, HandheldWebTest.call(run, "1501", "totalPayId",
					HandheldWebTest.q(totalPayId)).getAsJsonObject().get("finalAmount").getAsDouble(), 0.001);
		}
	}

	@Test
	public void seatOfACancelledOrderWaitsToBeClearedWhenTheShopClearsSeatsByHand() throws Exception {
		String area = ManagerWebTest.json(run.post("/manager/area/area!save.action", "area.name", "Garden",
				"area.code", "A8")).getAsJsonObject("area").get("id").getAsString();
		String seat = ManagerWebTest.json(run.post("/manager/area/seat!save.action", "seat.name", "T8", "seat.code",
				"T8", "seat.areaId", area, "seat.adviseNum", "4")).getAsJsonObject("seat").get("id").getAsString();
		// CFG_IS_CLEAN_SEAT is set to 0 for this test and restored to 1 in the finally.
		assertEquals(0, ManagerWebTest.json(run.post("/manager/setting/configSet!save.action", "arr",
				"CFG_IS_CLEAN_SEAT|0")).getAsJsonArray("actionErrors").size());
		try {
			JsonObject order = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + HandheldWebTest.q(seat)
					+ ",\"peopleCount\":2}", "bookType", "1", "operatorId", HandheldWebTest.q(waiter))
					.getAsJsonObject();
			// Handheld call 1005 cancels the order with the memo "left" and must answer TRUE.
			assertEquals("TRUE", HandheldWebTest.call(run, "1005", "orderId", HandheldWebTest.q(order.get("id")
					.getAsString()), "operatorId", HandheldWebTest.q(waiter), "memo", HandheldWebTest.q("left"))
					.getAsString());
			Integer status = null;
			// Call 1307 lists the seat statuses; if the new seat were missing, status would stay
			// null and the assertion would fail.
			for (JsonElement seatStatus : HandheldWebTest.call(run, "1307").getAsJsonArray()) {
				if (seat.equals(seatStatus.getAsJsonObject().get("id").getAsString())) {
					status = seatStatus.getAsJsonObject().get("status").getAsInt();
				}
			}
			assertEquals(Integer.valueOf(2), status);
		} finally {
			run.post("/manager/setting/configSet!save.action", "arr", "CFG_IS_CLEAN_SEAT|1");
		}
	}

	@Test
	public void fileTheSyncNamesIsFetchedFromTheFileServer() throws Exception {
		byte[] picture = "picture of the fish".getBytes("UTF-8");
		// The file is placed where StandIns serves files, under the directory passed to
		// StandIns.start.
		Files.write(new File(standInsDir, "files/fish.jpg").toPath(), picture);
		// the row the cluster sync leaves for a synced attachment (WaitSendServiceImpl.saveFiles)
		run.executeOnDatabase("insert into WAITFILELIST (ID, ISVALID, LASTVER, CREATETIME, OPTIME, FILENAME, FROMTIME, SERVER)"
				+ " values ('F1', 1, 0, 0, 0, 'fish.jpg', 0, '127.0.0.1:" + new URL(standIns.clusterUrl()).getPort() + "')");
		// The task is expected to store the file under files/ in the data_root directory.
		final File fetched = new File(System.getProperty("data_root"), "files/fish.jpg");
		waitFor("the file fetched by the task", new Condition() {
			@Override
			public boolean met() {
				return fetched.isFile();
			}
		});
		// The fetched file must hold the same text that was written.
		assertEquals(new String(picture, "UTF-8"), new String(Files.readAllBytes(fetched.toPath()), "UTF-8"));
	}

	@Test
	public void handheldDiscoversTheServersHttpPortOnTheLan() throws Exception {
		DatagramSocket handheld = new DatagramSocket();
		try {
			// With a 5 s timeout, receive throws instead of blocking forever if no answer comes.
			handheld.setSoTimeout(5000);
			byte[] ask = { 1, 2, 3, 4 };
			// Four bytes are sent to the UDP port named by discovery.port.
			handheld.send(new DatagramPacket(ask, ask.length, InetAddress.getByName("127.0.0.1"),
					Integer.parseInt(System.getProperty("discovery.port"))));
			DatagramPacket answer = new DatagramPacket(new byte[16], 16);
			handheld.receive(answer);
			// The answer is read as two big-endian ints, the constant 0x010f0f01 followed by the
			// web server's HTTP port.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(answer.getData(), 0, answer.getLength()));
			assertEquals(0x010f0f01, in.readInt());
			assertEquals(run.port(), in.readInt());
		} finally {
			handheld.close();
		}
	}

	private interface Condition {
		boolean met() throws Exception;
	}

	/**
	 * Checks the condition up to 400 times, sleeping 100 ms after each miss (about 40 s plus the
	 * time of the checks), then fails with the description. An exception thrown by met ends the
	 * wait at once.
	 */
	static void waitFor(String what, Condition condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			if (condition.met()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}
}
