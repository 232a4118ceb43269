/*
 * Exercises the back office's SMS and boss-secretary actions against a WebServerRun whose zm.url
 * points at a server started by StandIns. start() creates a new shop through the first-run
 * actions, logs in as admin and keeps the entity and user ids the tests need; stop() restores
 * zm.url and stops both servers. Tests post through call(), which parses each reply as JSON, and
 * add members with saveMember(). Each test that needs a given hour calls setHour() to move the
 * default time zone, and restoreTimeZone() puts the zone back after every test.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.HandheldWebTest.q;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.elnolin.stubs.StandIns;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's SMS (/manager/card/sendSms, /manager/operations) and boss secretary
 * (/manager/setting/secretary, at the cluster's secretary service: the stand-in) in the running web
 * server: SMS to members now, timed and in batches while the shop has SMS left, the send queue, the
 * history and the shop's SMS contacts. Members may get SMS from 8 to 22 o'clock: each test sets the
 * hour it needs through the default time zone.
 */
public class SmsWebTest {

	private static WebServerRun run;

	private static String entityId;

	private static String userId;

	private static StandIns standIns;

	private static String zmUrl;

	/**
	 * JUnit makes a new instance for each test, so this captures the zone before that test's
	 * setHour, and restoreTimeZone puts it back.
	 */
	private final TimeZone timeZone = TimeZone.getDefault();

	@BeforeClass
	public static void start() throws Exception {
		// The printer address here is fixed, unlike the random ones in the other classes.
		standIns = StandIns.start(0, 0, 0, "127.0.22.1", new File("target/stubs-sms-" + System.currentTimeMillis()));
		// Saved so stop() can restore the property, or clear it if it was unset.
		zmUrl = System.getProperty("zm.url");
		System.setProperty("zm.url", standIns.clusterUrl().replace("/cluster/", "/zm/"));
		run = new WebServerRun();
		// checkInit is posted before initLocalSystem, which creates the shop with the admin
		// account used for the login below.
		run.post("/manager/shop/shopInit!checkInit.action");
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "短信餐厅", "shopSpell", "DXCT",
				"adminName", "admin", "adminPwd", "secret");
		JsonObject login = json(run.post("/manager/admin/login.action", "username", "admin", "password", "secret"));
		// entityId keys the SMSSTATUS row inserted by the first test, and userId is the user for
		// the secretary test.
		entityId = login.getAsJsonObject("shop").get("entityId").getAsString();
		userId = login.getAsJsonObject("user").get("id").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			if (zmUrl == null) {
				System.clearProperty("zm.url");
			} else {
				System.setProperty("zm.url", zmUrl);
			}
			standIns.stop();
		}
	}

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(timeZone);
	}

	/** makes the local time of day the hour given */
	static void setHour(int hour) {
		// The offset that turns the current UTC hour into the wanted local hour. For example,
		// wanting 3 when UTC is at 20 gives 3 - 20 = -17.
		int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Folds the raw offset, which lies between -23 and 23, into -11 to 12, the range of valid
		// GMT offsets. In the example, -17 becomes +7, and 20 + 7 = 27 is 3 o'clock on the next
		// day.
		offset = offset > 12 ? offset - 24 : offset < -11 ? offset + 24 : offset;
		// %+03d always writes a sign and two digits, so +7 becomes GMT+07:00 and -11 becomes
		// GMT-11:00. Only whole hours are set, so the minutes stay those of UTC.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
	}

	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/" + path, namesAndValues));
	}

	static String saveMember(String name, String mobile) throws Exception {
		// The save reply is not used; the member's id is found by name in the list that follows,
		// so names must differ between tests.
		call("card/customer!save.action", "customer.name", name, "customer.mobile", mobile);
		return find(call("card/customer!list.action").getAsJsonArray("customers"), "name", name).get("id")
				.getAsString();
	}

	@Test
	public void membersGetSmsNowTimedAndInBatchesWhileTheShopHasSmsLeft() throws Exception {
		// Noon lies inside the hours when members may get SMS, so only the SMS balance decides
		// below.
		setHour(12);
		String memberId = saveMember("李四", "13900000002");
		// The shop has no SMSSTATUS row yet, so the send is refused with this message key.
		assertEquals("MULTI_000319", call("card/sendSms!send.action", "customerId", memberId, "content", "%XM您好")
				.get("message").getAsString());

		// Gives the shop a balance of 10 SMS, so after one send the balance read below is 9.
		run.executeOnDatabase("insert into SMSSTATUS (ID, ISVALID, LASTVER, ENTITYID, NUM) values ('sms', 1, 0, '"
				+ entityId + "', 10)");
		call("card/sendSms!send.action", "customerId", memberId, "content", "%XM您好");
		assertEquals(9, call("card/sendSms!findCanSendNum.action").get("canSendNum").getAsInt());
		JsonObject sent = call("card/sendSms!listSmsHistory.action").getAsJsonObject("page").getAsJsonArray("records")
				.get(0).getAsJsonObject();
		// The %XM in the content was replaced with the member's name.
		assertEquals("李四您好", sent.get("content").getAsString());
		assertEquals("13900000002", sent.get("mobile").getAsString());
		// sent now: queued as due at once
		assertEquals(0, find(call("card/sendSms!listSmsWaitSend.action").getAsJsonArray("smsWaitSends"), "content",
				"李四您好").get("sendTime").getAsLong());

		// A send time in the past is refused with this message key.
		assertEquals("MULTI_000126", call("card/sendSms!sendOnTime.action", "customerId", memberId, "content", "早",
				"sendTime", "2020-01-01 10:00").get("message").getAsString());
		// A batch with one member id and a send time in the future, so it stays queued and can be
		// cancelled below.
		call("card/sendSms!sendBatchOnTime.action", "customerIds", memberId, "content", "晚上好", "sendTime",
				"2030-01-01 18:00");
		JsonObject timed = find(call("card/sendSms!listSmsWaitSend.action").getAsJsonArray("smsWaitSends"), "content",
				"晚上好");
		assertEquals("李四", timed.get("linkManName").getAsString());

		// a cancelled timed SMS leaves the queue for the history, as failed
		call("card/sendSms!removeBatchSmsWaitSend.action", "ids", timed.get("id").getAsString());
		// After the cancel only the SMS sent now is left in the queue.
		assertEquals(1, call("card/sendSms!listSmsWaitSend.action").getAsJsonArray("smsWaitSends").size());
		JsonObject cancelled = find(call("card/sendSms!listSmsHistory.action").getAsJsonObject("page")
				.getAsJsonArray("records"), "content", "晚上好");
		// The cancelled SMS appears in the history with sendResult 2.
		assertEquals(2, cancelled.get("sendResult").getAsInt());

		// The history search matches both of the member's SMS by the keyword within the date
		// range.
		JsonArray history = call("operations/smsHistory!list.action", "startDate", "2020-01-01", "endDate",
				"2030-01-01", "keyword", "李").getAsJsonArray("smsHistoryVOs");
		assertEquals(2, history.size());
		assertEquals("李四", history.get(0).getAsJsonObject().get("linkManName").getAsString());
	}

	@Test
	public void noSmsAtNight() throws Exception {
		// Three o'clock falls outside the allowed hours, so the send is refused with this message
		// key.
		setHour(3);
		String memberId = saveMember("王五", "13900000003");
		assertEquals("MULTI_000097", call("card/sendSms!send.action", "customerId", memberId, "content", "晚安")
				.get("message").getAsString());
	}

	@Test
	public void smsContactsNeedAMobile() throws Exception {
		// isSMS 1 makes this contact one that receives the shop's SMS, and receiveTime is 22.
		call("operations/linkMan!save.action", "linkMan.name", "老板", "linkMan.mobile", "13700000000", "linkMan.isSMS",
				"1", "linkMan.receiveTime", "22");
		// A contact with an empty mobile is refused with this message key and is not saved.
		assertEquals("MULTI_000330", call("operations/linkMan!save.action", "linkMan.name", "空号", "linkMan.mobile", "")
				.get("message").getAsString());
		assertEquals("13700000000", find(call("operations/linkMan!list.action").getAsJsonArray("linkMans"), "name",
				"老板").get("mobile").getAsString());
		// Only one SMS contact is listed, because the day's-figures test removes the contact it
		// adds.
		assertEquals(1, call("operations/smsSend!init.action").getAsJsonArray("linkMans").size());
	}

	/**
	 * The day's figures to the shop's SMS contacts: a bill of 2 dishes at 12 in a hall with a service fee of 10,
	 * the dishes given 50% by the administrator (extra action 0002), settled on the handheld.
	 */
	@Test
	public void contactsGetTheDaysSourceDiscountedAndServiceFeeFigures() throws Exception {
		String waiter = HandheldWebTest.login(run);
		String hall = call("area/area!save.action", "area.name", "包厢", "area.code", "B").getAsJsonObject("area")
				.get("id").getAsString();
		String seat = call("area/seat!save.action", "seat.name", "B1", "seat.code", "B1", "seat.areaId", hall)
				.getAsJsonObject("seat").get("id").getAsString();
		// A service fee of 10 on calculation base 1, which the next line attaches to the hall with
		// no date or time limits.
		call("setting/feePlan!save.action", "feePlan.name", "服务费", "feePlan.isLowFee", "0", "feePlan.isServiceFee", "1",
				"feePlan.fee", "10", "feePlan.calBase", "1");
		call("setting/areaFeePlan!save.action", "areaFeePlan.feePlanId", find(call("setting/feePlan!list.action")
				.getAsJsonArray("feePlans"), "name", "服务费").get("id").getAsString(), "areaFeePlan.areaId", hall,
				"areaFeePlan.isDate", "0", "areaFeePlan.isTime", "0");
		String kind = call("book/kindMenu!save.action", "kindMenu.name", "热菜", "kindMenu.code", "K1")
				.getAsJsonObject("kindMenu").get("id").getAsString();
		// A dish priced at 12. isRatio 1 lets the 50% discount apply to it, so two of them cost 24
		// before the discount and 12 after it.
		String dish = call("book/menu!save.action", "menu.kindMenuId", kind, "menu.name", "鱼", "menu.code", "M1",
				"menu.price", "12", "menu.isTwoAccount", "0", "menu.isRatio", "1").getAsJsonObject("menu").get("id")
				.getAsString();
		// Call 1002 opens an order at the hall's seat, so the hall's service fee applies;
		// totalpayId names the bill for the calls that follow.
		JsonObject order = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":" + q(seat) + ",\"peopleCount\":2}",
				"bookType", "1", "operatorId", q(waiter)).getAsJsonObject();
		String totalPayId = q(order.get("totalpayId").getAsString());
		// Call 2103 adds one line of two of the dish.
		HandheldWebTest.call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", q(order.get("id").getAsString()),
				"opUserId", q(waiter), "isWait", "false", "instances", "[{\"id\":\"sms-line\",\"menuId\":" + q(dish)
						+ ",\"kind\":1,\"num\":2,\"accountNum\":2}]");
		// Grants the waiter extra action 0002 with the limit 50, which call 1502 needs to give the
		// 50% discount.
		run.post("/manager/android/employee!updateAdmin.action", "userStr", "{\"id\":\"" + waiter + "\"}",
				"extraActionIdsStr", "[\"0002|50\"]");
		// Call 1502 applies the 50% discount to the bill without forcing it.
		HandheldWebTest.call(run, "1502", "totalPayId", totalPayId, "ratio", "50", "isForce", "false", "agioReason",
				q("熟客"), "operatorId", q(waiter));
		// Call 1508 pays 22 with no change, which is the discounted 12 plus the fee of 10. Call
		// 1507 then settles the bill.
		HandheldWebTest.call(run, "1508", "kindPayId", q("1"), "payFee", "22", "charge", "0", "totalPayId", totalPayId,
				"operator", q(waiter), "OpUserId", q(waiter));
		HandheldWebTest.call(run, "1507", "totalPayId", totalPayId, "invoiceAmount", "0", "operatorId", q(waiter));
		call("operations/linkMan!save.action", "linkMan.name", "店长", "linkMan.mobile", "13700000001", "linkMan.isSMS",
				"1", "linkMan.receiveTime", "22");
		// Today in the default zone. This test does not call setHour, so the zone is the one
		// restored after the previous test.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// isAll 1 sends the day's figures to every SMS contact; the message is found in the queue
		// by the new contact's mobile.
		call("operations/smsSend!send.action", "isAll", "1", "sendDate", today);
		JsonObject sms = find(call("card/sendSms!listSmsWaitSend.action").getAsJsonArray("smsWaitSends"), "mobile",
				"13700000001");
		// source 24 + 10, after the discount 12 + 10, the service fee, received
		assertEquals("短信餐厅" + today + "MULTI_00049834,MULTI_00046422,MULTI_00013810,MULTI_00032122", sms.get(
				"content").getAsString());
		// the other tests count the queue and the contacts
		call("card/sendSms!removeBatchSmsWaitSend.action", "ids", sms.get("id").getAsString());
		call("operations/linkMan!remove.action", "ids", sms.get("linkmanId").getAsString());
	}

	@Test
	public void bossSecretaryOfARegisteredUser() throws Exception {
		// Removing the secretary before any registration answers false.
		assertEquals(false, call("setting/secretary!remove.action", "bossBrandId", userId).get("result").getAsBoolean());
		JsonObject user = find(call("setting/secretary!userList.action").getAsJsonArray("userVOs"), "id", userId);
		assertEquals("ADMIN", user.get("username").getAsString());
		assertEquals("admin", user.get("name").getAsString());
		// Registers the admin user, found in the user list, with a mobile, and the reply's result
		// is true.
		assertEquals(true, call("setting/secretary!applyRegist.action", "userId", user.get("id").getAsString(),
				"mobile", "13600000000", "name", "1234").get("result").getAsBoolean());

		// The status list filtered by the user id shows the user as registered.
		JsonObject status = call("setting/secretary!list.action", "condition", userId).getAsJsonArray("bossStatus")
				.get(0).getAsJsonObject();
		assertEquals(userId, status.get("userId").getAsString());
		assertEquals(true, status.get("userStatus").getAsBoolean());
		// Removing the secretary now answers true, which leaves the user unregistered for a later
		// run.
		assertEquals(true, call("setting/secretary!remove.action", "bossBrandId", userId).get("result").getAsBoolean());
	}
}
