/*
 * Drives the phone ordering servlet end to end against a running web server seeded by
 * HandheldWebTest.seedShop. order posts a DC request for one dish line, orderAt finds a seat's
 * open order through GETORDERS, and billAmount reads that order's bill through the handheld
 * command 1501. Setup runs once for the class and its state is shared by all tests. Each test
 * therefore orders on its own seats with its own phone order and line ids, so the results do not
 * depend on the order in which JUnit runs the tests.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The iPhone app (/eatery/IPhoneServlet?method=): a customer orders at a seat, the waiter urges,
 * returns and moves dishes and cancels the order; answers are JSON result messages.
 */
public class IPhoneWebTest {

	/**
	 * One server for the whole class, started in start and stopped in stop; every helper posts
	 * through it.
	 */
	private static WebServerRun run;

	/**
	 * Only the first three entries are used as seats; the last entry is read as the dish id and
	 * copied into menu.
	 */
	private static String[] seats;

	private static String menu;

	/**
	 * Id of the administrator, sent as userId or operatorId on every waiter action; it comes from
	 * the login reply, so LOGIN_LOCAL must succeed before any test runs.
	 */
	private static String waiter;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		seats = HandheldWebTest.seedShop(run, 3);
		menu = seats[seats.length - 1];
		waiter = phone("LOGIN_LOCAL", "userName", "admin", "password", "secret").getAsJsonObject("user").get("id")
				.getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		// If start failed before the server was made, run is still null, and this check keeps the
		// teardown from throwing over the first error.
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * Posts the named servlet method with alternating parameter names and values and parses the
	 * reply; a reply that is not a JSON object makes getAsJsonObject throw.
	 */
	private static JsonObject phone(String method, String... namesAndValues) throws IOException {
		return JsonParser.parseString(run.post("/eatery/IPhoneServlet?method=" + method, namesAndValues))
				.getAsJsonObject();
	}

	/** The customer's order of the dish at the seat, the phone's own order id, checking the seat. */
	private static JsonObject order(String seat, String phoneOrderId, String lineId, int number) throws IOException {
		// The order and its single line are written as JSON text by hand, with seat, line id and
		// count inserted unescaped, so they must not hold quotes; num and accountNum both take
		// number.
		return phone("DC", "order", "{\"seatId\":\"" + seat + "\",\"peopleCount\":2}", "instance", "[{\"id\":\""
				+ lineId + "\",\"menuId\":\"" + menu + "\",\"kind\":1,\"name\":\"Fish\",\"num\":" + number
				+ ",\"accountNum\":" + number + "}]", "userId", waiter, "offLineId", phoneOrderId, "bookType", "1",
				"isWait", "0", "isCheck", "1");
	}

	/**
	 * Scans every open order and returns the first whose seatId matches, or null when the seat has
	 * none; the cancel check relies on that null.
	 */
	private static JsonObject orderAt(String seat) throws IOException {
		for (JsonElement order : phone("GETORDERS").getAsJsonArray("orders")) {
			if (seat.equals(order.getAsJsonObject().get("seatId").getAsString())) {
				return order.getAsJsonObject();
			}
		}
		return null;
	}

	private static double billAmount(JsonObject order) throws IOException {
		// Looks up the bill by the order's totalpayId and returns its originAmount as a double.
		return HandheldWebTest.call(run, "1501", "totalPayId", HandheldWebTest.q(order.get("totalpayId").getAsString()))
				.getAsJsonObject().get("originAmount").getAsDouble();
	}

	@Test
	public void customerOrdersAndTheWaiterUrgesReturnsMovesAndCancels() throws Exception {
		// Three portions are ordered so that one can be cancelled and the rest moved later.
		assertTrue(order(seats[0], "phone-order-1", "phone-line-1", 3).get("success").getAsBoolean());
		JsonObject order = orderAt(seats[0]);
		String orderId = order.get("id").getAsString();
		JsonObject line = phone("GETINSTANCES", "orderId", orderId).getAsJsonArray("instances").get(0)
				.getAsJsonObject();
		assertEquals(3.0, line.get("num").getAsDouble(), 0.001);
		String lineId = line.get("id").getAsString();

		assertTrue(phone("URGEORDER", "orderId", orderId, "operatorId", waiter).get("success").getAsBoolean());
		assertTrue(phone("URGEINSTANCES", "instanceId", lineId, "operatorId", waiter).get("success").getAsBoolean());
		assertTrue(phone("CANCELINSTANCE", "instanceId", lineId, "buyNumber", "1", "accountNumber", "1", "memo",
				"cold", "operatorId", waiter).get("success").getAsBoolean());
		// One of three portions was cancelled, so two remain; 40.0 for two means 20 per portion,
		// the price the later total also assumes.
		assertEquals(40.0, billAmount(order), 0.001);

		// The reply is not checked here; if this order were refused, other would be null and the
		// transfer below would fail.
		order(seats[1], "phone-order-2", "phone-line-2", 1);
		JsonObject other = orderAt(seats[1]);
		String remaining = phone("GETINSTANCES", "orderId", orderId).getAsJsonArray("instances").get(0)
				.getAsJsonObject().get("id").getAsString();
		assertTrue(phone("TRANSINSTANCES", "fromOrderId", orderId, "instanceId", remaining, "toOrderId",
				other.get("id").getAsString(), "operatorId", waiter).get("success").getAsBoolean());
		// Seat two now holds its own 1 portion plus the 2 moved in: 3 × 20 = 60.0.
		assertEquals(60.0, billAmount(other), 0.001);

		assertTrue(phone("CANCELORDER", "orderId", orderId, "memo", "left", "operatorId", waiter).get("success")
				.getAsBoolean());
		// Once cancelled, the order is no longer listed for the seat, so orderAt returns null.
		assertEquals(null, orderAt(seats[0]));
	}

	@Test
	public void wrongPasswordTakenSeatAndUnknownPrinterAreRefused() throws Exception {
		// A wrong password is answered with a JSON reply that has success false, checked by its
		// message key.
		JsonObject login = phone("LOGIN_LOCAL", "userName", "admin", "password", "wrong");
		assertFalse(login.get("success").getAsBoolean());
		assertEquals("MULTI_000714", login.get("message").getAsString());

		// The first order takes seat three; the second, with new phone order and line ids, is
		// refused, and the refusal lists the existing order's dishes as text.
		order(seats[2], "phone-order-3", "phone-line-3", 1);
		JsonObject taken = order(seats[2], "phone-order-4", "phone-line-4", 1);
		assertFalse(taken.get("success").getAsBoolean());
		assertEquals("MULTI_000964", taken.get("message").getAsString());
		assertEquals("Fish", taken.getAsJsonArray("orders").get(0).getAsJsonObject().get("instances").getAsString());

		// No printer has the id none, so the print request fails.
		JsonObject print = phone("PRINTACCOUNT", "orderId", orderAt(seats[2]).get("id").getAsString(), "printerId",
				"none", "operatorId", waiter);
		assertFalse(print.get("success").getAsBoolean());
	}

	@Test
	public void anOrderWithoutTheOptionalWaitAndCheckFlagsIsTaken() throws Exception {
		// A new area and two seats are made here instead of the seeded ones, so these orders
		// cannot meet a seat that another test has taken.
		String area = JsonParser.parseString(run.post("/manager/area/area!save.action", "area.name", "Bar", "area.code",
				"A9")).getAsJsonObject().getAsJsonObject("area").get("id").getAsString();
		String[] seat = new String[2];
		for (int i = 0; i < seat.length; i++) {
			seat[i] = JsonParser.parseString(run.post("/manager/area/seat!save.action", "seat.name", "B" + i,
					"seat.code", "B" + i, "seat.areaId", area, "seat.adviseNum", "4")).getAsJsonObject()
					.getAsJsonObject("seat").get("id").getAsString();
		}
		String order = "{\"seatId\":\"" + seat[0] + "\",\"peopleCount\":2}";
		String line = "[{\"id\":\"phone-line-9\",\"menuId\":\"" + menu
				+ "\",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]";
		// This call leaves out isWait and the next one leaves out isCheck as well; both must still
		// succeed.
		JsonObject noWait = phone("DC", "order", order, "instance", line, "userId", waiter, "offLineId",
				"phone-order-9", "bookType", "1", "isCheck", "1");
		// The whole reply serves as the assertion message, so a refusal shows its reason.
		assertTrue(noWait.toString(), noWait.get("success").getAsBoolean());
		// Same order moved to the second seat with new ids: replacing line-9 turns phone-line-9
		// into phone-line-10.
		JsonObject noFlags = phone("DC", "order", order.replace(seat[0], seat[1]), "instance", line.replace("line-9", "line-10"), "userId",
				waiter, "offLineId", "phone-order-10", "bookType", "1");
		assertTrue(noFlags.toString(), noFlags.get("success").getAsBoolean());
	}
}
