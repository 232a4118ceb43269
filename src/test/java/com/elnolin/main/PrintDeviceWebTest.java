/*
 * Exercises the back office's print and production settings over HTTP against one WebServerRun
 * that every test shares, logged in as the admin created in start(). call() prefixes /manager/ and
 * hands the reply to ManagerWebTest.json; savePoint and rowNames build on it. Entities are found
 * again through find() on their list, mostly by name, so names must stay distinct across tests
 * that share the server. Several tests check one action's effect through another, such as printers
 * and output devices through setting/device!list.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's print devices and production (/manager/outputdevice, point, produceplan, pantry,
 * print, setting) in the running web server: output devices, printers, print points and their areas,
 * production plans, pantries, print plans, palms, devices, shop templates and receipt rows.
 */
public class PrintDeviceWebTest {

	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		// checkInit runs before initialisation; its reply is not read.
		run.post("/manager/shop/shopInit!checkInit.action");
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "打印餐厅", "shopSpell", "DYCT",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * Posts in the shared admin session and hands the reply to ManagerWebTest.json for the object
	 * the assertions read.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/" + path, namesAndValues));
	}

	/**
	 * The saved point is found again only by its name, and its id is returned.
	 */
	static String savePoint(String name, String type) throws Exception {
		call("point/point!save.action", "point.name", name, "point.type", type);
		return find(call("point/point!list.action").getAsJsonArray("points"), "name", name).get("id").getAsString();
	}

	@Test
	public void outputDeviceServesItsPointsInTheirAreas() throws Exception {
		String pointId = savePoint("热菜间", "2");
		call("area/area!save.action", "area.name", "大厅", "area.code", "01");
		// pointArea!list for the point offers the newly saved area, whose id is needed to bind it
		// to the device.
		String areaId = find(call("point/pointArea!list.action", "pointId", pointId).getAsJsonArray("areas"), "name",
				"大厅").get("id").getAsString();

		// pointAreasIds pairs a point with an area as pointId,areaId, so the device serves that
		// point in that area.
		call("outputdevice/outputDevice!save.action", "outputDevice.name", "厨打1", "outputDevice.ip", "127.0.0.1",
				"outputDevice.charCount", "32", "pointIds", pointId, "pointAreasIds", pointId + "," + areaId);
		JsonObject device = find(call("outputdevice/outputDevice!list.action").getAsJsonArray("outputDevices"),
				"name", "厨打1");
		assertEquals(32, device.get("charCount").getAsInt());
		String deviceId = device.get("id").getAsString();

		JsonObject found = call("outputdevice/outputDevice!find.action", "outputDeviceId", deviceId);
		assertEquals("MULTI_000364", found.getAsJsonObject("outputDevice").get("backUpName").getAsString());
		assertEquals(pointId, found.getAsJsonArray("checkPoints").get(0).getAsJsonObject().get("id").getAsString());

		// Listed together with the device, areaCount counts the areas the device serves for this
		// point, and isPoint marks each such area with 1.
		JsonObject pointAreas = call("point/pointArea!list.action", "pointId", pointId, "outputDeviceId", deviceId);
		assertEquals(1, pointAreas.get("areaCount").getAsInt());
		assertEquals(1, find(pointAreas.getAsJsonArray("areas"), "name", "大厅").get("isPoint").getAsInt());
	}

	@Test
	public void printersTakeTheirModel() throws Exception {
		// interfaceKind is stored on the model; the printer, saved with only the model id, reports
		// the model's name and interface kind.
		call("outputdevice/printerModel!save.action", "printerModel.name", "TM-T88", "printerModel.charCount", "42",
				"printerModel.interfaceKind", "2", "printerModel.printMode", "1");
		String modelId = find(call("outputdevice/printerModel!list.action").getAsJsonArray("printerModels"), "name",
				"TM-T88").get("id").getAsString();
		call("outputdevice/printer!save.action", "printer.name", "前台", "printer.modelId", modelId, "printer.port",
				"9100");
		JsonObject printer = find(call("outputdevice/printer!list.action").getAsJsonArray("printers"), "name", "前台");
		assertEquals("TM-T88", printer.get("modelName").getAsString());
		assertEquals(2, printer.get("interfaceKind").getAsInt());

		// the device sync keeps a device for POS printers and output devices on the network (kind 3), not parallel (2)
		call("outputdevice/printerModel!save.action", "printerModel.name", "TM-U220", "printerModel.model", "TM-U220",
				"printerModel.interfaceKind", "3", "printerModel.printMode", "1");
		call("outputdevice/printer!save.action", "printer.name", "网络前台", "printer.modelId", find(call(
				"outputdevice/printerModel!list.action").getAsJsonArray("printerModels"), "name", "TM-U220").get("id")
				.getAsString(), "printer.port", "127.0.0.9");
		for (String kind : new String[] { "2", "3" }) {
			call("outputdevice/outputDevice!save.action", "outputDevice.name", "厨打口" + kind, "outputDevice.ip",
					"127.0.1." + kind, "outputDevice.printMode", "1", "outputDevice.interfaceKind", kind);
		}
		JsonArray devices = call("setting/device!list.action").getAsJsonArray("devices");
		assertEquals("127.0.0.9", find(devices, "name", "网络前台").get("ip").getAsString());
		assertEquals("127.0.1.3", find(devices, "name", "厨打口3").get("ip").getAsString());
		// The quotes around 前台 keep 网络前台 from matching, so only the parallel printer itself and
		// 厨打口2 are ruled out.
		assertFalse(devices.toString(), devices.toString().contains("\"前台\"") || devices.toString().contains("厨打口2"));

		// a printer moved to another model on the same name and port takes the new model's settings
		call("outputdevice/printer!update.action", "printer.id", printer.get("id").getAsString(), "printer.name", "前台",
				"printer.modelId", find(call("outputdevice/printerModel!list.action").getAsJsonArray("printerModels"),
						"name", "TM-U220").get("id").getAsString(), "printer.port", "9100");
		// The printer's id is used as an output device id, so the test relies on a printer and its
		// output device sharing one id.
		JsonObject outputDevice = call("outputdevice/outputDevice!find.action", "outputDeviceId",
				printer.get("id").getAsString()).getAsJsonObject("outputDevice");
		assertEquals(3, outputDevice.get("interfaceKind").getAsInt());
		assertEquals("TM-U220", outputDevice.get("model").getAsString());
	}

	@Test
	public void producePlanPointsAndPantriesThatMayNotShareAPlan() throws Exception {
		String pointId = savePoint("出品点", "2");
		// With kindTypes set to the point's id, find reports isProduceAllKind 1 for that point,
		// and pointRule lists the point's name.
		call("produceplan/producePlan!save.action", "producePlan.name", "炒菜方案", "producePlan.printNum", "1",
				"pointIds", pointId, "kindTypes", pointId);
		JsonObject plan = find(call("produceplan/producePlan!list.action").getAsJsonArray("producePlans"), "name",
				"炒菜方案");
		assertEquals("出品点", plan.get("pointRule").getAsString());
		String planId = plan.get("id").getAsString();
		JsonObject mix = call("produceplan/producePlan!find.action", "producePlanId", planId)
				.getAsJsonArray("mixPointVOs").get(0).getAsJsonObject();
		assertEquals(pointId, mix.get("id").getAsString());
		assertEquals(1, mix.get("isProduceAllKind").getAsInt());

		// producePlanIds takes planId,value pairs; the find reply names the area of this pair
		// 零售单(无桌位).
		call("pantry/pantry!save.action", "pantry.name", "一号厨房", "pantry.isAllPlan", "0", "producePlanIds",
				planId + ",0", "areaIds", "-1");
		JsonObject pantry = find(call("pantry/pantry!list.action").getAsJsonArray("pantrys"), "name", "一号厨房");
		assertEquals("炒菜方案", pantry.getAsJsonArray("pantryPlans").get(0).getAsJsonObject().get("producePlanName")
				.getAsString());
		JsonObject pantryPlan = call("pantry/pantry!find.action", "id", pantry.get("id").getAsString())
				.getAsJsonObject("pantry").getAsJsonArray("pantryPlans").get(0).getAsJsonObject();
		assertEquals("零售单(无桌位)", pantryPlan.get("areaName").getAsString());

		// A second pantry asking for the same pair is refused, so a plan pair belongs to one
		// pantry at most.
		JsonObject refused = call("pantry/pantry!save.action", "pantry.name", "二号厨房", "pantry.isAllPlan", "0",
				"producePlanIds", planId + ",0", "areaIds", "-1");
		assertEquals("MULTI_000436", refused.get("message").getAsString());
	}

	@Test
	public void dishKindsGetTheirProducePlan() throws Exception {
		// The kind's id is read from the save reply rather than from a list.
		String kindId = call("book/kindMenu!save.action", "kindMenu.name", "凉菜", "kindMenu.isInclude", "0")
				.getAsJsonObject("kindMenu").get("id").getAsString();
		call("produceplan/producePlan!save.action", "producePlan.name", "凉菜方案");
		String planId = find(call("produceplan/producePlan!list.action").getAsJsonArray("producePlans"), "name",
				"凉菜方案").get("id").getAsString();
		// An update without producePlanId is refused with a message; after the real update, the
		// plan shows in menuProducePlan!list, find marks it selected, and
		// printPlanDetail!listEndKind reports it too.
		assertEquals("MULTI_000283", call("produceplan/menuProducePlan!update.action", "ids", kindId, "type", "0")
				.get("message").getAsString());

		call("produceplan/menuProducePlan!update.action", "producePlanId", planId, "ids", kindId, "type", "0");
		assertEquals("凉菜方案", find(call("produceplan/menuProducePlan!list.action", "type", "0")
				.getAsJsonArray("kindMenus"), "id", kindId).get("proplanName").getAsString());
		assertEquals(1, find(call("produceplan/menuProducePlan!find.action", "kindOrMenuId", kindId, "type", "0")
				.getAsJsonArray("producePlans"), "id", planId).get("isSelected").getAsInt());
		assertEquals("凉菜方案", find(call("setting/printPlanDetail!listEndKind.action").getAsJsonArray("kindMenus"),
				"id", kindId).get("proplanName").getAsString());
	}

	@Test
	public void printPlansPalmsAndDevices() throws Exception {
		// printPlan!save takes producePlan fields, and print plans are listed under producePlans.
		call("setting/printPlan!save.action", "producePlan.name", "打印方案", "producePlan.printNum", "2");
		String planId = find(call("setting/printPlan!list.action").getAsJsonArray("producePlans"), "name", "打印方案")
				.get("id").getAsString();
		call("outputdevice/printer!save.action", "printer.name", "传菜口", "printer.port", "9100");
		String printerId = find(call("outputdevice/printer!list.action").getAsJsonArray("printers"), "name", "传菜口")
				.get("id").getAsString();
		String areaId = call("area/area!save.action", "area.name", "包间", "area.code", "02").getAsJsonObject("area")
				.get("id").getAsString();
		// find turns the posted area ids and types into names, 包间 and 催菜, which is what the two
		// assertions below check.
		call("setting/producePlanPrinter!save.action", "producePlanPrinter.producePlanId", planId,
				"producePlanPrinter.printerId", printerId, "producePlanPrinter.name", "催菜单",
				"producePlanPrinter.isFullArea", "0", "producePlanPrinter.isAllOperate", "0", "areaIds", areaId,
				"types", "INSTANCE_URGENCY");
		JsonObject planPrinter = call("setting/producePlanPrinter!list.action", "producePlanId", planId)
				.getAsJsonArray("producePlanPrinters").get(0).getAsJsonObject();
		assertEquals("传菜口", planPrinter.get("printerName").getAsString());
		JsonObject kinds = call("setting/producePlanPrinter!find.action", "id", planPrinter.get("id").getAsString());
		assertEquals("包间", kinds.get("areaStrs").getAsString());
		assertEquals("催菜", kinds.get("kindStrs").getAsString());

		// a pad's print plan comes with its pantry, whose printer the plan shows
		call("setting/printPlan!savePad.action", "pantry.name", "面点间", "pantry.charCount", "32", "pantry.printerIp",
				"127.0.0.5", "pantry.isAutoPrint", "1", "pantry.isCut", "1", "pantry.printNum", "1");
		JsonObject padPlan = find(call("setting/printPlanDetail!list.action").getAsJsonArray("producePlans"), "name",
				"面点间");
		// updatePad needs both the plan id and its pantry's id from the list; afterwards the list
		// is searched by the new name, since the plan is renamed.
		call("setting/printPlan!updatePad.action", "producePlan.id", padPlan.get("id").getAsString(), "producePlan.name",
				"面点方案", "pantry.id", padPlan.get("pantryId").getAsString(), "pantry.name", "面点间", "pantry.charCount",
				"48", "pantry.printerIp", "127.0.0.6", "pantry.isAutoPrint", "1", "pantry.isCut", "1", "pantry.printNum",
				"2");
		padPlan = find(call("setting/printPlanDetail!list.action").getAsJsonArray("producePlans"), "name", "面点方案");
		assertEquals("127.0.0.6", padPlan.get("printerIp").getAsString());
		assertEquals(48, padPlan.get("charCount").getAsInt());

		// Only code and hardId are checked; isPoint 0 is posted along with them.
		call("setting/palm!save.action", "palm.code", "P01", "palm.hardId", "HW01", "isPoint", "0");
		JsonObject palm = find(call("setting/palm!list.action").getAsJsonArray("palmVOs"), "code", "P01");
		assertEquals("HW01", palm.get("hardId").getAsString());

		call("setting/device!save.action", "device.name", "厨显", "device.ip", "127.0.0.2", "device.deviceKind", "1");
		assertEquals("127.0.0.2", find(call("setting/device!list.action").getAsJsonArray("devices"), "name", "厨显")
				.get("ip").getAsString());
	}

	/**
	 * Joins the row names of a print page with single spaces in listed order; for example, 明细 then
	 * 标题 gives "明细 标题".
	 */
	static String rowNames(String printPageId) throws Exception {
		StringBuilder names = new StringBuilder();
		for (com.google.gson.JsonElement row : call("print/pageRow!listRows.action", "printPageId", printPageId)
				.getAsJsonArray("rows")) {
			names.append(row.getAsJsonObject().get("name").getAsString()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void receiptRowsSortAndComeBackFromTheSnapshot() throws Exception {
		String pageId = "receipt-page";
		// Each row save returns its id at the top level of the reply.
		String title = call("print/pageRow!save.action", "pageRow.printPageId", pageId, "pageRow.name", "标题",
				"pageRow.rowType", "1").get("id").getAsString();
		String detail = call("print/pageRow!save.action", "pageRow.printPageId", pageId, "pageRow.name", "明细",
				"pageRow.rowType", "1").get("id").getAsString();
		// init comes after both rows exist, so the state that pageRestore brings back includes
		// both.
		call("print/pageRow!init.action", "printPageId", pageId);

		// sortTop moves the detail row ahead of the title row.
		call("print/pageRow!sortTop.action", "id", detail);
		assertEquals("明细 标题", rowNames(pageId));
		call("print/pageRow!remove.action", "id", title);
		assertEquals("明细", rowNames(pageId));
		// restoring brings back the rows as they stood when editing began
		call("print/pageRow!pageRestore.action", "printPageId", pageId);
		// Only the row count and the title's return are checked, not the order after restoring.
		assertEquals(2, rowNames(pageId).split(" ").length);
		assertTrue(rowNames(pageId).contains("标题"));
	}

	@Test
	public void rowElementsMakeThePageText() throws Exception {
		String pageId = "bill-page";
		String rowId = call("print/pageRow!save.action", "pageRow.printPageId", pageId, "pageRow.name", "明细",
				"pageRow.rowType", "1").get("id").getAsString();
		// Elements are saved as 菜名 then 数量, and sortTop moves 数量 first; pageDown renders each
		// element as <c:pWIDTH>${CODE}</c> in row order, which gives the expected text.
		call("print/rowElement!save.action", "element.pageRowId", rowId, "element.printPageId", pageId,
				"element.name", "菜名", "element.code", "MENU_NAME", "element.width", "16");
		call("print/rowElement!save.action", "element.pageRowId", rowId, "element.printPageId", pageId,
				"element.name", "数量", "element.code", "NUM", "element.width", "8");
		String numId = find(call("print/rowElement!list.action", "pageRowId", rowId).getAsJsonArray("elements"),
				"name", "数量").get("id").getAsString();
		call("print/rowElement!sortTop.action", "id", numId);
		assertEquals("<c:p8>${NUM}</c><c:p16>${MENU_NAME}</c>",
				call("print/pageRow!pageDown.action", "printPageId", pageId).get("pageContent").getAsString());
	}

	@Test
	public void shopTemplatesNeedAName() throws Exception {
		call("point/shopTemplate!save.action", "kindPrintTemplateType", "1", "shopTemplate.name", "结账单",
				"shopTemplate.templateType", "ACCOUNT");
		JsonArray templates = call("point/shopTemplate!list.action", "templateType", "ACCOUNT")
				.getAsJsonArray("shopTemplates");
		assertEquals("结账单", templates.get(0).getAsJsonObject().get("name").getAsString());
		// The second save has no name and is refused; templates is the ACCOUNT list read before
		// it.
		JsonObject refused = call("point/shopTemplate!save.action", "kindPrintTemplateType", "1",
				"shopTemplate.templateType", "ORDER");
		assertEquals("MULTI_000106", refused.get("message").getAsString());
		assertTrue(templates.size() == 1);
	}
	@Test
	public void kindTemplatesMakeTheTreeAndTheShopsOwnPagesAreGenerated() throws Exception {
		// The tree's first node holds the template kinds as its children; two are expected, the
		// first named 结账单.
		JsonArray kinds = call("point/shopTemplate!init.action", "kindPrintTemplateType", "1")
				.getAsJsonArray("treeNodes").get(0).getAsJsonObject().getAsJsonArray("children");
		assertEquals(2, kinds.size());
		assertEquals("结账单", kinds.get(0).getAsJsonObject().get("name").getAsString());

		// A page saved under KPT_HANDLE gets one row; after pageGenerate the page has an
		// attachmentId, and the list names its template kind 自定义单据.
		String pageId = call("print/selfPrintPage!save.action", "printPage.kindPrintTemplateId", "KPT_HANDLE",
				"printPage.name", "外卖单", "printPage.lineWidth", "32", "printPage.templateType", "ORDER_DITAIL").getAsJsonObject("printPage").get("id")
				.getAsString();
		call("print/pageRow!save.action", "pageRow.printPageId", pageId, "pageRow.name", "标题", "pageRow.rowType", "1");
		call("print/pageRow!pageGenerate.action", "printPageId", pageId);
		JsonObject page = find(call("print/selfPrintPage!listPrintPages.action", "kindPrintTemplateId", "KPT_HANDLE")
				.getAsJsonArray("printPages"), "id", pageId);
		assertEquals("自定义单据", page.get("kindPrintTemplateName").getAsString());
		assertTrue(page.has("attachmentId"));
		// the test print renders the page's rows with sample data
		assertTrue(call("print/pageRow!pageTest.action", "printPageId", pageId).getAsJsonArray("bytes").size() > 0);
	}

	@Test
	public void aDeviceMovedOntoTheNetworkKeepsOneDeviceAtItsIp() throws Exception {
		call("outputdevice/outputDevice!save.action", "outputDevice.name", "吧台", "outputDevice.ip", "127.0.2.1",
				"outputDevice.printMode", "1", "outputDevice.interfaceKind", "2");
		String id = find(call("outputdevice/outputDevice!list.action").getAsJsonArray("outputDevices"), "name", "吧台")
				.get("id").getAsString();
		// The device starts on kind 2 and is then moved to kind 3 twice, the first time at its old
		// IP; after each move the device list must hold one 吧台 entry at that IP.
		for (String ip : new String[] { "127.0.2.1", "127.0.2.2" }) {
			call("outputdevice/outputDevice!update.action", "outputDevice.id", id, "outputDevice.name", "吧台",
					"outputDevice.ip", ip, "outputDevice.printMode", "1", "outputDevice.interfaceKind", "3");
			JsonArray devices = call("setting/device!list.action").getAsJsonArray("devices");
			assertEquals(ip, find(devices, "name", "吧台").get("ip").getAsString());
			// Splitting the text on the name gives one piece more than the name's occurrences, so
			// a single entry splits into 2 pieces and length - 1 is 1.
			assertEquals(devices.toString(), 1, devices.toString().split("吧台").length - 1);
		}
	}

	@Test
	public void aProducePlanKeepsItsEditedName() throws Exception {
		call("produceplan/producePlan!save.action", "producePlan.name", "蒸菜方案", "producePlan.printNum", "1");
		String planId = find(call("produceplan/producePlan!list.action").getAsJsonArray("producePlans"), "name",
				"蒸菜方案").get("id").getAsString();
		// Both name and printNum change, so the plan is found again by id rather than by name.
		call("produceplan/producePlan!update.action", "producePlan.id", planId, "producePlan.name", "蒸点方案",
				"producePlan.printNum", "2");
		JsonObject plan = find(call("produceplan/producePlan!list.action").getAsJsonArray("producePlans"), "id", planId);
		assertEquals("蒸点方案", plan.get("name").getAsString());
		assertEquals(2, plan.get("printNum").getAsInt());
	}

	@Test
	public void dishesAreListedWithoutACategoryOrKeyword() throws Exception {
		// With only type 1, and no category or keyword, the reply carries no message field.
		assertFalse(call("produceplan/menuProducePlan!list.action", "type", "1").has("message"));
	}
}
