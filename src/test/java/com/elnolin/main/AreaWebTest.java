/*
 * Drives the back office's area and seat actions over HTTP on one WebServerRun that all the tests
 * share. start() initialises the shop with an administrator and logs in before any test posts.
 * call() prefixes /manager/area/ to the action and parses the reply with ManagerWebTest.json. The
 * tests create, rename, list, move and remove areas and seats, and check the refusal of a repeated
 * seat code and of removing an area that still holds seats. They also import seats from a
 * generated workbook and read the country, province and city lookup. Because the server and its
 * data are shared, each test uses its own area names and seat codes.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;

import com.elnolin.eatery.work.bo.Seat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's areas and seats (/manager/area) in the running web server, set by the shop's
 * administrator.
 */
public class AreaWebTest {

	/**
	 * Created once in start() and stopped once in stop(), so data saved by one test stays visible
	 * to the others.
	 */
	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "区域餐厅", "shopSpell", "QYCT",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		// Stays null if the WebServerRun constructor threw in start(), and then there is nothing
		// to stop.
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * namesAndValues alternates form parameter names and their values; the parsed JSON object is
	 * returned.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/area/" + path, namesAndValues));
	}

	@Test
	public void areasAndSeats() throws Exception {
		// The saved area comes back under "area", and its generated id is used by the later calls.
		String hall = call("area!save.action", "area.name", "大厅", "area.code", "A").getAsJsonObject("area").get("id")
				.getAsString();
		String room = call("area!save.action", "area.name", "包间", "area.code", "B").getAsJsonObject("area").get("id")
				.getAsString();
		call("area!update.action", "area.id", room, "area.name", "雅间", "area.code", "B");
		// The renamed area is found by id in the full list, so areas left by the other tests do
		// not matter.
		assertEquals("雅间", find(call("area!list.action").getAsJsonArray("areas"), "id", room).get("name").getAsString());

		// adviseNum 4 here is raised to 8 by the update below, and find must then report 8.
		String one = call("seat!save.action", "seat.name", "1号桌", "seat.code", "T1", "seat.areaId", hall,
				"seat.adviseNum", "4").getAsJsonObject("seat").get("id").getAsString();
		call("seat!save.action", "seat.name", "2号桌", "seat.code", "T2", "seat.areaId", hall, "seat.adviseNum", "6");
		JsonArray seats = call("seat!list.action", "areaId", hall).getAsJsonArray("seats");
		assertEquals(2, seats.size());
		call("seat!update.action", "seat.id", one, "seat.name", "1号桌", "seat.code", "T1", "seat.areaId", hall,
				"seat.adviseNum", "8");
		assertEquals(8, call("seat!find.action", "seatId", one).getAsJsonObject("seat").get("adviseNum").getAsInt());
		// Moves the seats named in ids (only seat one) from the hall to the room, so the room then
		// lists exactly one seat.
		call("seat!change.action", "areaId", room, "ids", one);
		assertEquals(1, call("seat!list.action", "areaId", room).getAsJsonArray("seats").size());
		// After the seat is removed, the room lists none.
		call("seat!remove.action", "ids", one);
		assertEquals(0, call("seat!list.action", "areaId", room).getAsJsonArray("seats").size());
	}

	@Test
	public void areaWithSeatsStaysAndSeatCodesDoNotRepeat() throws Exception {
		String terrace = call("area!save.action", "area.name", "露台", "area.code", "C").getAsJsonObject("area").get("id")
				.getAsString();
		call("seat!save.action", "seat.name", "露台1", "seat.code", "L1", "seat.areaId", terrace);
		// The second save repeats code L1 in the same area and is refused with this message
		// instead of creating a second seat.
		assertEquals("桌位编码[L1]已存在！", call("seat!save.action", "seat.name", "露台2", "seat.code", "L1",
				"seat.areaId", terrace).get("message").getAsString());
		// The area still holds seat L1, so removal answers with this message code, and the next
		// line looks the area up again in the list.
		assertEquals("MULTI_000256", call("area!remove.action", "ids", terrace).get("message").getAsString());
		find(call("area!list.action").getAsJsonArray("areas"), "id", terrace);
	}

	@Test
	public void seatsImportedFromAWorkbook() throws Exception {
		// The columns are area, code, name, persons and kind. G1 gives 6 persons and the kind 包厢,
		// while G2 leaves both cells empty.
		run.upload("/manager/area/importExcelSeat!importSeat.action", "filedata", "seats.xls",
				MenuWebTest.workbook(new String[] { "area", "code", "name", "persons", "kind" },
						new String[] { "花园", "G1", "花园1号", "6", "包厢" },
						new String[] { "花园", "G2", "花园2号", "", "" }));
		// The import creates the area 花园 itself, so its id is found by name.
		String garden = find(call("area!list.action").getAsJsonArray("areas"), "name", "花园").get("id").getAsString();
		JsonArray seats = call("seat!list.action", "areaId", garden).getAsJsonArray("seats");
		assertEquals(2, seats.size());
		JsonObject first = find(seats, "code", "G1");
		assertEquals(6, first.get("adviseNum").getAsInt());
		// The empty persons cell of G2 comes back as an advised number of 1.
		assertEquals(1, find(seats, "code", "G2").get("adviseNum").getAsInt());
		// The kind 包厢 is stored as Seat.SEAT_KIND_BALCONY.
		assertEquals(Seat.SEAT_KIND_BALCONY.intValue(), first.get("seatKind").getAsInt());
	}

	@Test
	public void aBlankRowInTheSeatWorkbookIsSkipped() throws Exception {
		// The null between the two data rows gives the workbook a blank row, and only the two
		// filled rows become seats.
		run.upload("/manager/area/importExcelSeat!importSeat.action", "filedata", "seats.xls",
				MenuWebTest.workbook(new String[] { "area", "code", "name", "persons", "kind" },
						new String[] { "水榭", "W1", "水榭1号", "4", "" }, null,
						new String[] { "水榭", "W2", "水榭2号", "4", "" }));
		String pavilion = find(call("area!list.action").getAsJsonArray("areas"), "name", "水榭").get("id").getAsString();
		assertEquals(2, call("seat!list.action", "areaId", pavilion).getAsJsonArray("seats").size());
	}

	@Test
	public void countryLookupAnswersFromTheTables() throws Exception {
		// The country is chosen by its English name, and one lookup call answers both its
		// provinces and its cities.
		String china = find(call("contryArea!listCoutry.action").getAsJsonArray("contries"), "ename", "China").get("id")
				.getAsString();
		JsonObject lookup = call("contryArea!listAllByContryId.action", "contryId", china);
		String zhejiang = find(lookup.getAsJsonArray("provinces"), "name", "浙江省").get("id").getAsString();
		// The city 杭州市 must point at the province id of 浙江省 from the same answer.
		assertEquals(zhejiang, find(lookup.getAsJsonArray("cities"), "name", "杭州市").get("provinceId").getAsString());
		// An unknown country id gives an empty province list rather than an error.
		assertEquals(0, call("contryArea!listAllByContryId.action", "contryId", "none").getAsJsonArray("provinces")
				.size());
	}
}
