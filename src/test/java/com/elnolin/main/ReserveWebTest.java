/*
 * Drives the back office's reservation actions over HTTP against one web server that start brings
 * up for the whole class, then reads each change back through the matching list or find action.
 * start creates a fresh shop with its admin and logs in before any test runs. call and
 * saveLunchTime wrap the posts and the JSON parsing. All tests share that server and its data, so
 * most rows are picked out with find by a field value rather than by position.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;

import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.server.IReserveOrderService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's reservations (/manager/reserve) in the running web server: reserve settings,
 * times, bands, seats, special days, senders, booking notices and reserve activities.
 */
public class ReserveWebTest {

	/**
	 * Set once in start, used by call in every test, and stopped in stop.
	 */
	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		// The login at the end uses the admin name and password created by initLocalSystem, so
		// these three posts must run in this order.
		run.post("/manager/shop/shopInit!checkInit.action");
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "预订餐厅", "shopSpell", "YDCT",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		// Guards against start having failed before the server was assigned.
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * Prefixes the action with /manager/reserve/, posts the alternating name/value pairs and
	 * parses the answer as JSON. For example, call("reserveTime!list.action") posts to
	 * /manager/reserve/reserveTime!list.action.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/reserve/" + path, namesAndValues));
	}

	/**
	 * Times are minutes after midnight: 660/60 = 11 and 840/60 = 14, which the list shows as
	 * "11:00~14:00". That text is how the new time's id is found.
	 */
	static String saveLunchTime() throws Exception {
		call("reserveTime!save.action", "timeReservationVO.beginTime", "660", "timeReservationVO.endTime", "840",
				"timeReservationVO.num", "10");
		return find(call("reserveTime!list.action").getAsJsonArray("timeReservationVOs"), "atime", "11:00~14:00")
				.get("id").getAsString();
	}

	@Test
	public void reserveTimesMayNotOverlapAndSeatsShowTheirTime() throws Exception {
		String timeId = saveLunchTime();
		// 700..800 lies inside the saved 660..840, so this save is refused with the message code
		// asserted below instead of being stored.
		JsonObject refused = call("reserveTime!save.action", "timeReservationVO.beginTime", "700",
				"timeReservationVO.endTime", "800", "timeReservationVO.num", "5");
		assertEquals("MULTI_000259", refused.get("message").getAsString());

		// The seat points at the lunch time by id, but its list row shows that time's text rather
		// than the id.
		call("reserveSeat!save.action", "reserveSeat.name", "大桌", "reserveSeat.reserveTimeId", timeId,
				"reserveSeat.seatNumber", "3", "reserveSeat.minNum", "8", "reserveSeat.maxNum", "12");
		assertEquals("11:00~14:00", find(call("reserveSeat!list.action").getAsJsonArray("reserveSeats"), "name", "大桌")
				.get("atime").getAsString());

		// The band is saved with sdate/edate but updated through reserveSetting with
		// startDate/endDate. The list still reports the new end date as edate.
		call("reserveBand!save.action", "reserveBand.sdate", "2026-02-01", "reserveBand.edate", "2026-02-07");
		String band = find(call("reserveBand!list.action").getAsJsonArray("reserveBands"), "sdate", "2026-02-01")
				.get("id").getAsString();
		call("reserveSetting!updateReserveBand.action", "reserveBand.id", band, "reserveBand.startDate", "2026-02-01",
				"reserveBand.endDate", "2026-02-09");
		assertEquals("2026-02-09", find(call("reserveBand!list.action").getAsJsonArray("reserveBands"), "id", band)
				.get("edate").getAsString());
	}

	@Test
	public void aBatchMaySwapTwoTimes() throws Exception {
		// Two one-hour times: 480..540 shows as 08:00 and 600..660 as 10:00, since 480/60 = 8 and
		// 600/60 = 10.
		call("reserveTime!save2.action", "timeReservationVO.beginTime", "480", "timeReservationVO.endTime", "540",
				"timeReservationVO.num", "2");
		call("reserveTime!save2.action", "timeReservationVO.beginTime", "600", "timeReservationVO.endTime", "660",
				"timeReservationVO.num", "4");
		JsonArray times = call("reserveTime!list2.action").getAsJsonArray("timeReservationVOs");
		String early = find(times, "btime", "08:00").get("id").getAsString();
		String late = find(times, "btime", "10:00").get("id").getAsString();
		// Each indexed entry keeps its own id but carries the other time's begin, end and place
		// count, so one batch swaps the two. The asserts check that each id now has the other
		// start.
		call("reserveTime!batchUpdate.action", "timeReservationVOs[0].id", early, "timeReservationVOs[0].kind", "2",
				"timeReservationVOs[0].beginTime", "600", "timeReservationVOs[0].endTime", "660",
				"timeReservationVOs[0].num", "2", "timeReservationVOs[1].id", late, "timeReservationVOs[1].kind", "2",
				"timeReservationVOs[1].beginTime", "480", "timeReservationVOs[1].endTime", "540",
				"timeReservationVOs[1].num", "4");
		times = call("reserveTime!list2.action").getAsJsonArray("timeReservationVOs");
		assertEquals("10:00", find(times, "id", early).get("btime").getAsString());
		assertEquals("08:00", find(times, "id", late).get("btime").getAsString());
	}

	@Test
	public void reserveSettingsKeepThePreDaysAndTimeSeats() throws Exception {
		// Both settings come back from one query: preDate as a number, and the seat count on the
		// first reserve seat.
		call("reserveSetting!savePreDate.action", "preDate", "7");
		call("reserveSetting!saveReserveTimeSeat.action", "reserveTimeSeat.seatKind", "1", "reserveTimeSeat.seatCount",
				"5", "reserveTimeSeat.minNum", "2", "reserveTimeSeat.maxNum", "4");
		JsonObject settings = call("reserveSetting!queryReserveSettings.action");
		assertEquals(7, settings.get("preDate").getAsInt());
		assertEquals(5, settings.getAsJsonArray("reserveSeats").get(0).getAsJsonObject().get("seatCount").getAsInt());
	}

	@Test
	public void specialDaysEndAfterTheyStart() throws Exception {
		// An end date before the start date is refused with the code asserted below. The same
		// special with its dates in order is stored, and its ratio of 80 reads back as 80.0.
		JsonObject refused = call("special!save.action", "special.name", "春节", "special.isDate", "1",
				"special.startDate", "2026-02-10", "special.endDate", "2026-02-01", "special.isTime", "0");
		assertEquals("MULTI_001029", refused.get("message").getAsString());
		call("special!save.action", "special.name", "春节", "special.isDate", "1", "special.startDate", "2026-02-01",
				"special.endDate", "2026-02-10", "special.isTime", "0", "special.ratio", "80");
		assertEquals(80.0, find(call("special!list.action").getAsJsonArray("specials"), "name", "春节").get("ratio")
				.getAsDouble(), 0);
	}

	@Test
	public void sendersAndNoticesForAllCardKinds() throws Exception {
		call("sender!save.action", "sender.name", "小王", "sender.mobile", "13800000000");
		assertEquals("13800000000", find(call("sender!list.action").getAsJsonArray("senderList"), "name", "小王")
				.get("mobile").getAsString());

		// A card kind id of "0" is listed under the name 全部 (all) rather than the name of a card
		// kind.
		call("notification!save.action", "notification.name", "春节通知", "notification.memo", "放假",
				"notification.kindCardId", "0");
		assertEquals("全部", find(call("notification!list.action").getAsJsonArray("notifications"), "name", "春节通知")
				.get("kindCardName").getAsString());
	}

	@Test
	public void reserveActivityWithItsTimesStarts() throws Exception {
		// 1020/60 = 17 and 1200/60 = 20, so this time is listed as "17:00~20:00".
		call("reserveTime!save.action", "timeReservationVO.beginTime", "1020", "timeReservationVO.endTime", "1200",
				"timeReservationVO.num", "6");
		String timeId = find(call("reserveTime!list.action").getAsJsonArray("timeReservationVOs"), "atime",
				"17:00~20:00").get("id").getAsString();
		// The activity is tied to the time through the indexed reserveActivityTimes list, and find
		// returns that list with the activity.
		call("reserveActivity!saveReserveActivity.action", "reserveActivity.favourMode", "1",
				"reserveActivity.isReserveTime", "1", "reserveActivityTimes[0].reserveTimeId", timeId);
		// This is the only test in the class that saves an activity, so the first one in the list
		// is the one just saved.
		String activityId = call("reserveActivity!queryReserveSettings.action").getAsJsonArray("reserveActivities")
				.get(0).getAsJsonObject().get("id").getAsString();
		JsonObject found = call("reserveActivity!find.action", "reserveActivityId", activityId);
		assertEquals(timeId, found.getAsJsonArray("reserveActivityTimes").get(0).getAsJsonObject().get("reserveTimeId")
				.getAsString());

		// Starting sends the activity id with lastVer 0 and repeats its mode fields. Afterwards
		// find reports isActive as 1.
		call("reserveActivity!startReserveActivity.action", "reserveActivity.id", activityId,
				"reserveActivity.lastVer", "0", "reserveActivity.favourMode", "1", "reserveActivity.isReserveTime", "1");
		assertEquals(1, call("reserveActivity!find.action", "reserveActivityId", activityId)
				.getAsJsonObject("reserveActivity").get("isActive").getAsInt());
	}

	@Test
	public void frontDeskReservationKeepsItsTimeAndItsTableLessOrder() throws Exception {
		// Calls the reserve order service directly, through HandheldWebTest.remote, rather than
		// through a back-office action.
		IReserveOrderService reserves = HandheldWebTest.remote(run, IReserveOrderService.class, "reserveOrderService");
		Reserve reserve = new Reserve();
		reserve.setName("Zhao");
		reserve.setMobile("137");
		reserve.setPeopleNum(4);
		reserve.setAdvancePay(0.0);
		// The date is the current time in milliseconds. The arrangement id is a plain string that
		// no shown setup created.
		reserve.setReserveDate(System.currentTimeMillis());
		reserve.setReservetimearrangeid("lunch-arrangement");
		reserves.saveReserve(reserve, new String[0]);
		// Found again by the name Zhao to get the id that the service assigned.
		Reserve saved = reserves.listReserves("Zhao", null, null, null, null).get(0);
		// the time arrangement the front desk chose is kept
		assertEquals("lunch-arrangement", reserves.getReserveById(saved.getId()).getReservetimearrangeid());
		// A reservation saved with an empty table array still gets an order. Its id is kept so it
		// can be compared after the update.
		String order = reserves.getReserveOrderList(saved.getId()).get(0).getId();

		// a change of a reservation without tables updates its order, not a new one
		reserve.setId(saved.getId());
		reserve.setPeopleNum(6);
		// The same Reserve object now carries the saved id and 6 people, so this call updates the
		// first reservation.
		reserves.updateReserve(reserve, new String[0]);
		List<ReserveOrder> orders = reserves.getReserveOrderList(saved.getId());
		assertEquals(1, orders.size());
		assertEquals(order, orders.get(0).getId());
		assertEquals(Integer.valueOf(6), orders.get(0).getPeopleCount());

		// a reservation of a table that is gone is still listed
		reserve.setId(null);
		// Clearing the id makes the reused object a new reservation, and it is found by its new
		// name.
		reserve.setName("Qian");
		reserves.saveReserve(reserve, new String[] { "gone-table" });
		assertEquals("Qian", reserves.listReserves("Qian", null, null, null, null).get(0).getName());
	}
}
