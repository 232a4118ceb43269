/*
 * Gives each cash register test a fresh CashRegisterService under Robolectric, on free ports
 * passed in through system properties, and reaches its HTTP API with form posts like a pad's. Test
 * subclasses call shop() to write a small shop's rows straight through saveProtocol and then ask
 * the service to reload. After that they use openOrder, sendDish and post to drive orders. Every
 * parameter goes through json(), and each answer is read into a Reply whose ok() fails the test on
 * any non-200 status. The fields filled by shop() hold the stored rows, so tests can use their ids
 * afterwards.
 */
package com.elnolin.embed.cash;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.embed.util.MD5;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Starts the cash register service for each test and talks to its HTTP API as a pad does; the
 * shop's data is stored as the sync stores it (saveProtocol), then reloaded as after a sync.
 */
public abstract class CashRegisterRun {

	/**
	 * Shared across tests; it is used only to turn parameter objects into JSON text.
	 */
	protected static final Gson GSON = new Gson();

	/**
	 * Created in start and destroyed in stop for each test, so no service state carries over
	 * between tests.
	 */
	protected ServiceController<CashRegisterService> controller;

	/**
	 * The HTTP port that post connects to; a new one is chosen for each test.
	 */
	protected int port;

	/**
	 * Set by shop(); tests that do not call shop() leave these fields null.
	 */
	protected User cashier;

	protected Area area;

	protected Seat seat1, seat2, seat3;

	protected KindMenu kindMenu;

	protected Menu fish;

	protected ProducePlan producePlan;

	protected Pantry pantry;

	protected Printer printer;

	protected KindPay cash;

	@Before
	public void start() throws IOException {
		// Both ports must be in the system properties before create(), because the service is
		// started there. The properties are cleared in stop so one test's ports do not reach the
		// next.
		port = freePort();
		System.setProperty("cash.http.port", String.valueOf(port));
		System.setProperty("cash.push.port", String.valueOf(freePort()));
		// create() runs the service's onCreate, which opens its listeners on the ports above.
		controller = Robolectric.buildService(CashRegisterService.class).create();
	}

	@After
	public void stop() {
		// Destroying the service first releases the ports before the properties are cleared.
		controller.destroy();
		System.clearProperty("cash.http.port");
		System.clearProperty("cash.push.port");
	}

	/** A small shop: one area with three seats, a dish cooked in one pantry, a printer, cash. */
	protected void shop() {
		// The order of the steps matters. The area comes before the seats, the kind before the
		// dish, and the pantry and plan before the PantryPlan that links them, because each later
		// row takes an earlier row's id.
		cashier = user("A01", "收银员", Base.FALSE);
		area = store(new Area(), a -> a.setName("大厅"));
		seat1 = seat("1");
		seat2 = seat("2");
		seat3 = seat("3");
		kindMenu = store(new KindMenu(), k -> {
			k.setName("热菜");
			k.setSortCode("1");
		});
		fish = store(new Menu(), m -> {
			m.setName("鱼");
			m.setPrice(20.0);
			m.setKindMenuId(kindMenu.getId());
			m.setIsRatio(Base.TRUE);
			m.setIsTwoAccount(Base.FALSE);
			m.setMemberPrice(18.0);
		});
		producePlan = store(new ProducePlan(), p -> p.setName("热菜"));
		pantry = store(new Pantry(), p -> p.setName("热菜间"));
		store(new PantryPlan(), p -> {
			p.setPantryId(pantry.getId());
			p.setProducePlanId(producePlan.getId());
			p.setIsAllArea(Base.TRUE);
		});
		printer = store(new Printer(), p -> {
			p.setName("前台");
			p.setPort("127.0.0.1");
		});
		cash = store(new KindPay(), k -> k.setName("现金"));
		// The rows were written directly to the database, so the service reloads to see them, as
		// it does after a sync.
		controller.get().reload();
	}

	protected User user(String username, String name, Short isSupper) {
		return store(new User(), u -> {
			u.setUsername(username);
			u.setName(name);
			// Stored as the MD5 of a fixed upper-case password. The login test sends the username
			// and password in lower case and expects success.
			u.setPwd(MD5.encode("SECRET"));
			u.setIsSupper(isSupper);
		});
	}

	private Seat seat(String code) {
		return store(new Seat(), s -> {
			s.setName("桌" + code);
			s.setCode(code);
			s.setAreaId(area.getId());
		});
	}

	/**
	 * A callback that fills a row's fields. It is declared here so store can take lambdas for any
	 * Base type.
	 */
	protected interface Fill<T> {
		void fill(T t);
	}

	/** Stores a valid row as the sync does. */
	protected static <T extends Base> T store(T row, Fill<T> fill) {
		// The valid flag is set before fill, so a fill may still override it. saveProtocol then
		// writes the row as the sync would.
		row.setIsValid(Base.TRUE);
		fill.fill(row);
		row.saveProtocol();
		return row;
	}

	/** Opens an order on the seat (1002); returns it. */
	protected JsonObject openOrder(Seat seat, int people) throws IOException {
		JsonObject order = new JsonObject();
		order.addProperty("seatId", seat.getId());
		order.addProperty("peopleCount", people);
		// bookType=1 is sent on every open. The operator is the cashier, so shop() must have run
		// first. ok() throws unless the status is 200.
		Reply reply = post("m=1002&order=" + json(order) + "&bookType=1&operatorId=" + json(cashier.getId()));
		return reply.ok().getAsJsonObject();
	}

	/** A dish built by the pad, sent with 1101; returns the order's confirmed dishes (1303). */
	protected JsonObject sendDish(String orderId, double num) throws IOException {
		// The same number is used as the order quantity and the billed quantity.
		post("m=1101&instanceList=" + json(new Instance[] { padDish(orderId, fish, num, num) }) + "&operatorId="
				+ json(cashier.getId())).ok();
		// The first element of the 1303 list is taken, which is only the sent dish when the order
		// holds a single dish.
		return post("m=1303&orderId=" + json(orderId)).ok().getAsJsonArray().get(0).getAsJsonObject();
	}

	/** A dish of the menu as the pad builds it, waiting to be sent with 1101. */
	protected Instance padDish(String orderId, Menu menu, double num, double accountNum) {
		Instance dish = new Instance();
		dish.setOrderId(orderId);
		dish.setMenuId(menu.getId());
		dish.setName(menu.getName());
		dish.setKindMenuId(kindMenu.getId());
		dish.setProdPlanId(producePlan.getId());
		dish.setNum(num);
		dish.setAccountNum(accountNum);
		dish.setPrice(menu.getPrice());
		dish.setKind(Instance.KIND_NORMAL);
		dish.setStatus(Instance.STATUS_WAIT_SEND);
		dish.setIsRatio(Base.TRUE);
		dish.setIsWait(Base.FALSE);
		dish.setIsValid(Base.TRUE);
		return dish;
	}

	/** A parameter value as the pads send it: JSON, URL-encoded. */
	protected static String json(Object value) throws IOException {
		// A JsonElement is written as its own text; anything else goes through Gson. A string "u1"
		// becomes "\"u1\"", then the URL-encoded %22u1%22, as the pads send it.
		return URLEncoder.encode(value instanceof JsonElement ? value.toString() : GSON.toJson(value), "UTF-8");
	}

	protected Reply post(String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		Reply reply = new Reply();
		reply.status = connection.getResponseCode();
		// HttpURLConnection throws on getInputStream for status codes of 400 and above, so their
		// body is read from the error stream instead.
		InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at the end of the stream; with a 4096-byte buffer it never returns 0, so
		// the loop stops only at the end.
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		reply.bytes = bytes.toByteArray();
		// The body is decoded as UTF-8; the error texts that tests look for are Chinese.
		reply.body = new String(reply.bytes, "UTF-8");
		return reply;
	}

	protected static int freePort() throws IOException {
		// Binding port 0 lets the system choose a free port. The socket is closed again at once so
		// the service can bind to that port.
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	protected static class Reply {
		int status;
		String body;
		byte[] bytes;

		/** The JSON body of a 200 answer. */
		JsonElement ok() {
			// Any other status fails the test with the status and body in the message, so failed
			// calls show the server's error text.
			if (status != 200) {
				throw new AssertionError(status + " " + body);
			}
			return JsonParser.parseString(body);
		}
	}
}
