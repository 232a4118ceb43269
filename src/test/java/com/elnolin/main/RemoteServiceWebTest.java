/*
 * Starts one web server for the whole class, seeds a shop with three seats through the handheld
 * helpers, and logs in once, keeping the user id and entity id that every remote proxy sends. Each
 * test prepares data through the back office's /manager/ posts, handheld calls or direct database
 * statements. It then reads that data back through a Hessian proxy of a front-end service and
 * asserts on the answer. Two more channels are tested: an AMF polling subscriber that receives
 * pushed data changes, and a UDP datagram that reports a change. All tests share the one server
 * and database, so rows made by one test stay visible to the others, and several tests search a
 * list for their own rows instead of trusting its order.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianRemoteObject;
import com.elnolin.eatery.server.IBookService;
import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.card.server.ICustomCardService;
import com.elnolin.eatery.server.ICallerIdService;
import com.elnolin.main.card.service.ICardService;
import com.elnolin.eatery.server.ICallRemoteService;
import com.elnolin.eatery.server.IPrinterService;
import com.elnolin.eatery.ad.bo.Ad;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.server.IAreaService;
import com.elnolin.eatery.server.IBillService;
import com.elnolin.eatery.server.IBookOrderService;
import com.elnolin.eatery.server.IConfigService;
import com.elnolin.eatery.server.IGuestQueueService;
import com.elnolin.eatery.server.IInstanceGetBillQueryService;
import com.elnolin.eatery.server.ILoadObjectService;
import com.elnolin.eatery.server.IMenuBalanceService;
import com.elnolin.eatery.server.IMenuSaleService;
import com.elnolin.eatery.server.IOfflineService;
import com.elnolin.eatery.server.IPcService;
import com.elnolin.eatery.server.ITakeOutOrderService;
import com.elnolin.eatery.server.IRefreshService;
import com.elnolin.eatery.server.IReserveOrderService;
import com.elnolin.eatery.server.IReserveService;
import com.elnolin.eatery.server.ISystemLoadService;
import com.elnolin.eatery.view.bo.BillDetail;
import com.elnolin.eatery.view.bo.BookShowMenuParams;
import com.elnolin.eatery.view.bo.ConfigValue;
import com.elnolin.eatery.view.bo.ReserveOrderView;
import com.elnolin.eatery.view.bo.ShortcutVO;
import com.elnolin.eatery.view.bo.ShowMenuParams;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.view.bo.SpecialFeeDetail;
import com.elnolin.eatery.vo.InstanceGetBillVO;
import com.elnolin.eatery.vo.KindMenuDetail;
import com.elnolin.eatery.vo.SeatPcVO;
import com.elnolin.eatery.vo.ShopOrder;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.MenuSale;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.DocumentError;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.stubs.PrinterStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.CommandMessage;
import flex.messaging.messages.Message;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The services the front ends call over Hessian at /eatery/remote/hessian/&lt;name&gt;, on the shop
 * that the back office makes and the handheld orders: the caller's user and entity travel in the
 * headers that HessianSecurityFilter reads.
 */
public class RemoteServiceWebTest {

	/**
	 * Shared by every test and helper; it is created once in start() and stopped once in stop().
	 */
	private static WebServerRun run;

	/**
	 * The seeding answer. The first three entries are used as seat ids. Later entries are used by
	 * the tests as a dish kind id and dish ids: index 4, the second to last and the last entry.
	 */
	private static String[] seats;

	/**
	 * The logged-in user's id. It is sent as the Hessian user header and passed as operator to the
	 * services that ask for one.
	 */
	private static String waiter;

	/**
	 * The logged-in user's entity, sent as the second Hessian header and used as the card system
	 * and config key.
	 */
	private static String entityId;

	@BeforeClass
	public static void start() throws Exception {
		// The server must be running before seeding and login, because both go over HTTP.
		run = new WebServerRun();
		seats = HandheldWebTest.seedShop(run, 3);
		// Logs in through the handheld interface; the user object in the answer supplies the
		// identity that every remote proxy carries.
		JsonObject login = HandheldWebTest.call(run, "1401", "username", HandheldWebTest.q("admin"), "password",
				HandheldWebTest.q("secret")).getAsJsonObject();
		waiter = login.getAsJsonObject("user").get("id").getAsString();
		entityId = login.getAsJsonObject("user").get("entityId").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Guards against start() having failed before the server was assigned.
		if (run != null) {
			run.stop();
		}
	}

	/** A proxy of the service as a front end makes it: user and entity in the Hessian headers. */
	static <T> T remote(WebServerRun run, Class<T> api, String name, final String userId, final String entityId)
			throws Exception {
		// A new factory for each proxy. Overloading is on, so overloaded service methods can be
		// told apart in the request.
		HessianProxyFactory factory = new HessianProxyFactory();
		factory.setOverloadEnabled(true);
		// The JDK proxy implements both the service interface and HessianRemoteObject. Every call
		// goes through the anonymous HessianProxy below, whose URL is built from the server's port
		// and the service name.
		return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api, HessianRemoteObject.class },
				new HessianProxy(new URL("http://127.0.0.1:" + run.port() + "/eatery/remote/hessian/" + name), factory,
						api) {
					// Present because HessianProxy is serializable and this anonymous subclass is
					// too.
					private static final long serialVersionUID = 1L;

					// Runs for every call on this proxy, so each request carries the identity
					// given when the proxy was made.
					@Override
					protected void addRequestHeaders(HessianConnection connection) {
						// Keeps the library's own headers; the two identity headers are added on
						// top of them.
						super.addRequestHeaders(connection);
						connection.addHeader("_hessian_client_user_id_", userId);
						connection.addHeader("_hessian_client_key2_", entityId);
					}
				}));
	}

	/**
	 * Shortcut for the common case: a proxy acting as the logged-in user of the seeded shop.
	 */
	private static <T> T remote(Class<T> api, String name) throws Exception {
		return remote(run, api, name, waiter, entityId);
	}

	/**
	 * Covers four areas against the seeded shop: loading users and areas, refreshing changed
	 * orders since a timestamp, queue numbering, and sold-out balances.
	 */
	@Test
	public void frontEndLoadsTheShopAndFollowsItsOrdersQueueAndSoldOuts() throws Exception {
		ISystemLoadService load = remote(ISystemLoadService.class, "systemLoadService");
		Area hall = load.getAllAreas().get(0);
		assertEquals("Hall", hall.getName());
		assertEquals(3, load.getAllSeats().size());
		assertEquals("ADMIN", load.getUsers().get(0).getUsername());
		// a user's extra values (here the administrator's lowest forced discount ratio, extra action 0003)
		run.post("/manager/android/employee!updateAdmin.action", "userStr", "{\"id\":\"" + waiter + "\"}",
				"extraActionIdsStr", "[\"0003|80\"]");
		assertEquals("80", load.getUserExtraValues(waiter).get(0).getVal());
		assertEquals("admin", remote(ILoadObjectService.class, "loadObjectService").getUser(waiter).getName());

		IRefreshService refresh = remote(IRefreshService.class, "refreshService");
		// Taken before the order is created, so the order counts as changed after this time and
		// must be returned by getOrders.
		long before = refresh.getCurrentTime();
		String orderId = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + HandheldWebTest.q(seats[0])
				+ ",\"peopleCount\":2}", "bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject()
				.get("id").getAsString();
		// Scans every changed order, because other tests may also have created orders after this
		// timestamp.
		boolean seen = false;
		for (ShopOrder order : refresh.getOrders(before).getShopOrders()) {
			seen |= orderId.equals(order.getId());
		}
		assertTrue("the new order among the changed ones", seen);
		// the dish the back office saved, as front ends refresh their menus
		assertEquals(seats[4], refresh.getShowMenuVOList(0).getShowMenuVOs().get(0).getId());

		IGuestQueueService queue = remote(IGuestQueueService.class, "guestQueueService");
		String first = queue.createGuestQueue(4).getId();
		// Keeps the two queue entries apart in time so their order is fixed; the first one created
		// is expected at sort number 0, the second at 1.
		Thread.sleep(5);
		String second = queue.createGuestQueue(2).getId();
		assertEquals(Integer.valueOf(0), queue.getQueueSortNumById(first));
		assertEquals(Integer.valueOf(1), queue.getQueueSortNumById(second));

		IMenuBalanceService soldOut = remote(IMenuBalanceService.class, "menuBalanceService");
		// Saves a balance of 2 for the last seeded dish. The list then has one entry, so no
		// balance existed before this call.
		soldOut.saveOrUpdate(seats[seats.length - 1], 2.0, (short) 1);
		assertEquals(1, soldOut.getAllMenuBalances().size());
		assertEquals(Double.valueOf(2.0), soldOut.getAllMenuBalances().get(0).getBalanceNum());
	}

	/** The back office's answer to a post, parsed. */
	private static JsonObject manager(String path, String... namesAndValues) throws Exception {
		// Posts the name/value pairs to the back office path and parses the whole answer as one
		// JSON object. A non-object answer fails in getAsJsonObject.
		return JsonParser.parseString(run.post("/manager/" + path, namesAndValues)).getAsJsonObject();
	}

	private static String saved(String path, String model, String... namesAndValues) throws Exception {
		// Reads the id of the saved object from the answer's member named by model, e.g. the
		// taste's id from the "taste" member after saving a taste.
		return manager(path, namesAndValues).getAsJsonObject(model).get("id").getAsString();
	}

	/**
	 * Checks the dish browsing a front end does, first over the whole shop and then over one menu
	 * book: name search, kind counts, tastes and specs.
	 */
	@Test
	public void frontEndBrowsesTheDishesOfTheShopAndOfAMenuBook() throws Exception {
		IBookService book = remote(IBookService.class, "bookService");
		String kind = seats[seats.length - 2];
		String fish = seats[seats.length - 1];
		ShowMenuParams byName = new ShowMenuParams();
		// A partial name; only the seeded fish dish matches, so the count is 1 and the first row
		// of page 1 is that dish.
		byName.setNameOrSpec("Fis");
		assertEquals(1, book.queryPageCount(byName));
		ShowMenuVO shown = book.queryPage(byName, 1, 10).get(0);
		assertEquals(fish, shown.getMenuId());
		assertEquals("Hot", shown.getKindName());
		assertEquals(Double.valueOf(20), shown.getShowPrice());
		assertEquals(Integer.valueOf(1), kindNamed(book.getKindMenuDetailsByParentId(null, null), "Hot").getMcount());

		String salt = saved("book/taste!save.action", "taste", "taste.name", "少盐");
		// The taste is attached to the dish kind, not to the dish. It is then expected both among
		// the kind's tastes and among the fish dish's tastes.
		manager("book/menuKindTaste!saveTastes.action", "id", kind, "ids", salt);
		assertEquals("少盐", book.getKindTastes(kind).get(0).getName());
		assertEquals("少盐", book.getMenuTaste(fish).get(0).getName());
		String large = saved("book/specDetail!save.action", "specDetail", "specDetail.name", "加大",
				"specDetail.priceScale", "1.5");
		// Links the saved spec to the fish dish with its own price scale, after which the dish
		// lists that spec.
		manager("book/menuSpecDetail!saveMenuSpecDetails.action", "id", fish, "ids", large, "priceScales", "26");
		assertEquals("加大", book.getMenuSpec(fish).get(0).getName());

		// A new book. Its Hot kind holds one dish, and filtering the book's dishes by that kind's
		// id finds the fish dish.
		String dinner = saved("book/book!save.action", "book", "book.name", "Dinner");
		KindMenuDetail hot = kindNamed(book.getKindBookMenuDetailsByParentId(dinner, null, null), "Hot");
		assertEquals(Integer.valueOf(1), hot.getMcount());
		BookShowMenuParams ofKind = new BookShowMenuParams();
		ofKind.setKindId(hot.getId());
		assertEquals(1, book.queryBookPageCount(ofKind));
		assertEquals(fish, book.queryBookPage(ofKind, 1, 10).get(0).getMenuId());
	}

	/**
	 * Linear search by exact name. A missing name throws an AssertionError naming it, so the test
	 * fails with a readable message instead of a null.
	 */
	private static KindMenuDetail kindNamed(List<KindMenuDetail> kinds, String name) {
		for (KindMenuDetail kind : kinds) {
			if (name.equals(kind.getName())) {
				return kind;
			}
		}
		throw new AssertionError(name + " not among the kinds");
	}

	/**
	 * Builds a set meal entirely through the back office: a kind, a plain dish, a set meal flagged
	 * as including dishes, one required and changeable child dish, and the plain dish as its
	 * replacement. It then reads the set meal back through the book service.
	 */
	@Test
	public void frontEndShowsTheDishesOfASetMealAndWhatTheyChangeTo() throws Exception {
		String kind = saved("book/kindMenu!save.action", "kindMenu", "kindMenu.name", "Sets", "kindMenu.code", "K2");
		String tea = saved("book/menu!save.action", "menu", "menu.kindMenuId", kind, "menu.name", "Tea", "menu.code",
				"M2", "menu.price", "8");
		String meal = saved("book/menu!save.action", "menu", "menu.kindMenuId", kind, "menu.name", "Combo",
				"menu.code", "S1", "menu.price", "38", "menu.isInclude", "1", "suitMenuProp.childCount", "1");
		manager("book/suitMenuDetail!save.action", "suitMenuDetail.suitMenuId", meal, "suitMenuDetail.detailMenuId",
				seats[seats.length - 1], "suitMenuDetail.num", "1", "suitMenuDetail.isChange", "1",
				"suitMenuDetail.isRequired", "1");
		// Fetches the id of the child line just saved, because the change batch is keyed by the
		// line, not by the set meal.
		String detail = manager("book/suitMenuDetail!queryDetailsBySuitMenuId.action", "suitMenuId", meal)
				.getAsJsonArray("suitMenuDetails").get(0).getAsJsonObject().get("id").getAsString();
		manager("book/suitMenuChange!batchSave.action", "suitMenuDetailId", detail, "changeIds", tea, "nums", "1");

		IBookService book = remote(IBookService.class, "bookService");
		assertEquals("Fish", book.getChildMenus(meal).get(0).getName());
		assertEquals(tea, book.getChangeMenus(meal).get(0).getMenuId());
		ShowMenuParams single = new ShowMenuParams();
		// A single-letter search. The first match is the set meal, while the set-meal page count
		// for the same filter is 0.
		single.setNameOrSpec("o");
		assertEquals("Combo", book.queryPage(single, 1, 10).get(0).getName());
		assertEquals(0, book.querySuitPageCount(single));
	}

	/** A card of the kind Gold that the back office issues and opens for the member Wang. */
	private static String memberCard(String code, String mobile) throws Exception {
		// The kind's ratioExchangeDegree of 10 is what later turns a bill of 100 into 10 points.
		String kind = saved("card/kindCard!save.action", "kindCard", "kindCard.name", "Gold", "kindCard.mode", "3",
				"kindCard.pledge", "10", "kindCard.isApply", "0", "kindCard.ratioExchangeDegree", "10");
		String card = saved("card/card!save.action", "card", "card.code", code, "card.innerCode", code,
				"card.kindCardId", kind, "card.status", "0", "card.getStatus", "0", "card.pwd", "1", "card.pay", "100",
				"card.preFee", "120", "card.degree", "0");
		// pre-fee 120 + (210 - pledge 10 - pay 100): 220
		manager("card/activate!activate.action", "id", card, "customer.name", "Wang", "customer.mobile", mobile,
				"realPay", "210");
		// Returns the card's id, not its code; the card services are called with this id.
		return card;
	}

	/**
	 * Expects the call to throw a RuntimeException whose message equals the expected code. fail()
	 * throws an AssertionError, which is not a RuntimeException, so a call that does not throw
	 * still fails the test.
	 */
	private static void refused(String message, Runnable call) {
		try {
			call.run();
			fail(message + " expected");
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Charges the shop's own card through the custom card service. A pay sent twice under one pay
	 * id costs 20 once, 220 becomes 200, and cancelling that pay restores 220.
	 */
	@Test
	public void frontDeskPaysWithTheShopsMemberCardOnceAndTakesThePayBack() throws Exception {
		final String card = memberCard("V001", "13900000007");
		ICardService cards = remote(ICardService.class, "cardService");
		assertEquals("Wang", cards.queryCardDetails("V001", null).get(0).getCustomer().getName());
		assertEquals("Wang", cards.listCustomerCards("13900000007").get(0).getCname());
		// card system "0": the shop's own cards; a pay sent twice is charged once
		final ICustomCardService custom = remote(ICustomCardService.class, "customCardService");
		custom.pay("0", card, "1", 20.0, "pay-1", waiter);
		// Same pay id as the line above, so the balance stays 200 rather than 180.
		custom.pay("0", card, "1", 20.0, "pay-1", waiter);
		assertEquals(200.0, cards.getCardDetail(card).getCard().getBalance(), 0.001);
		// A second, different pay on the card is refused with this message code.
		refused("MULTI_000838", new Runnable() {
			public void run() {
				custom.pay("0", card, "2", 20.0, "pay-2", waiter);
			}
		});
		// Cancels by pay id, restoring the 20: the balance goes back to 220.
		custom.cancelPay("0", card, "pay-1", waiter);
		// a discounted bill of 100 gives 100 / 10 points
		custom.ratioDegree("0", card, 100.0, "pay-3", waiter);
		CardDetail after = custom.getCard("0", card);
		assertEquals(220.0, after.getCard().getBalance(), 0.001);
		assertEquals(10.0, after.getCard().getDegree(), 0.001);
	}

	@Test
	public void callerIsNamedByTheReservationsOrByTheShopsCardSystem() throws Exception {
		// This card's mobile is the one the caller lookup later fails to find and then finds by
		// way of the card system.
		String card = memberCard("V002", "13900000017");
		// A reservation three days ahead (3 × 86,400,000 ms), saved with no seats, whose mobile
		// the caller lookup finds.
		Reserve booked = reserve("Zhao", System.currentTimeMillis() + 3 * 86400000L);
		booked.setMobile("13900000018");
		remote(IReserveService.class, "reserveService").saveReserve(booked, new String[0]);
		ICallerIdService callers = remote(ICallerIdService.class, "callerIdService");
		// without a card system only the reservations know the callers
		assertEquals("Zhao", callers.findCustomer("13900000018").getCname());
		assertNull(callers.findCustomer("13900000017"));

		// the shop's card system, served by the back office that the card roots file names (the cloud does not)
		final ICustomCardService custom = remote(ICustomCardService.class, "customCardService");
		// A member row for this entity, whose name the card lookup below returns while the card
		// roots file exists.
		run.executeOnDatabase("insert into MEMBER (ID, ISVALID, LASTVER, CODE, ENTITYID, NAME) values ('member-1', 1, 0, "
				+ "'1', '" + entityId + "', 'Chain')");
		// The roots file maps this entity to the test server's back office URL. Its presence is
		// what switches the lookups to the card system.
		File roots = new File("cardconnect.properties");
		Files.write(roots.toPath(), (entityId + "=http://127.0.0.1:" + run.port() + "/manager/").getBytes("UTF-8"));
		// The finally block deletes the file and the member rows, so tests that run later see no
		// card system.
		try {
			assertEquals("Wang", callers.findCustomer("13900000017").getCname());
			assertEquals("Chain", custom.findCard(entityId, "V002", null).get(0).getMember().getName());
			// Paid with the entity as card system: 220 less 10 leaves 210.
			custom.pay(entityId, card, "1", 10.0, "pay-4", waiter);
			assertEquals(210.0, custom.getCard(entityId, card).getCard().getBalance(), 0.001);
		} finally {
			roots.delete();
			run.executeOnDatabase("delete from MEMBER");
		}
		// After the file is gone, a card system not in the roots is refused with this message
		// code.
		refused("MULTI_000569", new Runnable() {
			public void run() {
				custom.findCustomer("elsewhere", "13900000017");
			}
		});
	}

	/**
	 * Saves a shop parameter and a shortcut key through the back office, then reads both back from
	 * the system load service.
	 */
	@Test
	public void frontEndLoadsTheShopsParametersAndShortcutKeys() throws Exception {
		manager("setting/configSet!save.action", "arr", "CFG_IS_PALM|1");
		manager("platform/shortcutUdf!update.action", "shortcutUdf.shortcutId", "SHORTCUT_SETTLE",
				"shortcutUdf.groupId", "CASH", "shortcutUdf.keyName", "F3");
		ISystemLoadService load = remote(ISystemLoadService.class, "systemLoadService");
		String palm = null;
		// Keeps the last value whose code is IS_PALM; the saved key carries a CFG_ prefix that the
		// read code does not.
		for (ConfigValue value : load.getConfigValus()) {
			palm = "IS_PALM".equals(value.getCode()) ? value.getValue() : palm;
		}
		assertEquals("1", palm);
		String settle = null;
		// Keeps the name of the last shortcut whose key value is "112", which must be the key name
		// just saved for the settle shortcut.
		for (ShortcutVO shortcut : load.getShortcutVOs()) {
			settle = "112".equals(shortcut.getKeyValue()) ? shortcut.getKeyName() : settle;
		}
		assertEquals("F3", settle);
	}

	@Test
	public void savedOrderIsPushedToTheSubscribedFrontDesk() throws Exception {
		// Subscribed before the order is saved, so the push caused by the commit reaches this
		// desk.
		Desk desk = new Desk();
		try {
			HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + HandheldWebTest.q(seats[1])
					+ ",\"peopleCount\":3}", "bookType", "1", "operatorId", HandheldWebTest.q(waiter));
			// the changed kinds of the commit: the order (1) among them
			String pushed = desk.pushed();
			// Turns ';' into ',' and adds a leading comma so that kind 1 matches only as a whole
			// item. For example "5,1;" becomes ",5,1," and contains ",1,", while "11;" becomes
			// ",11," and does not.
			assertTrue(pushed, ("," + pushed.replace(";", ",")).contains(",1,"));
		} finally {
			desk.close();
		}
	}

	@Test
	public void changeAFrontEndReportsReachesTheOtherDesks() throws Exception {
		Desk desk = new Desk();
		// An unbound datagram socket standing in for the front end that reports a change.
		DatagramSocket frontEnd = new DatagramSocket();
		try {
			byte[] kinds = "3,17".getBytes("UTF-8");
			// The kinds "3,17" are sent to the port named by the datachange.port system property;
			// the same text must then arrive at the subscribed desk.
			frontEnd.send(new DatagramPacket(kinds, kinds.length, InetAddress.getByName("127.0.0.1"),
					Integer.parseInt(System.getProperty("datachange.port"))));
			String pushed = desk.pushed();
			assertTrue(pushed, pushed.contains("3,17;"));
		} finally {
			frontEnd.close();
			desk.close();
		}
	}

	/** A front desk subscribed to the data changes over AMF polling. */
	private static final class Desk {
		private final AMFConnection connection = new AMFConnection();

		private final String clientId;

		/**
		 * A random subscriber id for each desk, so desks made by different tests do not share a
		 * subscription.
		 */
		private final String subscriber = UUID.randomUUID().toString();

		Desk() throws Exception {
			connection.connect("http://127.0.0.1:" + run.port() + "/eatery/messagebroker/amfpolling");
			// The ping goes out with client id "nil", and the acknowledgement's header returns the
			// client id used in all later commands.
			CommandMessage ping = new CommandMessage(CommandMessage.CLIENT_PING_OPERATION);
			ping.setHeader(Message.FLEX_CLIENT_ID_HEADER, "nil");
			clientId = (String) ((AcknowledgeMessage) connection.call("null", ping))
					.getHeader(Message.FLEX_CLIENT_ID_HEADER);
			// Subscribes to the changes destination; the server starts queuing messages for this
			// desk from here on.
			connection.call("null", command(CommandMessage.SUBSCRIBE_OPERATION));
		}

		/** Polls until messages come; returns their bodies, each followed by ';'. */
		String pushed() throws Exception {
			// Empty until a poll returns messages. Checking its length ends the loop at the first
			// poll that brings anything.
			StringBuilder pushed = new StringBuilder();
			// At most 50 polls with 100 ms pauses, roughly five seconds. After that, an empty
			// string is returned and the caller's assertion fails on it.
			for (int i = 0; i < 50 && pushed.length() == 0; i++) {
				Object messages = ((Message) connection.call("null", command(CommandMessage.POLL_OPERATION))).getBody();
				// A poll with nothing queued has no list body and adds nothing.
				if (messages instanceof List) {
					for (Object message : (List<?>) messages) {
						pushed.append(((Message) message).getBody()).append(';');
					}
				}
				Thread.sleep(100);
			}
			return pushed.toString();
		}

		/**
		 * Every command carries the same destination, subscriber id, client id and polling
		 * endpoint, so the server ties the poll to the subscription made in the constructor.
		 */
		private CommandMessage command(int operation) {
			CommandMessage command = new CommandMessage(operation);
			command.setDestination("eateryChangesDestination");
			command.setClientId(subscriber);
			command.setHeader(Message.FLEX_CLIENT_ID_HEADER, clientId);
			command.setHeader(Message.ENDPOINT_HEADER, "polling-amf");
			return command;
		}

		void close() {
			connection.close();
		}
	}

	/**
	 * Saves a book for the hall and a fee plan linked to the hall with no date or time limit. The
	 * area service then names both as current for the hall.
	 */
	@Test
	public void frontDeskTakesTheAreasCurrentBookAndFeePlan() throws Exception {
		String area = remote(ISystemLoadService.class, "systemLoadService").getAllAreas().get(0).getId();
		run.post("/manager/book/book!save.action", "book.name", "Lunch", "areaIds", area);
		run.post("/manager/setting/feePlan!save.action", "feePlan.name", "Room", "feePlan.isLowFee", "0",
				"feePlan.isServiceFee", "1", "feePlan.fee", "10", "feePlan.calBase", "1", "feePlan.standard", "1");
		// Lists all fee plans and picks the one named Room, because the save's answer is not read
		// here.
		String feePlan = SettingWebTest.find(JsonParser.parseString(run.post("/manager/setting/feePlan!list.action"))
				.getAsJsonObject().getAsJsonArray("feePlans"), "name", "Room").get("id").getAsString();
		run.post("/manager/setting/areaFeePlan!save.action", "areaFeePlan.feePlanId", feePlan, "areaFeePlan.areaId",
				area, "areaFeePlan.isDate", "0", "areaFeePlan.isTime", "0");
		IAreaService areas = remote(IAreaService.class, "areaService");
		assertEquals("Lunch", areas.getCurrentBook(area).getName());
		assertEquals("Room", areas.getCurrentFeePlan(area).getName());
		// the book's dishes (the back office copies the shop's into a new book), as front ends refresh them
		assertEquals(seats[4], remote(IRefreshService.class, "refreshService").getBookShowMenuVOList(0)
				.getShowMenuVOs().get(0).getMenuId());
	}

	/**
	 * A new area with one seat and a service fee plan of 10. A dish of 12 is ordered on that seat
	 * and paid with 22, which is 12 for the dish plus the 10 fee, and the bill is closed. The bill
	 * detail must show that amount and the fee.
	 */
	@Test
	public void billDetailsCarryTheServiceFeeOfTheHallsFeePlan() throws Exception {
		String room = saved("area/area!save.action", "area", "area.name", "Room", "area.code", "A9");
		String seat = saved("area/seat!save.action", "seat", "seat.name", "R1", "seat.code", "R1", "seat.areaId", room,
				"seat.adviseNum", "4");
		run.post("/manager/setting/feePlan!save.action", "feePlan.name", "Service", "feePlan.isLowFee", "0",
				"feePlan.isServiceFee", "1", "feePlan.fee", "10", "feePlan.calBase", "1");
		String feePlan = SettingWebTest.find(manager("setting/feePlan!list.action").getAsJsonArray("feePlans"), "name",
				"Service").get("id").getAsString();
		run.post("/manager/setting/areaFeePlan!save.action", "areaFeePlan.feePlanId", feePlan, "areaFeePlan.areaId",
				room, "areaFeePlan.isDate", "0", "areaFeePlan.isTime", "0");
		JsonObject order = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + HandheldWebTest.q(seat)
				+ ",\"peopleCount\":2}", "bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject();
		// Sends one line of the new kind's dish, priced 12, to the order.
		HandheldWebTest.call(run, "2103", "offlineDeviceId", HandheldWebTest.q("pad1"), "orderId",
				HandheldWebTest.q(order.get("id").getAsString()), "opUserId", HandheldWebTest.q(waiter), "isWait",
				"false", "instances", "[{\"id\":\"fee-1\",\"menuId\":" + HandheldWebTest.q(dishOfNewKind("Grill", "5"))
						+ ",\"kind\":1,\"num\":1,\"accountNum\":1}]");
		// The order's total pay id links the payment, the closing and the bill detail read back
		// below.
		String totalPayId = order.get("totalpayId").getAsString();
		HandheldWebTest.call(run, "1508", "kindPayId", HandheldWebTest.q("1"), "payFee", "22", "charge", "0",
				"totalPayId", HandheldWebTest.q(totalPayId), "operator", HandheldWebTest.q(waiter), "OpUserId",
				HandheldWebTest.q(waiter));
		HandheldWebTest.call(run, "1507", "totalPayId", HandheldWebTest.q(totalPayId), "invoiceAmount", "0",
				"operatorId", HandheldWebTest.q(waiter));

		// Filtered by the new area, so only this test's bill is found and get(0) is that bill.
		BillDetail bill = remote(IBillService.class, "billService").getBillDetails(null, room, null, 1, null, null,
				null, waiter).get(0);
		assertEquals(totalPayId, bill.getId());
		assertEquals(Double.valueOf(22), bill.getResultAmount());
		assertEquals(Short.valueOf((short) 2), bill.getStatus());
		SpecialFeeDetail fee = bill.getSpecialFeeDetails().get(0);
		assertEquals(Double.valueOf(10), fee.getFee());
		assertEquals("Service", fee.getFeeDetailName());
		assertEquals(Short.valueOf((short) 1), fee.getKind());
		assertEquals(order.get("id").getAsString(), fee.getOrderId());
	}

	/**
	 * An order made on a book, not a seat. A normal line keeps the dish price of 12, and a given
	 * line of the same dish is priced 0.
	 */
	@Test
	public void frontDeskOrdersFromTheBookOfTheOrder() throws Exception {
		String salad = dishOfNewKind("Cold", "3");
		String supper = saved("book/book!save.action", "book", "book.name", "Supper");
		String orderId = HandheldWebTest.call(run, "1002", "order", "{\"bookId\":" + HandheldWebTest.q(supper)
				+ ",\"peopleCount\":2}", "bookType", "2", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject()
				.get("id").getAsString();
		IBookOrderService books = remote(IBookOrderService.class, "bookOrderService");
		// Keeps the id of the normal line; every other line of the order is the given one.
		String line = books.addInstance(dish(orderId, salad), false, waiter);
		books.addGiveInstance(dish(orderId, salad), false, waiter);
		// Both lines must carry the id of the book dish.
		List<Instance> lines = remote(IOfflineService.class, "offlineService").getInstanceDetails(orderId, null);
		assertEquals(2, lines.size());
		for (Instance each : lines) {
			assertTrue("a dish of the order's book", each.getBookMenuId() != null);
			assertEquals(Double.valueOf(each.getId().equals(line) ? 12 : 0), each.getPrice());
		}
	}

	/** A new dish kind with the dish "Salad" at 12, saved through the back office; answers the dish's id. */
	private static String dishOfNewKind(String kind, String code) throws Exception {
		String kindId = saved("book/kindMenu!save.action", "kindMenu", "kindMenu.name", kind, "kindMenu.code", "K" + code);
		return saved("book/menu!save.action", "menu", "menu.kindMenuId", kindId, "menu.name", "Salad", "menu.code",
				"M" + code, "menu.price", "12", "menu.isTwoAccount", "0");
	}

	/**
	 * One line of the given dish for the book order service, quantity and account quantity 1.
	 */
	private static Instance dish(String orderId, String menuId) {
		Instance dish = new Instance();
		dish.setOrderId(orderId);
		dish.setMenuId(menuId);
		dish.setName("Salad");
		dish.setNum(1.0);
		dish.setAccountNum(1.0);
		return dish;
	}

	/**
	 * Orders 2 salads at 12 in a new kind and a set meal of the same kind priced 10 that contains
	 * a salad. Today's sales for that kind must be 2 × 12 + 10 = 34, so the salad inside the set
	 * meal adds nothing.
	 */
	@Test
	public void frontDeskShowsTheDaysSalesOfEachKind() throws Exception {
		String salad = dishOfNewKind("Raw", "4");
		String orderId = HandheldWebTest.call(run, "1002", "order", "{\"peopleCount\":1}", "bookType", "1",
				"operatorId", HandheldWebTest.q(waiter)).getAsJsonObject().get("id").getAsString();
		HandheldWebTest.call(run, "2103", "offlineDeviceId", HandheldWebTest.q("pad1"), "orderId",
				HandheldWebTest.q(orderId), "opUserId", HandheldWebTest.q(waiter), "isWait", "false", "instances",
				"[{\"id\":\"salad-1\",\"menuId\":" + HandheldWebTest.q(salad)
						+ ",\"kind\":1,\"name\":\"Salad\",\"num\":2,\"accountNum\":2}]");
		// and a set meal of "Raw" at 10 with a Salad in it: counted once, by its own line
		String raw = kindNamed(remote(IBookService.class, "bookService").getKindMenuDetailsByParentId(null, null), "Raw")
				.getId();
		HandheldWebTest.sendSetMeal(run, orderId, waiter, HandheldWebTest.setMeal(run, raw, "10", salad), salad);
		// The sales query takes the day as yyyy-MM-dd in the JVM's default time zone.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		MenuSale sold = null;
		// Keeps the last sale of the Raw kind. The assertion throws if none is found, because sold
		// stays null.
		for (MenuSale sale : remote(IMenuSaleService.class, "menuSaleService").queryMenuSales(today)) {
			sold = "Raw".equals(sale.getKindName()) ? sale : sold;
		}
		assertEquals(Double.valueOf(34), sold.getFee());
	}

	@Test
	public void frontEndReadsTheShopsConfigValues() throws Exception {
		manager("setting/configSet!save.action", "arr", "CFG_IS_PALM|1");
		IConfigService configs = remote(IConfigService.class, "configService");
		// The saved CFG_IS_PALM value is read by code IS_PALM, for the logged-in entity.
		assertEquals("1", configs.getConfigByCode(entityId, "IS_PALM"));
		assertTrue(configs.getConfigBoolean("IS_PALM"));
		// An unknown code answers false rather than throwing.
		assertFalse(configs.getConfigBoolean("NO_SUCH_CODE"));
	}

	@Test
	public void takeOutOrdersWaitForTheShopsSenders() throws Exception {
		// A sender saved through the back office; the take-out service lists it and finds it by
		// id.
		String sender = saved("reserve/sender!save.action", "sender", "sender.name", "Xiao Wang", "sender.mobile", "138");
		ITakeOutOrderService takeOut = remote(ITakeOutOrderService.class, "takeOutOrderService");
		assertEquals("Xiao Wang", takeOut.listSender().get(0).getName());
		assertEquals("138", takeOut.getSenderById(sender).getMobile());
		// A new open order of order kind 3, which must then appear among the orders listed for the
		// sender.
		String orderId = HandheldWebTest.call(run, "1002", "order", "{\"orderKind\":3,\"peopleCount\":1}",
				"bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject().get("id").getAsString();
		boolean listed = false;
		for (Order order : takeOut.listOrderBySender(sender)) {
			listed |= orderId.equals(order.getId());
		}
		assertTrue("the open take-out order among those to send", listed);
	}

	/**
	 * Saves one reservation on the second seat and follows it through checking, listing, export,
	 * seat marks and the time-slot seats.
	 */
	@Test
	public void reservationsAreCheckedListedAndMarkedOnTheirSeats() throws Exception {
		IReserveService reserves = remote(IReserveService.class, "reserveService");
		long at = System.currentTimeMillis();
		reserves.saveReserve(reserve("Li", at), new String[] { seats[1] });
		// a second reservation of the seat within the hour is flagged with the first one's reserver
		assertTrue(reserves.checkReserve(reserve("Wu", at + 1800000), new String[] { seats[1] }).contains("Li"));
		assertNull(reserves.checkReserve(reserve("Wu", at + 1800000), new String[] { seats[2] }));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(at));
		// Date type "5" with today as both range ends finds the reservation. Its seat name is that
		// of the second seeded seat.
		assertEquals("T2", reserves.getReserveVOs("Li", "5", today, today, 1, 10).get(0).getSeatName());
		// a date type gives its own range (2: tomorrow)
		assertTrue(reserves.getReserveVOs("Li", "2", null, null, 1, 10).isEmpty());
		assertEquals(1, reserves.queryReserverOrders(null, null, "Li", false).size());
		// the reserved seat with its reserver, time and people
		ReserveOrderView reserved = reserves.queryReserverOrders(null, null, "Li", false).get(0);
		assertEquals("T2", reserved.getSeatName());
		assertEquals("Li", reserved.getName());
		// The reservation keeps the exact millisecond time it was saved with, and the 6 people set
		// by reserve().
		assertEquals(Long.valueOf(at), reserved.getReserveDate());
		assertEquals(Integer.valueOf(6), reserved.getPeopleCount());
		// the list as a spreadsheet to download (in the web root the program keeps: the back office's)
		assertEquals("Li", new HSSFWorkbook(new URL("http://127.0.0.1:" + run.port() + "/manager/"
				+ reserves.getExportFileUrl("Li", "5", today, today, 1, 10)).openStream()).getSheetAt(0).getRow(1)
				.getCell(2).getStringCellValue());
		assertEquals(Integer.valueOf(1), reserves.getEntitySeatReserve(null).get(0).getReserveOrderCount());
		assertEquals(seats[1], remote(IRefreshService.class, "refreshService").getSeatReserveList(0).getSeatReserves()
				.get(0).getSeatId());
		// Only the reserved seat has a book count of 1; every other seat has none.
		for (SeatPcVO seat : remote(IOfflineService.class, "offlineService").getOfflineSeatStatus()) {
			assertEquals(seats[1].equals(seat.getSeatId()) ? Integer.valueOf(1) : null, seat.getBookCount());
		}

		IReserveOrderService orders = remote(IReserveOrderService.class, "reserveOrderService");
		assertEquals(1, orders.getreserveOrderByTime(new Date(at)).size());
		assertEquals(seats[1], orders.getreserveOrderByTime(new Date(at)).get(0).getSeatId());
		// A time slot from 660 to 840 with a reservable room. A lookup at 700 falls inside it and
		// finds the room; 900 falls after it and finds nothing.
		run.post("/manager/reserve/reserveTime!save.action", "timeReservationVO.beginTime", "660",
				"timeReservationVO.endTime", "840", "timeReservationVO.num", "10");
		String lunch = JsonParser.parseString(run.post("/manager/reserve/reserveTime!list.action")).getAsJsonObject()
				.getAsJsonArray("timeReservationVOs").get(0).getAsJsonObject().get("id").getAsString();
		run.post("/manager/reserve/reserveSeat!save.action", "reserveSeat.name", "Room", "reserveSeat.reserveTimeId",
				lunch, "reserveSeat.seatNumber", "3", "reserveSeat.minNum", "8", "reserveSeat.maxNum", "12");
		assertEquals("Room", orders.findReserveSeat(700).get(0).getName());
		assertEquals(0, orders.findReserveSeat(900).size());
	}

	/**
	 * A reservation for 6 people with no advance pay, booked by the logged-in user. Callers may
	 * change the mobile before saving.
	 */
	private Reserve reserve(String name, long at) {
		Reserve reserve = new Reserve();
		reserve.setName(name);
		reserve.setMobile("139");
		reserve.setPeopleNum(6);
		reserve.setAdvancePay(0.0);
		reserve.setReserveDate(at);
		reserve.setSalesId(waiter);
		return reserve;
	}

	/**
	 * Sends 2 fish to the kitchen for an order of 5 people on the third seat. The kitchen bill
	 * list for that seat and the seat's people count both reflect it.
	 */
	@Test
	public void frontDeskListsTheKitchenBillsAndTheOpenSeats() throws Exception {
		String orderId = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + HandheldWebTest.q(seats[2])
				+ ",\"peopleCount\":5}", "bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject()
				.get("id").getAsString();
		HandheldWebTest.call(run, "2103", "offlineDeviceId", HandheldWebTest.q("pad1"), "orderId",
				HandheldWebTest.q(orderId), "opUserId", HandheldWebTest.q(waiter), "isWait", "false", "instances",
				"[{\"id\":\"kitchen-1\",\"menuId\":" + HandheldWebTest.q(seats[4])
						+ ",\"kind\":1,\"name\":\"Fish\",\"num\":2,\"accountNum\":2}]");
		IInstanceGetBillQueryService bills = remote(IInstanceGetBillQueryService.class, "instanceGetBillQueryService");
		// The third seat is found by its name "T3". The one kitchen bill there is the fish line
		// with a quantity of 2.
		assertEquals(1, bills.count("T3", null));
		InstanceGetBillVO bill = bills.listInstanceGetBillVOs("T3", null, 0, 10)[0];
		assertEquals("Fish", bill.getMenuName());
		assertEquals(Double.valueOf(2), bill.getRealnum());
		// A start of 2 with page size 10 lies past the single bill, so an empty array comes back.
		assertEquals(0, bills.listInstanceGetBillVOs("T3", null, 2, 10).length);

		for (SeatPcVO seat : remote(IOfflineService.class, "offlineService").getOfflineSeatStatus()) {
			if (seats[2].equals(seat.getSeatId())) {
				assertEquals(Integer.valueOf(5), seat.getPeopleCount());
			}
		}
	}

	/** A dish of a new order without a table sent to the kitchen: a ticket for each order. */
	private static void sendToTheKitchen(int orders) throws Exception {
		// Each pass opens a new order without a seat and sends one fish to it. The random line id
		// keeps line ids unique across orders and calls.
		for (int i = 0; i < orders; i++) {
			String orderId = HandheldWebTest.call(run, "1002", "order", "{\"peopleCount\":1}", "bookType", "1",
					"operatorId", HandheldWebTest.q(waiter)).getAsJsonObject().get("id").getAsString();
			HandheldWebTest.call(run, "2103", "offlineDeviceId", HandheldWebTest.q("pad1"), "orderId",
					HandheldWebTest.q(orderId), "opUserId", HandheldWebTest.q(waiter), "isWait", "false", "instances",
					"[{\"id\":\"" + UUID.randomUUID() + "\",\"menuId\":" + HandheldWebTest.q(seats[4])
							+ ",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
		}
	}

	/**
	 * The kitchen printer's address accepts no connection, so its tickets pile up and one of them
	 * records an error. The front desk then removes tickets, clears the rest, and routes the
	 * kitchen's printing to a spare printer and back.
	 */
	@Test
	public void frontDeskClearsThePrintsOfAPrinterThatDoesNotAnswerAndReplacesIt() throws Exception {
		// the kitchen printer takes no connection (its port's two places are held), a spare one prints
		ServerSocket jammed = new ServerSocket(PrinterStandIn.PORT, 1, InetAddress.getByName("127.0.41.1"));
		Socket[] held = { new Socket("127.0.41.1", PrinterStandIn.PORT), new Socket("127.0.41.1", PrinterStandIn.PORT) };
		PrinterStandIn spare = new PrinterStandIn("127.0.42.1", new File("target/printer-" + UUID.randomUUID()));
		try {
			String kitchen = PrintWebTest.savePrinter(run, "127.0.41.1");
			manager("setting/producePlanPrinter!save.action", "producePlanPrinter.producePlanId", "0",
					"producePlanPrinter.printerId", kitchen, "producePlanPrinter.name", "厨房单",
					"producePlanPrinter.isFullArea", "1", "producePlanPrinter.isAllOperate", "1");
			String model = SettingWebTest.find(manager("outputdevice/printerModel!list.action").getAsJsonArray(
					"printerModels"), "name", "TM-T88").get("id").getAsString();
			String spareId = saved("outputdevice/printer!save.action", "printer", "printer.name", "备用",
					"printer.modelId", model, "printer.port", "127.0.42.1");
			IPrinterService printers = remote(IPrinterService.class, "printerService");
			// Two printers: the kitchen one saved through the print helper and the spare one saved
			// here.
			assertEquals(2, printers.getPrinters().size());
			assertEquals("127.0.41.1", printerOf(printers, kitchen).getPort());

			sendToTheKitchen(5);
			List<DocumentInfo> waiting = null;
			// Waits up to 300 polls of 100 ms, about 30 seconds, until at least two of the five
			// tickets are waiting.
			for (int i = 0; i < 300 && (waiting == null || waiting.size() < 2); i++) {
				Thread.sleep(100);
				waiting = printers.queryDocumentPage(kitchen, 0, 10);
			}
			assertTrue(printers.queryDocumentCount(kitchen) >= 1);
			assertEquals(1, printers.queryDocumentPage(kitchen, 0, 1).size());
			// the printer takes the first in turn: the last one is taken away before
			String first = waiting.get(0).getId(), last = waiting.get(waiting.size() - 1).getId();
			// The last waiting ticket is removed while the first is still being tried, and the
			// list afterwards, possibly null, no longer holds it.
			printers.removePrintBills(new String[] { last }, waiter);
			List<DocumentInfo> left = printers.queryDocumentPage(kitchen, 0, 10);
			assertTrue(left == null || left.stream().noneMatch(document -> last.equals(document.getId())));
			DocumentError error = null;
			// Waits up to about ten seconds for the first ticket's failure. Its message must name
			// the unreachable address.
			for (int i = 0; i < 100 && error == null; i++) {
				Thread.sleep(100);
				error = printers.getDocumentError(first);
			}
			assertTrue(error.getErrorMessage(), error.getErrorMessage().contains("127.0.41.1"));
			// Clears every remaining ticket of the kitchen printer, leaving a count of 0.
			printers.removeAllPrintBills(kitchen, waiter);
			assertEquals(0, printers.queryDocumentCount(kitchen));

			// the spare printer prints what the kitchen's would, until the front desk takes it back
			assertEquals("厨房", printers.replacePrinter(kitchen, spareId, waiter).getName());
			assertEquals(spareId, printerOf(printers, kitchen).getReplaceId());
			sendToTheKitchen(1);
			for (int i = 0; i < 100 && spare.getDir().list().length == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(1, spare.getDir().list().length);
			// An empty id removes the replacement.
			printers.replacePrinter(kitchen, "", waiter);
			assertNull(printerOf(printers, kitchen).getReplaceId());
			try {
				// An unknown printer id throws IllegalArgumentException and leaves the printer
				// without a replacement.
				printers.replacePrinter(kitchen, "no-such-printer", waiter);
				fail("replaced by a printer that is not there");
			} catch (IllegalArgumentException refused) {
				assertNull(printerOf(printers, kitchen).getReplaceId());
			}
		} finally {
			// Stops the spare printer and releases the address and its held sockets even when an
			// assertion failed.
			spare.stop();
			jammed.close();
			for (Socket socket : held) {
				socket.close();
			}
		}
	}

	private static com.elnolin.eatery.view.bo.Printer printerOf(IPrinterService printers, String id) {
		// The printer with the given id among all printers. findFirst().get() throws
		// NoSuchElementException when none matches.
		return printers.getPrinters().stream().filter(printer -> id.equals(printer.getId())).findFirst().get();
	}

	@Test
	public void frontDeskAsksThePayServerForAnOnlinePay() throws Exception {
		// Requests an online pay of 12.5 for pay id "pay-1" with a mobile and a code.
		remote(ICallRemoteService.class, "callRemoteService").requestNetPay("pay-1", "13800000000", "6288", 12.5, waiter);
		// A PostgreSQL anonymous block that raises an exception when no NETPAYPOST row has this
		// pay id, code and amount. The raised error is what fails the test.
		run.executeOnDatabase("do $$ begin perform 1 from NETPAYPOST where TOTALPAYID = 'pay-1' and CODE = '6288' "
				+ "and AMOUNT = 12.5; if not found then raise 'the request is not kept'; end if; end $$");
	}

	@Test
	public void frontDeskShowsTheTextAdsOfTheBackOffice() throws Exception {
		// A text ad saved through the back office. Only the arguments 2.0 and "2" return it; 1.0
		// with "1", or a code that is no ad address, return an empty list.
		run.post("/manager/setting/adText!save.action", "ad.name", "Welcome", "ad.msg", "Hello");
		List<Ad> ads = remote(IPcService.class, "pcService").getAdMsg(2.0, "2");
		assertEquals("Hello", ads.get(0).getMsg());
		assertEquals(0, remote(IPcService.class, "pcService").getAdMsg(1.0, "1").size());
		// a code that is no ad address (the interface calls it the shop id) finds none
		assertEquals(0, remote(IPcService.class, "pcService").getAdMsg(2.0, "shop-1").size());
		// the take-out orders not yet confirmed, searched by the customer's name, phone or order number
		assertEquals(0, remote(ITakeOutOrderService.class, "takeOutOrderService").listNotConfirm("Guest").size());
	}
}
