/*
 * Drives the back office settings endpoints end to end against one web server, which start creates
 * and stop shuts down once for the whole class. Each test posts form fields through call, id or
 * uploadPicture and reads the JSON reply, using find to pick rows out of returned arrays. All
 * tests share that server and its data, so rows and config values saved by one test stay visible
 * to the others. Several assertions read the first element of a list, so they depend on what the
 * shared data holds when they run.
 */
package com.elnolin.main;

import static com.elnolin.main.HandheldWebTest.q;
import static com.elnolin.main.ManagerWebTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's settings (/manager/setting) in the running web server: pay kinds, discount
 * plans, fee plans, system parameters, dictionaries, tail deals, meal periods, opening time, shop
 * profile and ads, set by the shop's administrator.
 */
public class SettingWebTest {

	/**
	 * Static so that the class-level start and stop methods and the static helpers can all reach
	 * the same server.
	 */
	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		// The order matters: checkInit, then initLocalSystem creates the shop and its admin, and
		// only then can login use those credentials before any test runs.
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!checkInit.action");
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "设置餐厅", "shopSpell", "SZCT",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		// If the constructor threw, run is still null and there is nothing to stop.
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * Prefixes the path with /manager/setting/ and parses the reply as JSON, so
	 * call("adText!list.action") posts to /manager/setting/adText!list.action; every caller passes
	 * alternating field names and values.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/setting/" + path, namesAndValues));
	}

	/**
	 * Linear search that returns the first element whose property, read as a string, equals value,
	 * so duplicate values resolve to the earliest one. A miss throws AssertionError, which fails
	 * the test and prints the array; an element without the property makes getAsString throw
	 * NullPointerException instead.
	 */
	static JsonObject find(JsonArray array, String property, String value) {
		for (JsonElement element : array) {
			if (value.equals(element.getAsJsonObject().get(property).getAsString())) {
				return element.getAsJsonObject();
			}
		}
		throw new AssertionError(value + " not in " + array);
	}

	@Test
	public void payKindsWithDetailsAndOptions() throws Exception {
		call("kindPay!save.action", "kindPay.name", "现金", "kindPay.kind", "0", "kindPay.isCharge", "1", "isExtra", "0");
		// isExtra 1 with extras[0] and extras[1] gives this pay kind two named details, which the
		// tree and listDetail checks below expect.
		call("kindPay!save.action", "kindPay.name", "挂账", "kindPay.kind", "2", "kindPay.isSignBill", "1",
				"isExtra", "1", "extras[0].name", "公司A", "extras[1].name", "公司B");

		JsonArray kindPays = call("kindPay!list.action").getAsJsonArray("kindPays");
		assertEquals(0, find(kindPays, "name", "现金").get("isExtra").getAsInt());
		JsonObject credit = find(kindPays, "name", "挂账");
		assertEquals(1, credit.get("isExtra").getAsInt());

		JsonArray tree = call("kindPay!listTree.action").getAsJsonArray("kindPayTree");
		// The tree has one root; the two extras appear as the children of 挂账, which is one of that
		// root's children.
		assertEquals(1, tree.size());
		assertEquals(2, find(tree.get(0).getAsJsonObject().getAsJsonArray("children"), "name", "挂账")
				.getAsJsonArray("children").size());

		JsonArray details = call("kindPay!listDetail.action", "id", credit.get("id").getAsString())
				.getAsJsonArray("kindPayDetails");
		// The detail is found by name rather than position, so the option is attached to 公司B
		// whichever order the details come back in.
		String detailId = find(details, "name", "公司B").get("id").getAsString();
		call("kindPayDetailOption!save.action", "kindPayDetailOption.kindPayDetailId", detailId,
				"kindPayDetailOption.name", "张三");
		JsonArray options = call("kindPayDetailOption!list.action", "kindPayDetailId", detailId)
				.getAsJsonArray("kindPayDetailOptions");
		assertEquals("张三", options.get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	public void discountPlanKeepsItsDetailsAndUsers() throws Exception {
		// Uses the first user that has no discount plan; the assertion on userStr below expects
		// this to be the admin created in start.
		String userId = call("discountPlan!list.action").getAsJsonArray("emptyUsers").get(0).getAsJsonObject()
				.get("id").getAsString();
		// The plan ratio is 90, while the kind-level detail for K1 carries its own ratio of 80;
		// both the kind and user flags are set so that the details and users are saved with the
		// plan.
		call("discountPlan!save.action", "discountPlan.name", "九折", "discountPlan.isMemberPrice", "0",
				"discountPlan.ratio", "90", "discountPlanEditVO.isKind", "1", "discountPlanEditVO.isUser", "1",
				"discountDetails[0].kindMenuId", "K1", "discountDetails[0].ratio", "80", "editUserIds", userId);
		String planId = find(call("discountPlan!list.action").getAsJsonArray("discountPlans"), "name", "九折").get("id")
				.getAsString();

		JsonObject plan = call("discountPlan!find.action", "id", planId);
		assertEquals("admin", plan.get("userStr").getAsString());
		JsonObject detail = plan.getAsJsonArray("discountDetails").get(0).getAsJsonObject();
		assertEquals("K1", detail.get("kindMenuId").getAsString());
		// A zero delta means the ratio must come back as exactly 80.0.
		assertEquals(80.0, detail.get("ratio").getAsDouble(), 0);
		assertEquals(userId, plan.getAsJsonArray("userDiscountPlans").get(0).getAsJsonObject().get("userId")
				.getAsString());
	}

	@Test
	public void feePlanAndItsAreaTimesRefuseAnEndBeforeTheStart() throws Exception {
		call("feePlan!save.action", "feePlan.name", "包厢", "feePlan.isLowFee", "1", "feePlan.minConsume", "500",
				"feePlan.minConsumeKind", "1", "feePlan.isServiceFee", "1", "feePlan.fee", "10", "feePlan.calBase", "1",
				"feePlan.standard", "1");
		JsonObject feePlan = find(call("feePlan!list.action").getAsJsonArray("feePlans"), "name", "包厢");
		assertEquals(500.0, feePlan.get("minConsume").getAsDouble(), 0);
		String feePlanId = feePlan.get("id").getAsString();

		call("areaFeePlan!save.action", "areaFeePlan.feePlanId", feePlanId, "areaFeePlan.areaId", "A1",
				"areaFeePlan.isDate", "0", "areaFeePlan.isTime", "1", "areaFeePlan.startTime", "600",
				"areaFeePlan.endTime", "1200");
		// This entry's start, 1300, is later than its end, 1200, so the server answers with a
		// message code instead of saving it.
		JsonObject refused = call("areaFeePlan!save.action", "areaFeePlan.feePlanId", feePlanId,
				"areaFeePlan.areaId", "A2", "areaFeePlan.isDate", "0", "areaFeePlan.isTime", "1",
				"areaFeePlan.startTime", "1300", "areaFeePlan.endTime", "1200");
		assertEquals("MULTI_001030", refused.get("message").getAsString());

		JsonArray areaFeePlans = call("areaFeePlan!list.action", "feePlanId", feePlanId).getAsJsonArray("areaFeePlans");
		// Only the first area time remains, which shows that the refused save stored nothing.
		assertEquals(1, areaFeePlans.size());
		assertEquals("包厢", areaFeePlans.get(0).getAsJsonObject().get("feePlanName").getAsString());
	}

	@Test
	public void systemParametersAndOnlinePayment() throws Exception {
		JsonObject palm = find(call("configSet!list.action", "kindConfigCode", "SYS_CONFIG").getAsJsonArray("configs"),
				"code", "IS_PALM");
		// IS_PALM starts at "0" in a newly initialised shop.
		assertEquals("0", palm.get("val").getAsString());
		// Each arr value has the form id|value, so this sets IS_PALM to 1.
		call("configSet!save.action", "arr", palm.get("id").getAsString() + "|1");
		assertEquals("1", find(call("configSet!list.action", "kindConfigCode", "SYS_CONFIG").getAsJsonArray("configs"),
				"code", "IS_PALM").get("val").getAsString());
		// print parameters keep the name of whom they are for in the shop's profile
		call("configSet!savePrintPara.action", "arr", palm.get("id").getAsString() + "|0", "shopMemo", "前台");
		// The shopMemo sent with the print parameters ends up as the memo of the shop detail.
		assertEquals("前台", call("shopInfo!find.action").getAsJsonObject("shopDetail").get("memo").getAsString());

		// without online payment the ratio is stored as 0 and the mode cleared
		call("netPaySet!save.action", "taobaoAccount", "tb01", "accountType", "1", "onlinePayEnable", "0",
				"onlinePayRatio", "5", "onlinePayRatioMode", "1");
		JsonObject netPay = call("netPaySet!init.action");
		assertEquals("tb01", netPay.get("taobaoAccount").getAsString());
		// With onlinePayEnable 0, the ratio of 5 that was sent is stored as "0" and the mode comes
		// back as JSON null.
		assertEquals("0", netPay.get("onlinePayRatio").getAsString());
		assertEquals(true, netPay.get("onlinePayRatioMode").isJsonNull());
		call("netPaySet!save.action", "taobaoAccount", "tb01", "accountType", "1", "onlinePayEnable", "1",
				"onlinePayRatio", "5", "onlinePayRatioMode", "1");
		// Once online payment is enabled, the same ratio of 5 is kept.
		assertEquals("5", call("netPaySet!init.action").get("onlinePayRatio").getAsString());
	}

	/**
	 * Unlike call, takes a full path and returns the id of the object named by model in the reply,
	 * for example the "area" object after an area save.
	 */
	static String id(String path, String model, String... namesAndValues) throws Exception {
		return json(run.post(path, namesAndValues)).getAsJsonObject(model).get("id").getAsString();
	}

	@Test
	public void smallChangeAndMoreOrdersOnATableAreSetAtTheBackOffice() throws Exception {
		// The DEAL_ZERO options are read from the ios path, and the value of the option named 抹零
		// is what gets saved below.
		JsonArray zero = json(run.post("/manager/ios/zeroDeal!list.action")).getAsJsonArray("configs");
		JsonObject dealZero = find(zero, "code", "DEAL_ZERO");
		String wipe = find(dealZero.getAsJsonArray("options"), "name", "抹零").get("val").getAsString();
		// MULTIORDER is read through the android path and must start at "0" before this test
		// changes it.
		JsonObject multiOrder = find(json(run.post("/manager/android/configSet!list.action", "kindConfigCode",
				"SYS_CONFIG")).getAsJsonArray("configs"), "code", "MULTIORDER");
		assertEquals("0", multiOrder.get("val").getAsString());
		// A single save carries three id|value pairs: DEAL_ZERO set to the wipe option, PRECISE
		// set to 1 and MULTIORDER set to 1.
		call("configSet!save.action", "arr", dealZero.get("id").getAsString() + "|" + wipe, "arr",
				find(zero, "code", "PRECISE").get("id").getAsString() + "|1", "arr",
				multiOrder.get("id").getAsString() + "|1");

		// The area, seat, kind and menu created here are what the handheld order below refers to.
		String area = id("/manager/area/area!save.action", "area", "area.name", "零头区", "area.code", "Z1");
		String seat = id("/manager/area/seat!save.action", "seat", "seat.name", "Z1", "seat.code", "Z1", "seat.areaId",
				area, "seat.adviseNum", "4");
		String kind = id("/manager/book/kindMenu!save.action", "kindMenu", "kindMenu.name", "凉菜", "kindMenu.code", "Z1");
		String menu = id("/manager/book/menu!save.action", "menu", "menu.name", "拍黄瓜", "menu.code", "Z1",
				"menu.kindMenuId", kind, "menu.price", "12.6", "menu.buyAccount", "份", "menu.account", "份",
				"menu.isTwoAccount", "0", "menu.isRatio", "1", "menu.isGive", "0", "menu.isInclude", "0", "menu.isSelf",
				"0", "menu.isChangePrice", "0", "menu.isPrint", "1", "menu.isBackAuth", "0", "menu.isReserve", "0");
		String waiter = HandheldWebTest.login(run);
		String order = "{\"seatId\":" + q(seat) + ",\"peopleCount\":2}";
		// The order reply supplies id and totalpayId, which the next two handheld calls send back
		// as raw JSON values.
		JsonObject first = HandheldWebTest.call(run, "1002", "order", order, "bookType", "1", "operatorId", q(waiter))
				.getAsJsonObject();
		HandheldWebTest.call(run, "2103", "offlineDeviceId", q("pad1"), "orderId", first.get("id").toString(),
				"opUserId", q(waiter), "isWait", "false", "instances", "[{\"id\":\"zero-1\",\"menuId\":" + q(menu)
						+ ",\"kind\":1,\"name\":\"拍黄瓜\",\"num\":1,\"accountNum\":1}]");
		JsonObject bill = HandheldWebTest.call(run, "1501", "totalPayId", first.get("totalpayId").toString())
				.getAsJsonObject();
		assertEquals(12.6, bill.get("originAmount").getAsDouble(), 0.001);
		// Worked example: one dish at 12.6 gives an origin amount of 12.6, and with the
		// small-change setting saved above the final amount is 12.0, so the 0.6 is dropped.
		assertEquals(12.0, bill.get("finalAmount").getAsDouble(), 0.001);
		// a second order on the busy table
		JsonObject second = HandheldWebTest.call(run, "1002", "order", order, "bookType", "1", "operatorId",
				q(waiter)).getAsJsonObject();
		// With MULTIORDER set to 1, a second order on the same seat succeeds and gets its own id.
		assertEquals(seat, second.get("seatId").getAsString());
		assertFalse(first.get("id").equals(second.get("id")));
	}

	@Test
	public void dictionaryItemsOfAKnownCodeOnly() throws Exception {
		JsonObject dic = call("dicItem!list.action", "dicCode", "TC_REASON");
		// The dicId comes from the list reply for TC_REASON, so the item is saved under that
		// dictionary.
		call("dicItem!save.action", "dicItem.dicId", dic.get("dicId").getAsString(), "dicItem.name", "上菜太慢",
				"dicItem.val", "上菜太慢");
		JsonArray items = call("dicItem!list.action", "dicCode", "TC_REASON").getAsJsonArray("dicItems");
		// Reads the first item, so this relies on the new item being first in the TC_REASON list.
		assertEquals("上菜太慢", items.get(0).getAsJsonObject().get("name").getAsString());

		JsonObject unknown = call("dicItem!list.action", "dicCode", "NO_SUCH_DIC");
		// An unknown dictionary code gives success false with a message code, not an empty list.
		assertFalse(unknown.get("success").getAsBoolean());
		assertEquals("MULTI_000367", unknown.get("message").getAsString());
	}

	@Test
	public void tailDealsMealPeriodsAndOpeningTime() throws Exception {
		call("tailDeal!save.action", "tailDeal.val", "5", "tailDeal.dealVal", "0");
		// Reads the first tail deal, so it relies on this being the first one listed.
		assertEquals(5, call("tailDeal!list.action").getAsJsonArray("tailDeals").get(0).getAsJsonObject().get("val")
				.getAsInt());

		call("timeArrange!save.action", "timeArrangeVO.name", "午餐", "timeArrangeVO.beginTime", "660",
				"timeArrangeVO.endTime", "840");
		JsonObject lunch = find(call("timeArrange!list.action").getAsJsonArray("timeArrangeVOs"), "name", "午餐");
		// The begin time of 660 is stored and returned unchanged.
		assertEquals(660, lunch.get("beginTime").getAsInt());

		call("openTimePlan!save.action", "openTimePlan.endTime", "120", "openTimePlan.endType", "1");
		JsonObject openTime = call("openTimePlan!find.action");
		assertEquals(120, openTime.getAsJsonObject("openTimePlan").get("endTime").getAsInt());
		// Worked example: an endTime of 120 is shown as "02:00", that is 120 minutes = 2 hours 0
		// minutes.
		assertEquals("02:00", openTime.get("endTimeStr").getAsString());
	}

	@Test
	public void shopProfileAndTextAds() throws Exception {
		call("shopInfo!update.action", "shopDetail.name", "新店名", "shopDetail.address", "长安街1号");
		// The name and address from the update are read back from the shop detail.
		JsonObject shopDetail = call("shopInfo!find.action").getAsJsonObject("shopDetail");
		assertEquals("新店名", shopDetail.get("name").getAsString());
		assertEquals("长安街1号", shopDetail.get("address").getAsString());

		call("adText!save.action", "ad.name", "欢迎", "ad.msg", "欢迎光临");
		JsonArray ads = call("adText!list.action").getAsJsonArray("ads");
		// The ad is picked by its name, and its message must match the one saved.
		assertEquals("欢迎光临", find(ads, "name", "欢迎").get("msg").getAsString());
	}

	@Test
	public void quickSetupMakesPayKindsAndTheHall() throws Exception {
		// The quick setup is given message codes; the pay kinds it creates are named by those
		// codes, which is why they are looked up under those names below.
		call("quickConfig!saveKindPay.action", "kindPayArr", "MULTI_000390", "kindPayArr", "MULTI_000092");
		JsonArray kindPays = call("kindPay!list.action").getAsJsonArray("kindPays");
		assertEquals(1, find(kindPays, "name", "MULTI_000390").get("isCharge").getAsInt());
		assertEquals(1, find(kindPays, "name", "MULTI_000092").get("isCard").getAsInt());

		// dtNum 3 with bxNum 0; the find call below fails the test if no area named MULTI_000107
		// was made.
		call("quickConfig!saveArea.action", "dtNum", "3", "bxNum", "0");
		JsonObject areas = json(run.post("/manager/area/area!list.action"));
		find(areas.getAsJsonArray("areas"), "name", "MULTI_000107");
		// Asking for two output devices returns exactly two.
		assertEquals(2, call("quickConfig!addOutputDevice.action", "outputDeviceNum", "2")
				.getAsJsonArray("outputDevices").size());
	}

	@Test
	public void messageTextsOfTheShopAndBackToTheDefault() throws Exception {
		call("msg!save.action", "code", "MULTI_000249", "value", "免单");
		// the keyword picks the texts whose code or text holds it
		JsonArray msgs = call("msg!list.action", "keyword", "multi_000249", "currPage", "1").getAsJsonArray("msgs");
		assertEquals(1, msgs.size());
		assertEquals("免单", find(msgs, "code", "MULTI_000249").get("value").getAsString());
		// Searching by the saved text, not the code, finds the same single entry.
		assertEquals(1, call("msg!list.action", "keyword", "免单", "currPage", "1").getAsJsonArray("msgs").size());
		call("msg!remove.action", "code", "MULTI_000249");
		// the shop's text is gone
		assertFalse(call("msg!list.action", "keyword", "MULTI_000249", "currPage", "1").getAsJsonArray("msgs")
				.toString().contains("免单"));
		// A code that is not a known message text is refused with this message.
		assertEquals("不能修改此项", call("msg!save.action", "code", "MY_TEXT", "value", "x").get("message")
				.getAsString());
	}

	/**
	 * Builds a blank 40 by 30 RGB PNG in memory and uploads it as the filedata part with path
	 * "shop" and smallWidth 20, returning the filePath from the reply.
	 */
	static String uploadPicture(String name) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		return json(run.upload("/manager/file/upload!upload.action", "filedata", name, png.toByteArray(), "path",
				"shop", "smallWidth", "20")).get("filePath").getAsString();
	}

	@Test
	public void shopPicturesLogoAndPictureAds() throws Exception {
		String picture = uploadPicture("front.png");
		call("shopInfo!updateImg.action", "filePath", picture);
		JsonObject image = call("shopInfo!img.action").getAsJsonArray("shopImgs").get(0).getAsJsonObject();
		// Checked with contains, so the stored path only needs to include the uploaded path.
		assertEquals(true, image.get("filePath").getAsString().contains(picture));

		call("shopInfo!updateLogo.action", "filePath", uploadPicture("logo.png"));
		// The logo was uploaded with path "shop", so its stored path contains "shop/".
		assertEquals(true, call("shopInfo!find.action").get("filePath").getAsString().contains("shop/"));

		call("adPhoto!save.action", "ad.name", "封面", "filePath", picture);
		assertEquals(true, find(call("adPhoto!list.action").getAsJsonArray("ads"), "name", "封面").get("filePath")
				.getAsString().contains(picture));
		JsonObject missing = call("shopInfo!updateImg.action", "filePath", "shop/none.png");
		// Pointing at a file that was never uploaded gives success false.
		assertEquals(false, missing.get("success").getAsBoolean());
	}

	@Test
	public void theOwnMembersModuleMakesTheShopsMembersLocal() throws Exception {
		String moduleId = find(call("entityModule!list.action").getAsJsonArray("modules"), "code", "SELF_MEMBER")
				.get("id").getAsString();
		assertEquals(0, call("shopMemberConfig!init.action").get("isLocal").getAsInt());
		// Turning on the SELF_MEMBER module switches the shop's member config to local.
		call("entityModule!update.action", "moduleIds", moduleId);
		assertEquals(1, call("shopMemberConfig!init.action").get("isLocal").getAsInt());
		// An update with no moduleIds turns the module off again and puts isLocal back to 0, so
		// other tests see the original state.
		call("entityModule!update.action");
		assertEquals(0, call("shopMemberConfig!init.action").get("isLocal").getAsInt());
	}
	@Test
	public void shopTagsGiveTheSpendPerHeadAndTheSpecialTags() throws Exception {
		String spendId = find(call("shopInfo!findNew.action").getAsJsonArray("avgPriceTypes"), "val", "100").get("id")
				.getAsString();
		String kindId = find(call("shopInfo!listShopTypes.action").getAsJsonArray("shopTypes"), "name", "火锅")
				.get("id").getAsString();
		// Each shopTagStrs value is kind-id-label; the PER_SPEND label becomes avgPrice and the
		// SHOP_TYPE label becomes specialTag.
		call("shopInfo!updateNew.action", "shopDetail.name", "设置餐厅", "reserveSet.isReserve", "0", "shopTagStrs",
				"PER_SPEND-" + spendId + "-50至100元", "shopTagStrs", "SHOP_TYPE-" + kindId + "-火锅");
		JsonObject shop = call("shopInfo!findNew.action");
		assertEquals("50至100元", shop.getAsJsonObject("shopDetail").get("avgPrice").getAsString());
		assertEquals("火锅", shop.getAsJsonObject("shopDetail").get("specialTag").getAsString());
		// Exactly the two tags sent are stored.
		assertEquals(2, shop.getAsJsonArray("shopTags").size());
	}

	@Test
	public void optionsOfANewPayDetailAreListedUnderIt() throws Exception {
		// extras[0].options[0] makes the option in the same save as its detail, with no separate
		// option save.
		call("kindPay!save.action", "kindPay.name", "签单", "kindPay.kind", "2", "kindPay.isSignBill", "1", "isExtra",
				"1", "extras[0].name", "签字人", "extras[0].options[0].name", "李四");
		String kindPayId = find(call("kindPay!list.action").getAsJsonArray("kindPays"), "name", "签单").get("id")
				.getAsString();
		// The first detail is the only extra this pay kind was given.
		String detailId = call("kindPay!listDetail.action", "id", kindPayId).getAsJsonArray("kindPayDetails").get(0)
				.getAsJsonObject().get("id").getAsString();
		// find is used as the assertion here: it throws if 李四 is not listed.
		find(call("kindPayDetailOption!list.action", "kindPayDetailId", detailId).getAsJsonArray("kindPayDetailOptions"),
				"name", "李四");
	}

	@Test
	public void aTextAdIsFoundByItsId() throws Exception {
		call("adText!save.action", "ad.name", "开业", "ad.msg", "开业大吉");
		String id = find(call("adText!list.action").getAsJsonArray("ads"), "name", "开业").get("id").getAsString();
		// The ad is fetched by the id taken from the list, and its msg must match the text saved.
		assertEquals("开业大吉", call("adText!find.action", "id", id).getAsJsonObject("ad").get("msg").getAsString());
	}
}
