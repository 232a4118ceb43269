/*
 * Drives the web POS actions under /eatery over HTTP against one shop server that all three tests
 * share, seeded once by HandheldWebTest.seedShop with the kind Hot, the dish Fish and the ids kept
 * in seats. Each call goes through page, which posts the form and parses the JSON reply, and
 * WebServerRun carries the session cookie from call to call. The first test walks an order from an
 * opened table to a cancel; the others check what the dish pages show, one of them after adding a
 * make in the back office.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web POS pages of the shop server (Struts actions of /eatery with their methods, answered as
 * JSON): log in, browse and search dishes, open a table, add, confirm, list, urge and cancel dishes,
 * and the dashboard of open orders.
 */
public class WebPosWebTest {

	private static WebServerRun run;

	/**
	 * Ids from seedShop with 2: the first is the seat the order opens, and the second must stay
	 * free on the dashboard.
	 */
	private static String[] seats;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		seats = HandheldWebTest.seedShop(run, 2);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * Takes names and values in turns and posts them to /eatery/<action>.action; a status other
	 * than 200 fails the call inside WebServerRun.post.
	 */
	private static JsonObject page(String action, String... namesAndValues) throws IOException {
		return ManagerWebTest.json(run.post("/eatery/" + action + ".action", namesAndValues));
	}

	@Test
	public void waiterOpensATableAddsConfirmsUrgesAndCancelsDishes() throws Exception {
		// The POS login takes the password as psw. The reply's user name comes back upper-cased,
		// and its id serves below as both waiter and operator.
		JsonObject user = page("userLogin!login", "username", "admin", "psw", "secret").getAsJsonObject("user");
		assertEquals("ADMIN", user.get("username").getAsString());
		String waiter = user.get("id").getAsString();
		// The book type answered here, 1, is the bookType that every later dish and order call
		// sends.
		assertEquals("1", page("system!BookType").get("resBookType").getAsString());

		JsonObject kind = page("book!FindKindMnuVOs").getAsJsonArray("kindMenuVOs").get(0).getAsJsonObject();
		assertEquals("Hot", kind.get("name").getAsString());
		assertEquals(1, kind.get("mcount").getAsInt());
		JsonObject dish = page("book!SearchMenus", "bookType", "1", "searchKey", "F").getAsJsonArray("findMenus")
				.get(0).getAsJsonObject();
		assertEquals("Fish", dish.get("name").getAsString());
		assertEquals(1, page("book!FindMenus", "bookType", "1", "kindBookMenuId", kind.get("id").getAsString())
				.getAsJsonArray("findMenus").size());

		// selOrder: worker, id, book, seat, reservation, people, set-meal time, operator
		JsonObject order = page("seat!CreatOrder", "selOrder", waiter, "selOrder", "", "selOrder", "", "selOrder",
				seats[0], "selOrder", "", "selOrder", "2", "selOrder", "", "selOrder", waiter, "operatorId", waiter,
				"bookType", "1").getAsJsonObject("order");
		// Both the order's id and its totalpayId, which the instance list needs below, come from
		// the CreatOrder reply.
		String orderId = order.get("id").getAsString();
		// Adds two portions of Fish with two accounting units, with the other fields sent empty;
		// the reply gives the new line's id.
		String line = page("instances!AddInstance", "menuId", dish.get("id").getAsString(), "num", "2",
				"accountNum", "2", "orderId", orderId, "opUserId", waiter, "name", "Fish", "makeId", "",
				"kindBookMenuId", "", "bookMenuId", "", "kindMenuId", "", "taste", "", "specDetailId", "")
				.get("instanceId").getAsString();
		assertEquals("1", page("order!ConfirmOrder", "orderId", orderId, "operatorId", waiter).get("confirmOrderRes")
				.getAsString());
		JsonObject list = page("instances!InstanceListByOrderId", "orderId", orderId, "totalPayId",
				order.get("totalpayId").getAsString());
		assertEquals(line, list.getAsJsonArray("instanceList").get(0).getAsJsonObject().get("id").getAsString());
		// 40 is the original amount of the two portions added above, read before the urge and the
		// cancel.
		assertEquals(40.0, list.getAsJsonObject("serviceBillVO").get("originAmount").getAsDouble(), 0.001);
		assertEquals("1", page("seat!UrgeOrder", "orderId", orderId, "operatorId", waiter).get("urgeRes")
				.getAsString());

		// Only seats[0] has been opened, so one seat counts as open and seats[1] heads the list of
		// free seats.
		JsonObject dashboard = page("order!ActiveOrderAndSeat");
		assertEquals("1", dashboard.get("openSeatNum").getAsString());
		assertEquals(seats[1], dashboard.getAsJsonArray("seatNoOpen").get(0).getAsJsonObject().get("id")
				.getAsString());

		// The line's lastVer from the list is sent as its version. The first cancel, of one of the
		// two portions, takes it and changes the line, so sending the same version again is
		// answered with 0.
		String version = list.getAsJsonArray("instanceList").get(0).getAsJsonObject().get("lastVer").getAsString();
		assertEquals("1", page("order!CancelInstances", "instanceIds", line, "buyNumbers", "1", "accountNumbers",
				"1", "versions", version, "memo", "cold", "operatorId", waiter).get("cancelInstancesRes")
				.getAsString());
		// a stale version is refused
		assertEquals("0", page("order!CancelInstances", "instanceIds", line, "buyNumbers", "1", "accountNumbers",
				"1", "versions", version, "memo", "cold", "operatorId", waiter).get("cancelInstancesRes")
				.getAsString());
	}

	/**
	 * Adds a make priced 3 with price mode 1 to the seeded dish through the back office, then
	 * reads it back in the POS dish detail.
	 */
	@Test
	public void dishDetailShowsTheMakesOfTheBackOffice() throws Exception {
		String dish = page("book!SearchMenus", "bookType", "1", "searchKey", "F").getAsJsonArray("findMenus").get(0)
				.getAsJsonObject().get("id").getAsString();
		String make = ManagerWebTest.json(run.post("/manager/book/make!save.action", "make.name", "Spicy", "make.code",
				"MK1")).getAsJsonObject("make").get("id").getAsString();
		run.post("/manager/book/menuMake!saveMenuMakeByMenuId.action", "id", dish, "ids", make, "makePrices", "3",
				"makePriceModes", "1");
		JsonObject made = page("book!MenuDetail", "menuId", dish).getAsJsonArray("menuMakeViews").get(0)
				.getAsJsonObject();
		assertEquals("Spicy", made.get("name").getAsString());
		assertEquals(3.0, made.get("makePrice").getAsDouble(), 0.001);
	}

	/**
	 * The search for F and the kind's dish list must carry the same showPrice value, compared as
	 * JSON elements.
	 */
	@Test
	public void searchedDishesShowTheirPricesAsTheKindsDishesDo() throws Exception {
		String kind = page("book!FindKindMnuVOs").getAsJsonArray("kindMenuVOs").get(0).getAsJsonObject().get("id")
				.getAsString();
		JsonObject found = page("book!SearchMenus", "bookType", "1", "searchKey", "F");
		assertEquals(1, found.getAsJsonArray("findMenus").size());
		assertEquals(page("book!FindMenus", "bookType", "1", "kindBookMenuId", kind).get("showPrice"),
				found.get("showPrice"));
	}
}
