/*
 * Integration tests for the owner's phone and pad app endpoints (the android, ios and mobile paths
 * under /manager/), run against one WebServerRun. start creates the shop and its admin, takes the
 * token from a back-office login, logs out, and then logs the app in with that token. Every test
 * shares that server, its database and its login, so records pile up across tests; they look
 * records up by name or id rather than assume an empty shop. call posts and fails on a reply whose
 * success is false, while refused requires that false. The cluster.url system property points at
 * the StandIns cluster while the class runs, and stop puts back whatever it held before.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnolin.stubs.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office of the owner's phone and pad apps (/manager/android, /ios, /mobile) in the running
 * web server: the app logs in with the token of the back-office login, then keeps the shop's dishes,
 * seats, staff and settings.
 */
public class OwnerAppWebTest {

	/**
	 * The one server every test talks to. It is created only after cluster.url has been replaced,
	 * and stop tolerates null for a start that failed before this point.
	 */
	private static WebServerRun run;

	/**
	 * Token from the back-office login in start. The mobile login calls pass it again to read the
	 * user's id and entityId, and start shows it is still accepted after the back-office logout.
	 */
	private static String token;

	/**
	 * Services started for this class; the QR-code mail test reads the mails recorded in its
	 * cluster's services list.
	 */
	private static StandIns standIns;

	/**
	 * Value cluster.url held before start changed it. Null means the property was unset, and stop
	 * then clears it instead of setting it.
	 */
	private static String clusterUrl;

	/**
	 * The order matters: services first, then the property, then the server, then shop setup, then
	 * the logins that depend on the admin account the setup makes.
	 */
	@BeforeClass
	public static void start() throws Exception {
		// The loopback address takes a random middle part from 0 to 249, and the data directory is
		// named with the current millisecond, so two runs do not share files.
		standIns = StandIns.start(0, 0, 0, "127.27." + new Random().nextInt(250) + ".1",
				new File("target/stubs-owner-" + System.currentTimeMillis()));
		// Saved before the next line overwrites it, so stop can restore it.
		clusterUrl = System.getProperty("cluster.url");
		// Set before WebServerRun is constructed and before any request is posted.
		System.setProperty("cluster.url", standIns.clusterUrl());
		run = new WebServerRun();
		// Creates the shop and the admin account. Every later login, including the one just below,
		// depends on the user name and password given here.
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "老板餐厅", "shopSpell", "LBCT",
				"adminName", "admin", "adminPwd", "secret");
		// The back-office login reply carries the token at its top level.
		token = json(run.post("/manager/admin/login.action", "username", "admin", "password", "secret")).get("token")
				.getAsString();
		// Logs the back office out. The next line then proves the token still works for the app
		// after this logout.
		run.post("/manager/admin/logout.action");
		// If the app login is refused, call throws an AssertionError here, so the whole class
		// fails in setup rather than in each test.
		call("mobile/login.action", "token", token);
	}

	/**
	 * Undoes start in reverse order: server first, then the property, then the services.
	 */
	@AfterClass
	public static void stop() throws Exception {
		// The finally block still restores the property and stops the services when run.stop
		// throws.
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			// System.setProperty rejects a null value, so an unset original has to be cleared
			// instead.
			if (clusterUrl == null) {
				System.clearProperty("cluster.url");
			} else {
				System.setProperty("cluster.url", clusterUrl);
			}
			standIns.stop();
		}
	}

	/**
	 * Posts the name and value pairs to /manager/ plus path and parses the reply. A reply with no
	 * success field passes, and only an explicit false fails, with the server's message added to
	 * the AssertionError. Returns the parsed reply so callers can read lists and ids.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		JsonObject reply = json(run.post("/manager/" + path, namesAndValues));
		// Some list endpoints answer without a success flag, so its absence cannot count as
		// failure.
		if (reply.has("success") && !reply.get("success").getAsBoolean()) {
			throw new AssertionError(path + ": " + reply.get("message"));
		}
		return reply;
	}

	/**
	 * Counterpart of call for requests the server must refuse. The reply must carry a success
	 * field that is false, and it is returned so the test can compare the message code.
	 */
	static JsonObject refused(String path, String... namesAndValues) throws Exception {
		JsonObject reply = json(run.post("/manager/" + path, namesAndValues));
		assertFalse(path, reply.get("success").getAsBoolean());
		return reply;
	}

	/**
	 * Reads the id, as a string, of the object that find returns from the list for the given
	 * property value. Most tests use this to get the id of a record they have just saved by name.
	 */
	static String id(JsonArray list, String property, String value) {
		return find(list, property, value).get("id").getAsString();
	}

	/**
	 * Repeats the login done in start and checks what the app receives: the user, the shop, the
	 * employee and the actions JSON.
	 */
	@Test
	public void appLogsInWithTheTokenOfTheBackOfficeLogin() throws Exception {
		JsonObject login = call("mobile/login.action", "token", token);
		// Reads back in upper case although setup created the account as lower-case admin; the
		// employee name on the next lines keeps the lower case.
		assertEquals("ADMIN", login.getAsJsonObject("user").get("username").getAsString());
		assertEquals("老板餐厅", login.getAsJsonObject("shop").get("name").getAsString());
		assertEquals("admin", login.getAsJsonObject("employee").get("name").getAsString());
		assertEquals("[]", login.get("actionsJson").getAsString());
		// A token that was never issued must be refused.
		refused("mobile/login.action", "token", "00");
	}

	/**
	 * Builds a dish together with the items it refers to. Each item is saved, then listed and
	 * looked up by name to get its id, and that id feeds the next save.
	 */
	@Test
	public void dishKindsDishesMakesSpecsTastesAndTimes() throws Exception {
		call("android/taste!save.action", "tasteStr", "{\"name\":\"微辣\"}");
		String mild = id(call("android/taste!list.action").getAsJsonArray("tastes"), "name", "微辣");
		// tastesStr lists taste ids as a JSON array, and listDetail then returns the taste linked
		// to the kind.
		call("android/kindMenu!saveKindMenu.action", "kindMenuStr", "{\"name\":\"川菜\",\"isInclude\":0}",
				"tastesStr", "[\"" + mild + "\"]", "additionsStr", "[]");
		JsonArray kinds = call("android/kindMenu!list.action").getAsJsonArray("kindMenus");
		String sichuan = id(kinds, "name", "川菜");
		assertEquals("微辣", call("android/kindMenu!listDetail.action", "id", sichuan).getAsJsonArray("tastes").get(0)
				.getAsJsonObject().get("name").getAsString());

		call("android/make!save.action", "makeStr", "{\"name\":\"干煸\"}");
		String dry = id(call("android/make!list.action").getAsJsonArray("makes"), "name", "干煸");
		call("android/specDetail!save.action", "specStr", "{\"name\":\"大份\",\"priceScale\":1.5}");
		String large = id(call("android/specDetail!list.action").getAsJsonArray("specDetails"), "name", "大份");

		// makeIds and specIds hold pipe-joined strings: the make's or spec's id first, then two
		// values the menu save takes for that link. Each list has one entry, so exactly one make
		// link and one spec link come back below.
		call("android/menu!save.action", "menuStr", "{\"kindMenuId\":\"" + sichuan
				+ "\",\"name\":\"水煮鱼\",\"code\":\"A1\",\"price\":68,\"account\":\"份\",\"isRatio\":1,"
				+ "\"isTwoAccount\":0,\"isSelf\":1,\"isGive\":1,\"isChangePrice\":0,\"isBackAuth\":0,\"isAdditional\":0}", "makeIds",
				"[\"" + dry + "|1|3\"]", "specIds", "[\"" + large + "|80|1\"]");
		// The type parameter picks ordinary dishes here (0); other tests list set meals saved
		// through saveSuit with type 1.
		JsonArray menus = call("android/menu!list.action", "kindMenuId", sichuan, "type", "0").getAsJsonArray("menus");
		String fish = id(menus, "name", "水煮鱼");
		JsonObject makesSpecs = call("android/menu!listMenuMakeSpecs.action", "id", fish);
		assertEquals(1, makesSpecs.getAsJsonArray("menuMakes").size());
		assertEquals(1, makesSpecs.getAsJsonArray("menuSpecDetails").size());
		assertEquals("干煸", call("android/menuMake!listMenuMakes.action", "menuId", fish).getAsJsonArray("menuMakes").get(0)
				.getAsJsonObject().get("name").getAsString());
		assertEquals(1, call("android/menuSpecDetail!listMenuSpecs.action", "menuId", fish).getAsJsonArray("menuSpecDetails")
				.size());
		// The mobile endpoint sets the make link again, with price and price mode given as
		// parallel parameters to ids. The make price is then read back as 5.
		call("mobile/menuMake!saveMenuMakeByMenuId.action", "id", fish, "ids", dry, "makePrices", "5", "makePriceModes", "1");
		assertEquals(5.0, call("mobile/menuMake!queryMenuMakeByMenuId.action", "id", fish).getAsJsonArray("menuMakes").get(0)
				.getAsJsonObject().get("makePrice").getAsDouble(), 0);

		// As with the open time plan, times are minutes after midnight: 660 is 11:00 and 840 is
		// 14:00.
		call("android/menuTime!save.action", "menuTimeStr",
				"{\"name\":\"午市\",\"isDate\":0,\"isTime\":1,\"starttime\":660,\"endtime\":840}");
		String lunch = id(call("android/menuTime!list.action").getAsJsonArray("menuTimes"), "name", "午市");
		call("android/menuTimePrice!save.action", "menuTimePriceStr", "{\"menuTimeId\":\"" + lunch + "\",\"menuId\":\""
				+ fish + "\",\"price\":58,\"isRatio\":1}");
		// The time price is listed under its menu time, and the fish at that time reads 58 against
		// its list price of 68.
		JsonArray prices = call("android/menuTimePrice!list.action", "menuTimeId", lunch).getAsJsonArray("menuTimePrices");
		assertEquals(58.0, prices.get(0).getAsJsonObject().get("price").getAsDouble(), 0);
		// The time's count in the list shows the one dish priced at this time.
		assertEquals(1, find(call("android/menuTime!list.action").getAsJsonArray("menuTimes"), "id", lunch).get("count")
				.getAsInt());
	}

	/**
	 * Saves an area and a seat, gets the seat's QR code as a ZIP download, then has it mailed.
	 */
	@Test
	public void areasAndSeatsWithTheirQrCodes() throws Exception {
		call("android/areaSeat!saveArea.action", "areaStr", "{\"name\":\"大厅\"}");
		String hall = id(call("android/areaSeat!listArea.action").getAsJsonArray("areas"), "name", "大厅");
		call("android/areaSeat!saveSeat.action", "seatStr", "{\"areaId\":\"" + hall
				+ "\",\"name\":\"一号桌\",\"code\":\"T1\",\"adviseNum\":4}");
		JsonArray seats = call("android/areaSeat!listSeats.action", "areaId", hall).getAsJsonArray("seats");
		assertEquals("T1", find(seats, "name", "一号桌").get("code").getAsString());

		// The reply gives only a download path relative to /manager/. The next line fetches it
		// with a plain URL on the server's port, outside the post helper.
		JsonObject download = call("android/areaSeat!downloadQrCode.action", "seatCodeStr", "[\"T1\"]", "seatNameStr",
				"[\"一号桌\"]");
		InputStream in = new URL("http://127.0.0.1:" + run.port() + "/manager/"
				+ download.get("downLoadPath").getAsString()).openStream();
		ZipInputStream zip = new ZipInputStream(in);
		// The archive's first entry is named after the seat name sent in seatNameStr, plus .png.
		assertEquals("一号桌.png", zip.getNextEntry().getName());
		// Closing the ZIP stream also closes the HTTP stream it wraps.
		zip.close();

		call("android/areaSeat!mailSendQrCode.action", "seatCodeStr", "[\"T1\"]", "seatNameStr", "[\"一号桌\"]",
				"mailtoStr", "[\"boss@example.com\"]");
		// The newest recorded mail is checked. Each entry starts with the recipient and a pipe,
		// and carries the seat name and the image as an inline PNG data URI.
		List<String> mails = standIns.cluster.services.mails;
		String mail = mails.get(mails.size() - 1);
		assertTrue(mail, mail.startsWith("boss@example.com|") && mail.contains("一号桌")
				&& mail.contains("data:image/png;base64,"));
	}

	/**
	 * Roles, employees, pay kinds, rounding, shifts, dictionaries, config flags and discount and
	 * fee plans, all through the pad endpoints.
	 */
	@Test
	public void staffPayKindsPlansAndShopSettings() throws Exception {
		call("ios/role!save.action", "roleStr", "{\"name\":\"收银员\"}", "actionIdsStr", "[]");
		String cashier = id(call("ios/role!list.action").getAsJsonArray("roles"), "name", "收银员");
		call("android/employee!save.action", "employeeStr", "{\"name\":\"小李\"}", "userStr",
				"{\"username\":\"li\",\"pwd\":\"123\",\"isSupper\":0}", "roleId", cashier, "extraActionIdsStr", "[]");
		assertEquals("小李", call("android/employee!list.action", "roleId", cashier).getAsJsonArray("employees").get(0)
				.getAsJsonObject().get("name").getAsString());
		// A second employee with the user name just used must be refused.
		refused("android/employee!save.action", "employeeStr", "{\"name\":\"小王\"}", "userStr",
				"{\"username\":\"li\",\"pwd\":\"1\",\"isSupper\":0}", "roleId", cashier);

		call("android/kindPay!save.action", "kindPayStr", "{\"name\":\"现金\",\"kind\":0,\"isCharge\":1}");
		String cash = id(call("android/kindPay!list.action").getAsJsonArray("kindPays"), "name", "现金");
		// Removal takes a JSON array of ids. The check then searches the list's serialized text
		// for the removed id.
		call("android/kindPay!remove.action", "idsStr", "[\"" + cash + "\"]");
		assertTrue(call("android/kindPay!list.action").getAsJsonArray("kindPays").toString().indexOf(cash) < 0);

		call("android/tailDeal!save.action", "tailDealStr", "{\"val\":5,\"dealVal\":0}");
		assertEquals(5, call("android/tailDeal!list.action").getAsJsonArray("tailDeals").get(0).getAsJsonObject()
				.get("val").getAsInt());
		call("android/timeArrange!save.action", "timeArrangeVOStr", "{\"name\":\"早班\",\"beginTime\":480,\"endTime\":900}");
		assertEquals(480, find(call("android/timeArrange!list.action").getAsJsonArray("timeArrangeVOs"), "name", "早班")
				.get("beginTime").getAsInt());

		// Adds an item to the TC_REASON dictionary. A dictionary code that does not exist is
		// refused with its own message code.
		call("android/dicItem!save.action", "dicCode", "TC_REASON", "dicItemStr", "{\"name\":\"太咸\",\"val\":\"太咸\"}");
		find(call("android/dicItem!list.action", "dicCode", "TC_REASON").getAsJsonArray("dicItems"), "name", "太咸");
		assertEquals("MULTI_000367", refused("android/dicItem!list.action", "dicCode", "NONE").get("message").getAsString());

		// The system config list holds an IS_PALM entry from setup. The save just after it takes
		// id and new value joined by a pipe, and listing again shows the value 1.
		JsonObject palm = find(call("android/configSet!list.action", "kindConfigCode", "SYS_CONFIG").getAsJsonArray("configs"),
				"code", "IS_PALM");
		call("android/configSet!save.action", "idsStr", "[\"" + palm.get("id").getAsString() + "|1\"]");
		assertEquals("1", find(call("android/configSet!list.action", "kindConfigCode", "SYS_CONFIG")
				.getAsJsonArray("configs"), "code", "IS_PALM").get("val").getAsString());

		// A 90 percent discount for all kinds with empty kind and user lists. Only its presence in
		// the list is checked afterwards.
		call("android/discountPlan!save.action", "discountPlanStr",
				"{\"name\":\"九折\",\"ratio\":90,\"isMemberPrice\":0,\"isRatioDiscount\":1,\"isAuthority\":0}", "isAllKind", "1",
				"kindIdsStr", "[]", "userIdsStr", "[]");
		find(call("android/discountPlan!list.action").getAsJsonArray("discountPlans"), "name", "九折");
		call("android/feePlan!save.action", "feePlanStr", "{\"name\":\"包厢费\",\"isLowFee\":0,\"isServiceFee\":1,\"fee\":10,\"calBase\":1,\"standard\":1}",
				"idsStr", "[]", "areaFeePlanStr", "{\"isDate\":0,\"isTime\":0}");
		find(call("android/feePlan!list.action").getAsJsonArray("feePlans"), "name", "包厢费");
	}

	/**
	 * Gifts, SMS contacts, counts and the business report, shop info, the pad's home actions, and
	 * a password change that is undone at the end.
	 */
	@Test
	public void giftsContactsBusinessCountsShopAndPassword() throws Exception {
		call("android/gift!save.action", "giftStr", "{\"name\":\"餐券\",\"quantity\":1,\"unit\":\"张\",\"cardFee\":50}");
		assertEquals(50.0, find(call("android/gift!list.action").getAsJsonArray("gifts"), "name", "餐券").get("cardFee")
				.getAsDouble(), 0);
		// Only checked to return a reply that call accepts.
		call("android/kindCard!list.action");

		call("android/smsLinkMan!save.action", "linkManStr",
				"{\"name\":\"张经理\",\"mobile\":\"13800138000\",\"receiveTime\":1200,\"smsKind\":1}");
		find(call("android/smsLinkMan!list.action").getAsJsonArray("linkMans"), "name", "张经理");
		// A contact with an empty mobile number is refused with this message code.
		assertEquals("MULTI_000330", refused("android/smsLinkMan!save.action", "linkManStr",
				"{\"name\":\"无号\",\"mobile\":\"\",\"receiveTime\":1200}").get("message").getAsString());

		JsonObject counts = call("ios/count.action");
		// One contact is expected because this is the only test that saves SMS contacts, and the
		// refused one was not stored.
		assertEquals(1, counts.get("linkerCount").getAsInt());
		JsonObject business = call("ios/businessRep.action");
		assertTrue(business.has("todayVO"));
		assertEquals("老板餐厅", call("ios/shopInfo!findBase.action").getAsJsonObject("shopDetail").get("name").getAsString());
		// the superuser's home screen of the Android app: the pad's own permissions
		JsonArray pad = call("android/desktop.action").getAsJsonArray("actions");
		JsonObject instanceBack = find(pad, "code", "INSTANCEBACK");
		assertEquals("退菜", instanceBack.get("name").getAsString());
		assertEquals(2, instanceBack.get("cashType").getAsInt());
		// The check is made on the serialized list, so no action with the EMPLOYEE code may appear
		// anywhere in it.
		assertFalse(pad.toString(), pad.toString().contains("\"code\":\"EMPLOYEE\""));

		// The user id comes from a fresh app login with the shared token.
		String userId = call("mobile/login.action", "token", token).getAsJsonObject("user").get("id").getAsString();
		call("ios/editPass.action", "userId", userId, "oldPassword", "secret", "newPassword", "secret2");
		// A wrong old password is refused and leaves the new password in place; the back-office
		// login on the next line proves it.
		refused("ios/editPass.action", "userId", userId, "oldPassword", "wrong", "newPassword", "secret3");
		assertEquals("ADMIN", call("admin/login.action", "username", "admin", "password", "secret2").getAsJsonObject("user")
				.get("username").getAsString());
		// Sets the password back to the one setup chose, so the account is the same for every
		// other test whatever order they run in.
		call("ios/editPass.action", "userId", userId, "oldPassword", "secret2", "newPassword", "secret");
	}

	/**
	 * Reserve times, a pantry bound to a dish kind, print points, and a set meal.
	 */
	@Test
	public void reserveTimesPantriesPrintPointsAndSetMeals() throws Exception {
		call("android/reserveSet!saveTime.action", "reserveTimeStr", "{\"kind\":1,\"beginTime\":1020,\"endTime\":1260,\"num\":10}");
		// The times of kind 1 come back under reserveTimes2; 1020 and 1260 are 17:00 and 21:00 in
		// minutes after midnight.
		assertEquals(1020, call("android/reserveSet!listTime.action", "kind", "1").getAsJsonArray("reserveTimes2").get(0)
				.getAsJsonObject().get("beginTime").getAsInt());

		call("android/kindMenu!saveKindMenu.action", "kindMenuStr", "{\"name\":\"凉菜\",\"isInclude\":0}", "tastesStr",
				"[]", "additionsStr", "[]");
		String kind = id(call("android/kindMenu!list.action").getAsJsonArray("kindMenus"), "name", "凉菜");
		call("android/pantry!save.action", "pantryStr", "{\"name\":\"冷菜间\",\"isAllPlan\":0,\"isAutoPrint\":1}",
				"kindIdsStr", "[\"" + kind + "\"]", "menuIdsStr", "[]");
		String cold = id(call("android/pantry!list.action").getAsJsonArray("pantrys"), "name", "冷菜间");
		// The pantry was bound to a kind and no dishes, so its detail lists the kind, with the
		// kind's name under menuName.
		assertEquals("凉菜", call("android/pantry!listDetail.action", "id", cold).getAsJsonArray("menus").get(0)
				.getAsJsonObject().get("menuName").getAsString());

		// Mobile endpoints take form fields named object.field instead of a JSON string.
		call("mobile/point!save.action", "point.name", "前台", "point.type", "1");
		find(call("mobile/point!list.action", "pointType", "1").getAsJsonArray("points"), "name", "前台");

		// A set meal saved with its count of parts and price mode, listed with type 1.
		call("android/menu!saveSuit.action", "menuStr", "{\"kindMenuId\":\"" + kind
				+ "\",\"name\":\"双人套餐\",\"code\":\"S1\",\"price\":99,\"account\":\"套\",\"isRatio\":1,\"isInclude\":1}",
				"suitPropStr", "{\"childCount\":2,\"priceMode\":1}");
		find(call("android/menu!list.action", "kindMenuId", kind, "type", "1").getAsJsonArray("menus"), "name", "双人套餐");
	}

	/**
	 * Sign bills for a company: the credit pay kind and company come from the app, while the order
	 * and its pays go straight into the database.
	 */
	@Test
	public void signBillsOfACompanyWithTheirPays() throws Exception {
		call("android/kindPay!save.action", "kindPayStr", "{\"name\":\"挂账\",\"kind\":3,\"isSignBill\":1}");
		String credit = id(call("android/kindPay!list.action").getAsJsonArray("kindPays"), "name", "挂账");
		// The sign-bill pay kind already has a detail entry under this name after the save just
		// above; the test adds none itself.
		String detail = id(call("android/kindPay!listDetail.action", "kindPayId", credit).getAsJsonArray("extras"), "name",
				"挂账单位");
		call("android/kindPayDetailOption!save.action", "kindPayDetailOptionStr", "{\"kindPayDetailId\":\"" + detail
				+ "\",\"name\":\"甲公司\"}");
		String company = id(call("android/kindPayDetailOption!list.action", "kindPayDetailId", detail)
				.getAsJsonArray("kindPayDetailOptions"), "name", "甲公司");
		// the front desk's sign-bill pay of 120 for the company
		String entityId = call("mobile/login.action", "token", token).getAsJsonObject("user").get("entityId").getAsString();
		// Writes one order with its total pay, two credit pays of 120 (p1) and 80 (p2) with
		// different pay times, a pay detail linking each pay to the company with the same memo,
		// and a sign-bill detail that links only p1 to bill b1.
		run.executeOnDatabase("insert into ORDERINFO (ID, ISVALID, ENTITYID, CURRDATE, TOTALPAYID) values ('o1', 1, '" + entityId
				+ "', '2026-01-05', 't1'); insert into TOTALPAY (ID, ISVALID, ENTITYID, CURRDATE) values ('t1', 1, '"
				+ entityId + "', '2026-01-05');"
				+ " insert into PAY (ID, ISVALID, ENTITYID, KINDPAYID, FEE, PAY, PAYTIME, OPERATOR, TOTALPAYID) values ('p1', 1, '"
				+ entityId + "', '" + credit + "', 120, 120, 1767614400000, 'admin', 't1'), ('p2', 1, '" + entityId + "', '"
				+ credit + "', 80, 80, 1748736000000, 'admin', 't1');"
				+ " insert into PAYDETAIL (ID, ISVALID, ENTITYID, KINDPAYDETAILID, KINDPAYDETAILOPTIONID, PAYID, MEMO) values"
				+ " ('d1', 1, '" + entityId + "', '" + detail + "', '" + company + "', 'p1', '王经理'), ('d2', 1, '" + entityId
				+ "', '" + detail + "', '" + company + "', 'p2', '王经理');"
				+ " insert into SIGNBILLDETAIL (ID, ISVALID, ENTITYID, PAYID, SIGNBILLID) values ('s1', 1, '" + entityId
				+ "', 'p1', 'b1')");

		// Without a date range both pays are listed for the company.
		assertEquals(2, call("mobile/signBill!querySignBills.action", "kindPayId", credit).getAsJsonArray("signBillVOs").get(0)
				.getAsJsonObject().getAsJsonArray("payRecords").size());
		// With a date range only p1 remains, so its fee of 120 is the single record.
		JsonObject bills = call("mobile/signBill!querySignBills.action", "kindPayId", credit, "startDate", "2026-01-01",
				"endDate", "2026-01-31").getAsJsonArray("signBillVOs").get(0).getAsJsonObject();
		assertEquals("甲公司", bills.get("companyName").getAsString());
		assertEquals(1, bills.getAsJsonArray("payRecords").size());
		assertEquals(120.0, bills.getAsJsonArray("payRecords").get(0).getAsJsonObject().get("fee").getAsDouble(), 0);
		// The record of bill b1 is reached through the sign-bill detail row linked to p1, and it
		// joins in the pay kind name, the company and the memo.
		JsonObject record = call("mobile/signBill!getSignBillRecordVO.action", "signBillId", "b1")
				.getAsJsonObject("signBillRecord");
		assertEquals("挂账", record.get("kindPayName").getAsString());
		assertEquals("甲公司", record.get("companyName").getAsString());
		assertEquals("王经理", record.get("memo").getAsString());
		// the pays not settled yet, in the apps: the bill, the company and signer, the amount
		for (String app : new String[] { "android", "ios", "mobile" }) {
			// The three app paths must agree: each finds p1 among the unsettled pays of the range,
			// with its total pay, company, memo and fee.
			JsonObject due = find(call(app + "/signBill!listNoPay.action", "startDate", "2026-01-01", "endDate",
					"2026-01-31").getAsJsonArray("signBillPayVOs"), "payId", "p1");
			assertEquals("t1", due.get("totalPayId").getAsString());
			assertEquals("甲公司", due.get("companyName").getAsString());
			assertEquals("王经理", due.get("memo").getAsString());
			assertEquals(120.0, due.get("fee").getAsDouble(), 0);
		}

		// the company settles its first pay from the phone
		call("mobile/signBill!save.action", "signBill.company", "甲公司", "signBill.fee", "120", "signBill.realFee", "110",
				"signBill.payModeId", "1", "payIds", "p1");
		// Settles p1 at a real fee of 110 against its fee of 120, and the settlement list over a
		// wide range shows that 110.
		assertEquals(110.0, find(call("mobile/signBill!listPay.action", "startDateStr", "2020-01-01", "endDateStr", "2099-01-01")
				.getAsJsonArray("signBills"), "company", "甲公司").get("realFee").getAsDouble(), 0);

		// clearing the business day of the order takes its pays with it
		call("android/dataClear!clear.action", "startDate", "2026-01-05", "endDate", "2026-01-05");
		// Clearing the order's day removes every credit sign bill, leaving an empty list.
		assertEquals(0, call("mobile/signBill!querySignBills.action", "kindPayId", credit).getAsJsonArray("signBillVOs")
				.size());
	}

	/**
	 * Reserve seats and settings, holiday bands, delivery senders, specials, the open time plan,
	 * card kinds and their money rules.
	 */
	@Test
	public void reserveSeatsBandsSendersSpecialsOpeningTimeAndCardKinds() throws Exception {
		call("android/reserveSet!saveTime.action", "reserveTimeStr", "{\"kind\":1,\"beginTime\":660,\"endTime\":840,\"num\":5}");
		// Takes the first kind 1 reserve time, whichever test saved it, as the time the reserve
		// seat refers to.
		String lunch = call("android/reserveSet!listTime.action", "kind", "1").getAsJsonArray("reserveTimes2").get(0)
				.getAsJsonObject().get("id").getAsString();
		call("android/reserveSeat!save.action", "reserveSeatStr", "{\"name\":\"包间\",\"reserveTimeId\":\"" + lunch
				+ "\",\"seatKind\":1,\"minNum\":2,\"maxNum\":10,\"seatNumber\":3,\"reserveAmount\":100}");
		find(call("android/reserveSeat!listSeat.action").getAsJsonArray("reserveSeats"), "name", "包间");
		call("android/reserveSet!updateReserveSet.action", "reserveSetStr",
				"{\"isReserve\":1,\"reserveDay\":30,\"advanceDay\":1,\"reserveFeeMode\":1,\"reserveFee\":50,\"isAudit\":0}");
		assertEquals(30, call("android/reserveSet!gainReserveSet.action").getAsJsonObject("reserveSet").get("reserveDay")
				.getAsInt());
		call("android/reserveBand!saveBand.action", "reserveBandStr", "{\"sdate\":\"2027-02-01\",\"edate\":\"2027-02-03\"}");
		assertEquals("2027-02-01", call("android/reserveBand!listBand.action").getAsJsonArray("reserveBands").get(0)
				.getAsJsonObject().get("sdate").getAsString());
		call("ios/sender!save.action", "senderStr", "{\"name\":\"小赵\",\"mobile\":\"13900139000\",\"sex\":1}");
		find(call("ios/sender!list.action").getAsJsonArray("senders"), "name", "小赵");
		call("android/special!save.action", "specialStr",
				"{\"name\":\"周末特价\",\"isDate\":0,\"isTime\":0,\"ratio\":80,\"specialKind\":1,\"weekDay\":\"6,7\"}");
		find(call("android/special!list.action").getAsJsonArray("specials"), "name", "周末特价");

		// Saved twice; the later save replaces the earlier, so the plan reads back 300 (05:00 in
		// minutes after midnight) rather than 240.
		call("android/openTimePlan!save.action", "openTimePlanStr", "{\"endType\":1,\"endTime\":240}");
		call("android/openTimePlan!save.action", "openTimePlanStr", "{\"endType\":1,\"endTime\":300}");
		assertEquals(300, call("android/openTimePlan!find.action").getAsJsonObject("openTimePlan").get("endTime").getAsInt());

		call("android/kindCard!save.action", "kindCardStr", "{\"name\":\"金卡\",\"mode\":3,\"ratio\":88,\"coverType\":0}");
		JsonObject gold = find(call("android/kindCard!list.action").getAsJsonArray("kindCards"), "name", "金卡");
		assertEquals(88.0, gold.get("ratio").getAsDouble(), 0);
		String goldId = gold.get("id").getAsString();
		// A money rule belongs to a card kind and is listed by its id.
		call("android/moneyRule!save.action", "moneyRuleStr", "{\"kindCardId\":\"" + goldId + "\",\"condition\":1000,\"rule\":100}");
		assertEquals(100.0, call("android/moneyRule!list.action", "kindCardId", goldId).getAsJsonArray("moneyRules").get(0)
				.getAsJsonObject().get("rule").getAsDouble(), 0);
	}

	/**
	 * Ends a bill from the handheld and checks it in the monthly report and the day's service
	 * fees, then checks that the days add up to the month.
	 */
	@Test
	public void businessReportOfTheMonthListsItsDays() throws Exception {
		java.util.Calendar now = java.util.Calendar.getInstance();
		// Calendar months count from zero, so one is added to get the month number the report
		// takes.
		String[] month = { "yearPara", String.valueOf(now.get(java.util.Calendar.YEAR)), "monthPara",
				String.valueOf(now.get(java.util.Calendar.MONTH) + 1) };
		// Later totals are compared with this, because other tests may already have ended bills in
		// the same month.
		double before = call("ios/businessRep!listMonthDays.action", month).getAsJsonObject("monthVO").get("totalAmount")
				.getAsDouble();
		// a bill of 3 buns at 10 and 15 of service ended today from the handheld
		call("android/areaSeat!saveArea.action", "areaStr", "{\"name\":\"露台\"}");
		// Another test also saves an area with this name, so id picks whichever one find returns
		// and the seat below joins that area.
		String terrace = id(call("android/areaSeat!listArea.action").getAsJsonArray("areas"), "name", "露台");
		call("android/areaSeat!saveSeat.action", "seatStr", "{\"areaId\":\"" + terrace
				+ "\",\"name\":\"露台一\",\"code\":\"L1\",\"adviseNum\":4}");
		String seat = id(call("android/areaSeat!listSeats.action", "areaId", terrace).getAsJsonArray("seats"), "name", "露台一");
		// the terrace's plan charges 15 of service a bill
		call("android/feePlan!save.action", "feePlanStr", "{\"name\":\"露台费\",\"isLowFee\":0,\"isServiceFee\":1,\"fee\":15,"
				+ "\"calBase\":1}", "idsStr", "[\"" + terrace + "\"]", "areaFeePlanStr", "{\"isDate\":0,\"isTime\":0}");
		// an earlier test may end the business day at 05:00, so before 05:00 the bill is yesterday's
		JsonObject report = call("ios/businessRep.action");
		// Today's and yesterday's service amounts are added together, so the check holds on either
		// side of the business-day boundary.
		double service = report.getAsJsonObject("todayVO").get("serviceAmount").getAsDouble()
				+ report.getAsJsonObject("yestodayVO").get("serviceAmount").getAsDouble();
		call("android/kindMenu!saveKindMenu.action", "kindMenuStr", "{\"name\":\"主食\",\"isInclude\":0}", "tastesStr",
				"[]", "additionsStr", "[]");
		// dish prices the bun at 10.
		String bun = dish(id(call("android/kindMenu!list.action").getAsJsonArray("kindMenus"), "name", "主食"), "馒头", "B1");
		call("android/kindPay!save.action", "kindPayStr", "{\"name\":\"微信\",\"kind\":0,\"isCharge\":1}");
		String pay = id(call("android/kindPay!list.action").getAsJsonArray("kindPays"), "name", "微信");
		// The handheld calls below go through HandheldWebTest with its own login. Judged by their
		// parameters, they open an order on the terrace seat, add three buns, pay 45 with the new
		// pay kind, and end the bill.
		String waiter = HandheldWebTest.login(run);
		JsonObject order = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":\"" + seat + "\",\"peopleCount\":2}",
				"bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject();
		String totalPay = HandheldWebTest.q(order.get("totalpayId").getAsString());
		HandheldWebTest.call(run, "2103", "offlineDeviceId", "\"pad9\"", "orderId", HandheldWebTest.q(order.get("id")
				.getAsString()), "opUserId", HandheldWebTest.q(waiter), "isWait", "false", "instances", "[{\"id\":\"bun-1\","
				+ "\"menuId\":\"" + bun + "\",\"kind\":1,\"name\":\"馒头\",\"num\":3,\"accountNum\":3}]");
		// 45 is 3 buns at 10 plus the terrace's service fee of 15, so the bill is paid in full.
		HandheldWebTest.call(run, "1508", "kindPayId", HandheldWebTest.q(pay), "payFee", "45", "charge", "0", "totalPayId",
				totalPay, "operator", HandheldWebTest.q(waiter), "OpUserId", HandheldWebTest.q(waiter));
		HandheldWebTest.call(run, "1507", "totalPayId", totalPay, "invoiceAmount", "0", "operatorId", HandheldWebTest.q(waiter));

		JsonObject days = call("ios/businessRep!listMonthDays.action", month);
		JsonObject total = days.getAsJsonObject("monthVO");
		// The month grows by exactly the bill's 45.
		assertEquals(before + 45, total.get("totalAmount").getAsDouble(), 0.001);
		report = call("ios/businessRep.action");
		// The sum over the two days grows by the terrace fee of 15.
		assertEquals(service + 15, report.getAsJsonObject("todayVO").get("serviceAmount").getAsDouble()
				+ report.getAsJsonObject("yestodayVO").get("serviceAmount").getAsDouble(), 0.001);
		// the days add up to the month
		double amount = 0;
		int bills = 0;
		// The sums run over every day the report lists, and both the amount and the bill count
		// must equal the month's totals.
		for (int i = 0; i < days.getAsJsonArray("dayVOs").size(); i++) {
			JsonObject day = days.getAsJsonArray("dayVOs").get(i).getAsJsonObject();
			amount += day.get("totalAmount").getAsDouble();
			bills += day.get("billingNum").getAsInt();
		}
		assertEquals(total.get("totalAmount").getAsDouble(), amount, 0.001);
		assertEquals(total.get("billingNum").getAsInt(), bills);
	}

	/**
	 * Saves an ordinary dish priced 10 with no makes or specs and returns its id. The id is found
	 * by name in the kind's type 0 list, so each name should appear only once in its kind.
	 */
	static String dish(String kind, String name, String code) throws Exception {
		call("android/menu!save.action", "menuStr", "{\"kindMenuId\":\"" + kind + "\",\"name\":\"" + name + "\",\"code\":\""
				+ code + "\",\"price\":10,\"account\":\"份\",\"isRatio\":1,\"isTwoAccount\":0,\"isSelf\":1,"
				+ "\"isAdditional\":0}", "makeIds", "[]", "specIds", "[]");
		return id(call("android/menu!list.action", "kindMenuId", kind, "type", "0").getAsJsonArray("menus"), "name", name);
	}

	/**
	 * Dish order, the self flag, pictures, CSV export, samples, kind styles, additions and taste
	 * kinds.
	 */
	@Test
	public void dishOrderFlagsPicturesExportKindStylesAdditionsAndTasteKinds() throws Exception {
		call("android/kindMenu!saveKindMenu.action", "kindMenuStr", "{\"name\":\"面点\",\"isInclude\":0}", "tastesStr",
				"[]", "additionsStr", "[]");
		String kind = id(call("android/kindMenu!list.action").getAsJsonArray("kindMenus"), "name", "面点");
		String bun = dish(kind, "包子", "M1");
		String noodle = dish(kind, "拉面", "M2");
		// The ids are given in the new order, noodles before buns, and the list then starts with
		// the noodles.
		call("android/menu!sort.action", "idsStr", "[\"" + noodle + "\",\"" + bun + "\"]");
		JsonArray menus = call("android/menu!list.action", "kindMenuId", kind, "type", "0").getAsJsonArray("menus");
		assertEquals("拉面", menus.get(0).getAsJsonObject().get("name").getAsString());
		// Sets isSelf to 0 on every dish id in idsStr.
		call("android/menu!updateIsSelf.action", "idsStr", "[\"" + bun + "\"]", "flag", "0");
		assertEquals(0, find(call("android/menu!list.action", "kindMenuId", kind, "type", "0").getAsJsonArray("menus"),
				"id", bun).get("isSelf").getAsInt());

		call("android/menu!saveMenuImg.action", "id", bun, "filePath", "menu/bun.jpg", "kind", "1");
		// The picture is served through a URL whose query carries the stored file path.
		assertTrue(call("android/menu!viewImgs.action", "id", bun).get("filePath").getAsString().contains("?path=menu/bun.jpg"));

		// The export reply holds a full URL, fetched directly; the file is decoded as GB2312, so
		// the Chinese dish and kind names can be found in it.
		String csv = new String(readAll(new URL(call("mobile/menu!export.action", "ids", noodle).get("requestUrl")
				.getAsString()).openStream()), "GB2312");
		assertTrue(csv, csv.contains("拉面") && csv.contains("面点"));

		find(call("ios/menu!listSample.action", "kindMenuId", kind, "type", "0").getAsJsonArray("sampleMenus"), "name", "拉面");
		find(call("android/kindMenuStyle!list.action").getAsJsonArray("kindMenuStyleVos"), "kindMenuName", "面点");

		// Additions form their own kind, with isInclude 2; additions themselves are saved with
		// isAdditional 1 and listed together with their kinds.
		call("android/menuAddition!saveKind.action", "kindMenuStr", "{\"name\":\"加料\",\"isInclude\":2}");
		JsonObject additions = call("android/menuAddition!listAll.action");
		String extra = id(additions.getAsJsonArray("kindMenus"), "name", "加料");
		call("android/menuAddition!saveMenu.action", "menuStr", "{\"kindMenuId\":\"" + extra + "\",\"name\":\"加蛋\",\"price\":2,\"isAdditional\":1}");
		find(call("android/menuAddition!listAll.action").getAsJsonArray("menus"), "name", "加蛋");

		call("ios/kindTaste!save.action", "kindTasteStr", "{\"name\":\"辣度\"}");
		find(call("ios/kindTaste!list.action").getAsJsonArray("kindTastes"), "name", "辣度");
	}

	/**
	 * Reads the stream to its end and closes it. read returns -1 at the end, and it never returns
	 * 0 here because the buffer is never empty, so the loop stops only at the end. The stream
	 * stays open if a read throws.
	 */
	static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Set meal parts and swaps, the phone's areas and seats, print parameters, and the initial
	 * list of unsettled sign bills.
	 */
	@Test
	public void setMealPartsPhoneSeatsPrintParametersAndSignBillsDue() throws Exception {
		call("android/kindMenu!saveKindMenu.action", "kindMenuStr", "{\"name\":\"套餐\",\"isInclude\":0}", "tastesStr", "[]",
				"additionsStr", "[]");
		String kind = id(call("android/kindMenu!list.action").getAsJsonArray("kindMenus"), "name", "套餐");
		String rice = dish(kind, "米饭", "R1");
		call("android/menu!saveSuit.action", "menuStr", "{\"kindMenuId\":\"" + kind
				+ "\",\"name\":\"工作餐\",\"code\":\"S2\",\"price\":25,\"account\":\"套\",\"isRatio\":1,\"isInclude\":1}",
				"suitPropStr", "{\"childCount\":2,\"priceMode\":1}");
		String meal = id(call("android/menu!list.action", "kindMenuId", kind, "type", "1").getAsJsonArray("menus"), "name",
				"工作餐");
		// A set meal gets a part to choose from and a part that is required (the rice), so listing
		// its details gives two.
		call("android/suitMenuDetail!saveCombination.action", "suitMenuDetailStr", "{\"name\":\"小菜任选\",\"num\":1,"
				+ "\"suitMenuId\":\"" + meal + "\"}");
		call("android/suitMenuDetail!saveRequire.action", "suitMenuDetailStr", "{\"name\":\"米饭\",\"num\":1,"
				+ "\"detailMenuId\":\"" + rice + "\",\"suitMenuId\":\"" + meal + "\"}");
		JsonArray parts = call("android/suitMenuDetail!listDetail.action", "suitMenuId", meal).getAsJsonArray("suitMenuDetails");
		assertEquals(2, parts.size());
		String choice = id(parts, "name", "小菜任选");
		// The choice part can be swapped for rice at no extra price, and the swap lists the rice's
		// id.
		call("android/suitMenuChange!save.action", "suitMenuChangeStr", "{\"suitMenuDetailId\":\"" + choice
				+ "\",\"menuId\":\"" + rice + "\",\"num\":1,\"price\":0}");
		assertEquals(rice, call("android/suitMenuChange!list.action", "suitMenuDetailId", choice)
				.getAsJsonArray("suitMenuChanges").get(0).getAsJsonObject().get("menuId").getAsString());

		// The mobile area save returns the new area, with its id, in its reply.
		String corner = call("mobile/area!save.action", "area.name", "雅座").getAsJsonObject("area").get("id").getAsString();
		find(call("mobile/area!list.action").getAsJsonArray("areas"), "name", "雅座");
		call("mobile/seat!save.action", "seat.areaId", corner, "seat.name", "雅座一", "seat.code", "Y1", "seat.adviseNum", "6");
		assertEquals("Y1", find(call("mobile/seat!list.action", "areaId", corner).getAsJsonArray("seats"), "name", "雅座一")
				.get("code").getAsString());

		// The print parameters come with the same system configs the config test reads, and with
		// the shop details.
		JsonObject print = call("ios/printParas!list.action", "kindConfigCode", "SYS_CONFIG");
		find(print.getAsJsonArray("configs"), "code", "IS_PALM");
		assertEquals("老板餐厅", print.getAsJsonObject("shopDetail").get("name").getAsString());
		assertTrue(call("android/signBill!initNoPay.action").has("signBillPayVOs"));
	}

	/**
	 * Menu times that are refused: a blank name, an end before the start, and a price update that
	 * would give a dish a second price in the same time.
	 */
	@Test
	public void menuTimesRefuseNoNameOrAnEndBeforeTheStartAndASecondPriceOfADish() throws Exception {
		assertEquals("MULTI_001129", refused("android/menuTime!save.action", "menuTimeStr",
				"{\"name\":\" \",\"isDate\":0,\"isTime\":0}").get("message").getAsString());
		// 1400 and 1300 minutes are 23:20 and 21:40, so the end comes before the start. The fee
		// plan check near the end of the file expects the same message code for the same fault.
		assertEquals("MULTI_001030", refused("android/menuTime!save.action", "menuTimeStr",
				"{\"name\":\"夜宵\",\"isDate\":0,\"isTime\":1,\"starttime\":1400,\"endtime\":1300}").get("message")
				.getAsString());

		call("android/kindMenu!saveKindMenu.action", "kindMenuStr", "{\"name\":\"饮品\",\"isInclude\":0}", "tastesStr",
				"[]", "additionsStr", "[]");
		String tea = dish(id(call("android/kindMenu!list.action").getAsJsonArray("kindMenus"), "name", "饮品"), "奶茶", "D1");
		call("android/menuTime!save.action", "menuTimeStr", "{\"name\":\"早茶\",\"isDate\":0,\"isTime\":0}");
		call("android/menuTime!save.action", "menuTimeStr", "{\"name\":\"下午茶\",\"isDate\":0,\"isTime\":0}");
		JsonArray times = call("android/menuTime!list.action").getAsJsonArray("menuTimes");
		String morning = id(times, "name", "早茶");
		String afternoon = id(times, "name", "下午茶");
		// The tea gets a price of 8 in the morning time and 9 in the afternoon time.
		call("android/menuTimePrice!save.action", "menuTimePriceStr", "{\"menuTimeId\":\"" + morning + "\",\"menuId\":\""
				+ tea + "\",\"price\":8,\"isRatio\":1}");
		call("android/menuTimePrice!save.action", "menuTimePriceStr", "{\"menuTimeId\":\"" + afternoon + "\",\"menuId\":\""
				+ tea + "\",\"price\":9,\"isRatio\":1}");
		String second = call("android/menuTimePrice!list.action", "menuTimeId", afternoon).getAsJsonArray("menuTimePrices")
				.get(0).getAsJsonObject().get("id").getAsString();
		// Moving the afternoon price into the morning time would give the tea a second price
		// there, so it is refused.
		assertEquals("MULTI_000135", refused("android/menuTimePrice!update.action", "menuTimePriceStr", "{\"id\":\"" + second
				+ "\",\"menuTimeId\":\"" + morning + "\",\"price\":7,\"isRatio\":1}").get("message").getAsString());
	}

	/**
	 * The phone endpoints keep roles, employees, kinds, rounding, dictionaries, pay kinds and fee
	 * plans, all using form fields.
	 */
	@Test
	public void phoneAppKeepsRolesKindsTailDealsDictionariesPayKindsAndFeePlans() throws Exception {
		call("mobile/role!save.action", "role.name", "领班");
		String captain = id(call("mobile/role!list.action").getAsJsonArray("roles"), "name", "领班");
		call("mobile/employee!save.action", "employee.name", "老周", "user.username", "zhou", "user.pwd", "1", "user.isSupper",
				"0", "roleId", captain);
		find(call("mobile/employee!list.action", "roleId", captain).getAsJsonArray("employees"), "name", "老周");
		// The all role together with a keyword search finds exactly one employee by user name.
		JsonArray found = call("mobile/employee!list.action", "roleId", "all", "keyword", "zhou").getAsJsonArray("employees");
		assertEquals(1, found.size());
		call("mobile/kindMenu!save.action", "kindMenu.name", "小吃", "kindMenu.isInclude", "0");
		find(call("mobile/kindMenu!list.action", "type", "0").getAsJsonArray("kindMenus"), "name", "小吃");
		call("mobile/tailDeal!save.action", "tailDeal.val", "8", "tailDeal.dealVal", "10");
		find(call("mobile/tailDeal!list.action").getAsJsonArray("tailDeals"), "dealVal", "10");
		// The phone saves dictionary items by dictionary id, which the list reply returns for the
		// code.
		String dicId = call("mobile/dicItem!list.action", "dicCode", "TC_REASON").get("dicId").getAsString();
		call("mobile/dicItem!save.action", "dicItem.dicId", dicId, "dicItem.name", "等太久", "dicItem.val", "等太久");
		find(call("mobile/dicItem!list.action", "dicCode", "TC_REASON").getAsJsonArray("dicItems"), "name", "等太久");

		call("mobile/kindPay!save.action", "kindPay.name", "微信", "kindPay.kind", "0", "isExtra", "0");
		JsonObject wechat = find(call("mobile/kindPay!list.action").getAsJsonArray("kindPays"), "name", "微信");
		// a pay kind changed since the app read it stays
		call("mobile/kindPay!delete.action", "ids", wechat.get("id").getAsString(), "lastvers",
				String.valueOf(wechat.get("lastVer").getAsInt() + 1));
		find(call("mobile/kindPay!list.action").getAsJsonArray("kindPays"), "name", "微信");
		// With the stored lastVer the delete goes through, and the name is gone from the list.
		call("mobile/kindPay!delete.action", "ids", wechat.get("id").getAsString(), "lastvers",
				wechat.get("lastVer").getAsString());
		assertFalse(call("mobile/kindPay!list.action").getAsJsonArray("kindPays").toString().contains("微信"));

		call("android/areaSeat!saveArea.action", "areaStr", "{\"name\":\"露台\"}");
		String terrace = id(call("android/areaSeat!listArea.action").getAsJsonArray("areas"), "name", "露台");
		// The time rule of the area fee plan ends (1200) before it starts (1300), so the save is
		// refused.
		assertEquals("MULTI_001030", refused("mobile/feePlan!save.action", "feePlan.name", "夜间", "feePlan.isLowFee", "0",
				"feePlan.isServiceFee", "0", "areaIds", terrace, "areaFeePlan.isDate", "0", "areaFeePlan.isTime", "1",
				"areaFeePlan.startTime", "1300", "areaFeePlan.endTime", "1200").get("message").getAsString());
	}

	/**
	 * Pad role updates, signers for a sign-bill pay kind, shop details and take-out settings.
	 */
	@Test
	public void padAppRolesSignersShopDetailsAndOutSaleSettings() throws Exception {
		call("ios/role!save.action", "roleStr", "{\"name\":\"服务员\"}", "actionIdsStr", "[]");
		String waiter = id(call("ios/role!list.action").getAsJsonArray("roles"), "name", "服务员");
		// Updates name the record by orign_Id and carry lastVer 0 for a role that has not changed
		// since it was saved; the role's actions are replaced by ACTION_EMPLOYEE.
		call("ios/role!update.action", "roleStr", "{\"orign_Id\":\"" + waiter + "\",\"name\":\"领位\",\"lastVer\":0}",
				"actionIdsStr", "[\"ACTION_EMPLOYEE\"]");
		// The action granted by the update is listed with state 1.
		assertEquals(1, find(call("ios/role!findRoleAction.action", "roleId", waiter).getAsJsonArray("actions"), "id",
				"ACTION_EMPLOYEE").get("state").getAsInt());

		// One save creates the pay kind and its signers together, and the list returns both.
		call("ios/baseSignBill!save.action", "kindPayStr", "{\"name\":\"月结\",\"kind\":3,\"isSignBill\":1}", "signersStr",
				"[\"乙公司\"]");
		JsonObject signers = call("ios/baseSignBill!list.action");
		find(signers.getAsJsonArray("kindPays"), "name", "月结");
		find(signers.getAsJsonArray("kindPayDetailOptions"), "name", "乙公司");

		String detail = call("ios/shopInfo!findBase.action").getAsJsonObject("shopDetail").get("id").getAsString();
		// The shop detail is updated by its id, and the address read back is the one just sent.
		call("ios/shopInfo!save.action", "shopDetailStr", "{\"orign_Id\":\"" + detail + "\",\"name\":\"老板餐厅\","
				+ "\"address\":\"湖滨路8号\",\"tags\":[]}", "idsStr", "[]");
		assertEquals("湖滨路8号", call("ios/shopInfo!find.action").getAsJsonObject("shopDetail").get("address").getAsString());

		// Take-out settings are kept on the reserve settings and read back from there.
		call("ios/reserveSet!updateOutSaleSet.action", "reserveSetStr", "{\"isOut\":1,\"outFee\":6,\"outPreMinute\":45}");
		assertEquals(45, call("ios/reserveSet!getOutSaleSet.action").getAsJsonObject("reserveSet").get("outPreMinute")
				.getAsInt());
	}

	/**
	 * A seat saved through the ios path keeps the code sent beside its name.
	 */
	@Test
	public void padSeatKeepsTheCodeSentBesideItsName() throws Exception {
		call("ios/areaSeat!saveArea.action", "areaStr", "{\"name\":\"二楼\"}");
		String upstairs = id(call("ios/areaSeat!listArea.action").getAsJsonArray("areas"), "name", "二楼");
		call("ios/areaSeat!saveSeat.action", "seatStr", "{\"areaId\":\"" + upstairs
				+ "\",\"name\":\"二楼一号\",\"code\":\"E1\",\"adviseNum\":4}");
		assertEquals("E1", find(call("ios/areaSeat!listSeats.action", "areaId", upstairs).getAsJsonArray("seats"), "name",
				"二楼一号").get("code").getAsString());
	}

	/**
	 * Creates an employee whose user name is lower case, then updates it with the same lower-case
	 * user name.
	 */
	@Test
	public void phoneAppUpdatesAnEmployeeWhoseUserNameIsSentInSmallLetters() throws Exception {
		call("mobile/role!save.action", "role.name", "传菜");
		String runner = id(call("mobile/role!list.action").getAsJsonArray("roles"), "name", "传菜");
		call("mobile/employee!save.action", "employee.name", "老吴", "user.username", "wu", "user.pwd", "1", "user.isSupper",
				"0", "roleId", runner);
		String employee = id(call("mobile/employee!list.action", "roleId", runner).getAsJsonArray("employees"), "name", "老吴");
		String user = call("mobile/employee!find.action", "employeeId", employee).getAsJsonObject("user").get("id")
				.getAsString();
		// The update resends the user's own user name as it was saved. call fails if the server
		// refuses it, and the renamed employee must then be listed.
		call("mobile/employee!update.action", "employee.id", employee, "employee.name", "吴师傅", "user.id", user,
				"user.username", "wu", "user.isSupper", "0", "roleId", runner);
		find(call("mobile/employee!list.action", "roleId", runner).getAsJsonArray("employees"), "name", "吴师傅");
	}

	/**
	 * Removes a taste kind by putting its id in a JSON array, then checks that the id is gone from
	 * the list text.
	 */
	@Test
	public void padAppRemovesTasteKindsInABatch() throws Exception {
		call("android/menuTaste!saveKindTaste.action", "tasteKindStr", "{\"name\":\"咸淡\"}");
		String salt = id(call("android/menuTaste!listAll.action").getAsJsonArray("kindTastes"), "name", "咸淡");
		call("android/menuTaste!batchRemoveKindKindTaste.action", "idsStr", "[\"" + salt + "\"]");
		assertFalse(call("android/menuTaste!listAll.action").getAsJsonArray("kindTastes").toString().contains(salt));
	}

	/**
	 * Updates a set meal through the ios path with no suitPropStr. The price moves from 49 to 59
	 * and is read back from the type 1 list by id.
	 */
	@Test
	public void padAppUpdatesASetMealSentWithoutItsProperties() throws Exception {
		call("android/kindMenu!saveKindMenu.action", "kindMenuStr", "{\"name\":\"商务餐\",\"isInclude\":0}", "tastesStr",
				"[]", "additionsStr", "[]");
		String kind = id(call("android/kindMenu!list.action").getAsJsonArray("kindMenus"), "name", "商务餐");
		call("android/menu!saveSuit.action", "menuStr", "{\"kindMenuId\":\"" + kind
				+ "\",\"name\":\"商务套餐\",\"code\":\"S3\",\"price\":49,\"account\":\"套\",\"isRatio\":1,\"isInclude\":1}",
				"suitPropStr", "{\"childCount\":2,\"priceMode\":1}");
		String meal = id(call("android/menu!list.action", "kindMenuId", kind, "type", "1").getAsJsonArray("menus"), "name",
				"商务套餐");
		call("ios/menu!updateSuit.action", "menuStr", "{\"orign_Id\":\"" + meal + "\",\"kindMenuId\":\"" + kind
				+ "\",\"name\":\"商务套餐\",\"code\":\"S3\",\"price\":59,\"account\":\"套\",\"isRatio\":1}");
		assertEquals(59.0, find(call("android/menu!list.action", "kindMenuId", kind, "type", "1").getAsJsonArray("menus"),
				"id", meal).get("price").getAsDouble(), 0);
	}
}
