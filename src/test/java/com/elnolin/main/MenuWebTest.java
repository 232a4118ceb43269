/*
 * Exercises the back office's dish setup through one server, whose shop and administrator are made
 * and logged in once in start. call posts under /manager and parses the reply. kind and dish
 * create a dish kind and a dish and return their ids, and workbook builds xls files for the upload
 * tests. Every test shares that database, so each makes its own kinds and gives its dishes codes
 * no other test uses, since a dish with a used code is refused. Where other tests may add matching
 * rows, the tests pick rows with find instead of by position.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URL;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's dishes (/manager/book) in the running web server: dish kinds, dishes, makes,
 * specs, tastes, set meals, time prices and languages, set by the shop's administrator.
 */
public class MenuWebTest {

	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		// The shop must exist and the administrator be logged in before any test runs, because
		// every later request is made for that user.
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "菜品餐厅", "shopSpell", "CPCT",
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
	 * Prefixes /manager/ to the path, posts alternating names and values and parses the JSON
	 * reply.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/" + path, namesAndValues));
	}

	/**
	 * Reads the id of the object a save reply holds under property, such as kindMenu or menu.
	 */
	static String id(JsonObject reply, String property) {
		return reply.getAsJsonObject(property).get("id").getAsString();
	}

	/**
	 * Makes a top-level dish kind with isInclude 0 and returns its id.
	 */
	static String kind(String name) throws Exception {
		return id(call("book/kindMenu!save.action", "kindMenu.name", name, "kindMenu.isInclude", "0"), "kindMenu");
	}

	/**
	 * Makes a single dish whose member price equals its price, with isRatio 1 and unit 份; the code
	 * must not be used by any dish already in the database.
	 */
	static String dish(String kindId, String name, String code, String price) throws Exception {
		return id(call("book/menu!save.action", "menu.kindMenuId", kindId, "menu.name", name, "menu.code", code,
				"menu.price", price, "menu.memberPrice", price, "menu.isRatio", "1", "menu.account", "份",
				"menu.isInclude", "0"), "menu");
	}

	@Test
	public void dishKindsAndDishes() throws Exception {
		String hot = kind("热菜");
		String cold = kind("凉菜");
		String chicken = dish(hot, "宫保鸡丁", "101", "28");
		String pork = dish(hot, "鱼香肉丝", "102", "26");
		dish(cold, "拍黄瓜", "201", "12");

		JsonArray tree = call("book/kindMenu!list.action").getAsJsonArray("treeNods");
		// The first node of the kind tree holds the new kinds as children.
		find(tree.get(0).getAsJsonObject().getAsJsonArray("children"), "id", hot);
		// sort takes the ids in the wanted order, so afterwards the cold kind is listed first.
		call("book/kindMenu!sort.action", "ids", cold, "ids", hot);
		JsonArray kinds = call("book/kindMenu!list.action").getAsJsonArray("kindMenus");
		assertEquals(cold, kinds.get(0).getAsJsonObject().get("id").getAsString());

		JsonArray all = call("book/menu!list.action").getAsJsonArray("menus");
		assertEquals("热菜", find(all, "name", "宫保鸡丁").get("kindMenuName").getAsString());
		// The keyword gbjd is the pinyin initials of 宫保鸡丁, so the search matches on those
		// initials.
		assertEquals("宫保鸡丁", call("book/menu!list.action", "keyword", "gbjd").getAsJsonArray("menus").get(0)
				.getAsJsonObject().get("name").getAsString());
		assertEquals(1, call("book/menu!list.action", "kindMenuId", cold).getAsJsonArray("menus").size());
		// The hot kind holds two dishes; with one per page, page 2 holds the second one, 鱼香肉丝,
		// while recordCount still counts both.
		JsonObject page = call("book/menu!listPage.action", "kindMenuId", hot, "currentpage", "2", "pageSize", "1")
				.getAsJsonObject("page");
		assertEquals(2, page.get("recordCount").getAsInt());
		assertEquals("鱼香肉丝", page.getAsJsonArray("records").get(0).getAsJsonObject().get("name").getAsString());

		// The update sends no member price; a separate call below sets it.
		JsonObject updated = call("book/menu!update.action", "menu.id", chicken, "menu.kindMenuId", hot,
				"menu.name", "宫保鸡丁", "menu.code", "101", "menu.price", "30", "menu.account", "盘");
		assertEquals(30.0, updated.getAsJsonObject("menu").get("price").getAsDouble(), 0);
		call("book/menu!updateMemberPrice.action", "menu.id", chicken, "menu.memberPrice", "26");
		assertEquals(26.0, call("book/menu!find.action", "id", chicken).getAsJsonObject("menu").get("memberPrice")
				.getAsDouble(), 0);

		// export answers with a URL to the built workbook, which is fetched and read with POI; the
		// dish is in row 1, with its kind in cell 0 and its name in cell 1.
		String download = call("book/menu!export.action", "ids", chicken).get("requestUrl").getAsString();
		HSSFWorkbook workbook = new HSSFWorkbook(new URL(download).openStream());
		assertEquals("宫保鸡丁", workbook.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
		assertEquals("热菜", workbook.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());

		// Both dishes of the hot kind are removed first, since removal of a kind that still holds
		// dishes is refused, as the next test shows; the removed kind then finds as a JSON null.
		call("book/menu!remove.action", "ids", chicken, "ids", pork);
		assertEquals(0, call("book/kindMenu!countMenus.action", "id", hot).getAsJsonArray("menus").size());
		call("book/kindMenu!remove.action", "id", hot);
		assertTrue(call("book/kindMenu!find.action", "id", hot).get("kindMenu").isJsonNull());
	}

	@Test
	public void kindWithDishesKeepsThemAndTakesNoSubKind() throws Exception {
		String soup = kind("汤");
		dish(soup, "例汤", "301", "8");
		// Removal of a kind that still holds a dish is refused with message key MULTI_000144.
		JsonObject refused = call("book/kindMenu!remove.action", "id", soup);
		assertFalse(refused.get("success").getAsBoolean());
		assertEquals("MULTI_000144", refused.get("message").getAsString());
		String empty = kind("炖品");
		// The parents offered for a new kind include the empty kind but never the one with dishes,
		// and a sub-kind saved under that one is refused.
		JsonArray parents = call("book/kindMenu!add.action").getAsJsonArray("parentKindMenus");
		find(parents, "id", empty);
		for (JsonElement parent : parents) {
			assertFalse(soup.equals(parent.getAsJsonObject().get("id").getAsString()));
		}
		JsonObject child = call("book/kindMenu!save.action", "kindMenu.name", "浓汤", "kindMenu.parentId", soup);
		assertEquals("MULTI_000340", child.get("message").getAsString());
		// 301 is the code of the soup dish above, so a second dish with it is refused.
		JsonObject sameCode = call("book/menu!save.action", "menu.kindMenuId", soup, "menu.name", "老火汤",
				"menu.code", "301", "menu.price", "18");
		assertEquals("MULTI_000101", sameCode.get("message").getAsString());
	}

	/**
	 * Returns the id of the first entry in the named array; an empty array makes get(0) throw.
	 */
	static String first(JsonObject reply, String list) {
		return reply.getAsJsonArray(list).get(0).getAsJsonObject().get("id").getAsString();
	}

	@Test
	public void makesBoundToDishesWithTheirPrices() throws Exception {
		String kind = kind("做法菜");
		String fish = dish(kind, "酸菜鱼", "401", "58");
		// A make is created on its own, then bound to the fish with price 3 and price mode 1.
		String spicy = id(call("book/make!save.action", "make.name", "特辣", "make.code", "M1"), "make");
		call("book/menuMake!saveMenuMakeByMenuId.action", "id", fish, "ids", spicy, "makePrices", "3",
				"makePriceModes", "1");
		JsonObject bound = call("book/menuMake!queryMenuMakeByMenuId.action", "id", fish).getAsJsonArray("menuMakes")
				.get(0).getAsJsonObject();
		assertEquals("特辣", bound.get("name").getAsString());
		assertEquals("酸菜鱼", bound.get("menuName").getAsString());
		assertEquals(3.0, bound.get("makePrice").getAsDouble(), 0);
		// The make lists the names of its dishes in menuArr, and the kind's dishes list their
		// makes in makeNameArr, here one each.
		assertEquals("酸菜鱼", find(call("book/menuMake!listMakesHaveMenu.action").getAsJsonArray("makes"), "id", spicy)
				.get("menuArr").getAsString());
		assertEquals("特辣", call("book/menuMake!queryMenuByKindMenuId.action", "kindMenuId", kind)
				.getAsJsonArray("menus").get(0).getAsJsonObject().get("makeNameArr").getAsString());
		// tl is the pinyin initials of 特辣; a second make with the same name is refused.
		assertEquals(1, call("book/make!list.action", "keyword", "tl").getAsJsonArray("makes").size());
		assertEquals("MULTI_001027", call("book/make!save.action", "make.name", "特辣").get("message").getAsString());

		// Removing the make also drops its binding to the fish.
		call("book/make!remove.action", "ids", spicy);
		assertEquals(0, call("book/menuMake!queryMenuMakeByMenuId.action", "id", fish).getAsJsonArray("menuMakes").size());
	}

	@Test
	public void tastesBoundToKinds() throws Exception {
		String kind = kind("口味菜");
		String less = id(call("book/taste!save.action", "taste.name", "少盐"), "taste");
		String more = id(call("book/taste!save.action", "taste.name", "多葱"), "taste");
		assertEquals(less, first(call("book/taste!list.action", "keyword", "sy"), "tastes"));
		// The second save names only 少盐, yet both tastes stay bound, so saving adds to the kind's
		// tastes and does not replace them.
		call("book/menuKindTaste!saveTastes.action", "id", kind, "ids", less, "ids", more);
		call("book/menuKindTaste!saveTastes.action", "id", kind, "ids", less);
		JsonArray bound = call("book/menuKindTaste!list.action", "id", kind).getAsJsonArray("menuKindTastes");
		assertEquals(2, bound.size());
		find(bound, "tasteName", "多葱");
		// tasteArr joins the kind's taste names with commas, here in the order they were bound.
		assertEquals("少盐,多葱", find(call("book/menuKindTaste!listForAdd.action").getAsJsonArray("kindMenus"), "id", kind)
				.get("tasteArr").getAsString());
		// clearAll drops every taste bound to the kind.
		call("book/menuKindTaste!clearAll.action", "id", kind);
		assertEquals(0, call("book/menuKindTaste!list.action", "id", kind).getAsJsonArray("menuKindTastes").size());
	}

	@Test
	public void specsOfDishesFollowTheSpecRatio() throws Exception {
		String kind = kind("规格菜");
		String rice = dish(kind, "炒饭", "501", "20");
		// The spec itself carries a price scale of 1.5.
		String large = id(call("book/specDetail!save.action", "specDetail.name", "加大", "specDetail.priceScale", "1.5"),
				"specDetail");
		// The dish costs 20 and the spec is bound with 26; the stored priceScale read below is
		// 6.0, that is 26 − 20.
		call("book/menuSpecDetail!saveMenuSpecDetails.action", "id", rice, "ids", large, "priceScales", "26");
		JsonObject bound = call("book/menuSpecDetail!list.action", "id", rice).getAsJsonArray("menuSpecDetails").get(0)
				.getAsJsonObject();
		assertEquals("加大", bound.get("specDetailName").getAsString());
		assertEquals(6.0, bound.get("priceScale").getAsDouble(), 0);
		assertEquals(rice, call("book/specDetail!find.action", "id", large).getAsJsonArray("menuSpecDetails").get(0)
				.getAsJsonObject().get("menuId").getAsString());
		assertEquals("加大", call("book/menuSpecDetail!queryMenuByKindMenuId.action", "kindMenuId", kind)
				.getAsJsonArray("menus").get(0).getAsJsonObject().get("specDetailNameArr").getAsString());

		// The updated scale is not checked; removing the spec drops its binding to the dish.
		call("book/specDetail!update.action", "specDetail.id", large, "specDetail.name", "加大", "specDetail.priceScale", "2");
		call("book/specDetail!remove.action", "ids", large);
		assertEquals(0, call("book/menuSpecDetail!list.action", "id", rice).getAsJsonArray("menuSpecDetails").size());
	}

	@Test
	public void setMealWithItsDishesAndChanges() throws Exception {
		String kind = kind("套餐");
		String soup = dish(kind, "罗宋汤", "601", "10");
		String tea = dish(kind, "奶茶", "602", "8");
		// isInclude 1 makes this dish a set meal, and its childCount of 2 is read back below.
		String meal = id(call("book/menu!save.action", "menu.kindMenuId", kind, "menu.name", "单人餐", "menu.code", "699",
				"menu.price", "38", "menu.isInclude", "1", "suitMenuProp.childCount", "2"), "menu");
		call("book/suitMenuDetail!save.action", "suitMenuDetail.suitMenuId", meal, "suitMenuDetail.detailMenuId", soup,
				"suitMenuDetail.num", "1", "suitMenuDetail.isChange", "1", "suitMenuDetail.isRequired", "1");
		// The soup is already a detail of this meal, so adding it again, even with another count,
		// is refused.
		JsonObject refused = call("book/suitMenuDetail!save.action", "suitMenuDetail.suitMenuId", meal,
				"suitMenuDetail.detailMenuId", soup, "suitMenuDetail.num", "2");
		assertEquals("MULTI_000276", refused.get("message").getAsString());
		JsonObject detail = call("book/suitMenuDetail!queryDetailsBySuitMenuId.action", "suitMenuId", meal)
				.getAsJsonArray("suitMenuDetails").get(0).getAsJsonObject();
		assertEquals("罗宋汤", detail.get("name").getAsString());
		String detailId = detail.get("id").getAsString();
		// The tea is saved as a change for the soup detail and then appears in the detail's change
		// list and in changeMenus.
		call("book/suitMenuChange!batchSave.action", "suitMenuDetailId", detailId, "changeIds", tea, "nums", "1");
		assertEquals("奶茶", call("book/suitMenuChange!list.action", "suitMenuDetailId", detailId)
				.getAsJsonArray("suitMenuChanges").get(0).getAsJsonObject().get("menuName").getAsString());
		assertEquals("奶茶", call("book/suitMenuDetail!queryDetailsCanChangeBySuitMenuId.action", "suitMenuId", meal)
				.getAsJsonArray("suitMenuDetails").get(0).getAsJsonObject().get("changeMenus").getAsString());
		assertEquals(2, call("book/suitMenuDetail!querySuitMenuPropBySuitMenuId.action", "suitMenuId", meal)
				.getAsJsonObject("suitMenuProp").get("childCount").getAsInt());

		// A selectable group is saved with detailMenuId 0 and a name in place of a dish; it is
		// then found by that name, and the tea is added as a choice in it.
		call("book/suitMenuDetail!batchSaveSelectable.action", "currSelectableSuitMenuDetailSaved[0].suitMenuId", meal,
				"currSelectableSuitMenuDetailSaved[0].detailMenuId", "0", "currSelectableSuitMenuDetailSaved[0].name", "饮品",
				"currSelectableSuitMenuDetailSaved[0].num", "1", "currSelectableSuitMenuDetailSaved[0].isChange", "1",
				"currSelectableSuitMenuDetailSaved[0].isRequired", "0");
		String group = find(call("book/suitMenuDetail!queryDetailsBySuitMenuId.action", "suitMenuId", meal)
				.getAsJsonArray("suitMenuDetails"), "name", "饮品").get("id").getAsString();
		call("book/suitMenuChange!batchSaveNew.action", "currSuitMenuChangeSaved[0].suitMenuDetailId", group,
				"currSuitMenuChangeSaved[0].menuId", tea, "currSuitMenuChangeSaved[0].num", "1");
		assertEquals("奶茶", call("book/suitMenuChange!list.action", "suitMenuDetailId", group)
				.getAsJsonArray("suitMenuChanges").get(0).getAsJsonObject().get("menuName").getAsString());

		// Removing the soup detail also removes the change saved for it.
		call("book/suitMenuDetail!remove.action", "ids", detailId);
		assertEquals(0, call("book/suitMenuChange!list.action", "suitMenuDetailId", detailId)
				.getAsJsonArray("suitMenuChanges").size());
	}

	@Test
	public void timePricesOfAPeriod() throws Exception {
		String kind = kind("时价菜");
		String crab = dish(kind, "大闸蟹", "701", "98");
		// A period whose start, 2200, lies after its end, 100, is refused, while 600 to 1400 is
		// saved.
		assertEquals("MULTI_001030", call("book/menuTime!save.action", "menuTime.name", "夜宵", "menuTime.isDate", "0",
				"menuTime.isTime", "1", "menuTime.starttime", "2200", "menuTime.endtime", "100").get("message").getAsString());
		call("book/menuTime!save.action", "menuTime.name", "午市", "menuTime.isDate", "0", "menuTime.isTime", "1",
				"menuTime.starttime", "600", "menuTime.endtime", "1400");
		String lunch = find(call("book/menuTime!list.action").getAsJsonArray("menuTimes"), "name", "午市").get("id")
				.getAsString();
		// With isRatio 0 and price 88 the crab has a fixed price in the lunch period, shown in the
		// period's price list and as the dish's timePrice.
		call("book/menuTimePrice!save.action", "menuTimePrice.menuTimeId", lunch, "menuTimePrice.menuId", crab,
				"menuTimePrice.price", "88", "menuTimePrice.isRatio", "0");
		assertEquals(88.0, call("book/menuTimePrice!list.action", "id", lunch).getAsJsonArray("menuTimePrices").get(0)
				.getAsJsonObject().get("price").getAsDouble(), 0);
		assertEquals(88.0, call("book/menuTimePrice!listMenu.action", "menuTimeId", lunch, "kindMenuId", kind)
				.getAsJsonArray("menus").get(0).getAsJsonObject().get("timePrice").getAsDouble(), 0);
		// Removing the period drops its prices.
		call("book/menuTime!remove.action", "ids", lunch);
		assertEquals(0, call("book/menuTimePrice!list.action", "id", lunch).getAsJsonArray("menuTimePrices").size());
	}

	/**
	 * Builds an xls workbook in memory, writing rows[i] into sheet row i with one string cell per
	 * value, so numbers such as prices go in as text. A null entry skips its index and leaves a
	 * gap in the row numbers.
	 */
	static byte[] workbook(String[]... rows) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] == null) {
				continue; // a blank row, never written
			}
			Row row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				row.createCell(j).setCellValue(rows[i][j]);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		workbook.write(bytes);
		return bytes.toByteArray();
	}

	@Test
	public void languagesAndTextsOfDishes() throws Exception {
		String kind = kind("外语菜");
		String dumpling = dish(kind, "饺子", "801", "20");
		// A language is made in the settings, and the dumpling gets a text in it.
		String english = id(call("setting/language!save.action", "language.name", "English"), "language");
		call("book/menuLanguage!save.action", "menuLanguages[0].menuId", dumpling, "menuLanguages[0].languageId", english,
				"menuLanguages[0].name", "Dumplings", "menuLanguages[0].account", "plate");
		assertEquals("Dumplings", call("book/menuLanguage!listML.action", "menuId", dumpling)
				.getAsJsonArray("menuLanguages").get(0).getAsJsonObject().get("name").getAsString());

		JsonObject text = call("setting/menuLanguageBatch!list.action", "languageId", english, "kindMenuId", kind)
				.getAsJsonArray("menuLanguageVOs").get(0).getAsJsonObject();
		assertEquals("饺子", text.get("menuName").getAsString());
		assertEquals("Dumplings", text.get("name").getAsString());

		// The header row comes first. The English row replaces the Dumplings text, and the row in
		// 日本語 names a language that does not exist yet, so the dish ends with 2 texts, not 3.
		run.upload("/manager/setting/importExcelLanMenu!importData.action", "filedata", "texts.xls",
				workbook(new String[] { "dish", "language", "name", "unit", "memo" },
						new String[] { "饺子", "English", "Jiaozi", "plate", "boiled" },
						new String[] { "饺子", "日本語", "餃子", "皿", "" }));
		JsonArray texts = call("book/menuLanguage!listML.action", "menuId", dumpling).getAsJsonArray("menuLanguages");
		assertEquals(2, texts.size());
		assertEquals("boiled", find(texts, "name", "Jiaozi").get("memo").getAsString());
		// The language named only in the workbook is created by the import.
		find(call("setting/language!list.action").getAsJsonArray("languages"), "name", "日本語");

		String noodles = dish(kind, "面条", "802", "12");
		call("setting/menuLanguageBatch!save.action", "menuLanguage.menuId", noodles, "menuLanguage.languageId", english,
				"menuLanguage.name", "Noodle");
		// mt is the pinyin initials of 面条; the row is picked by dish id, and its id is used below
		// for the update and the remove.
		JsonObject batch = find(call("setting/menuLanguageBatch!list.action", "languageId", english, "kindMenuId", kind,
				"keyWord", "mt").getAsJsonArray("menuLanguageVOs"), "menuId", noodles);
		call("setting/menuLanguageBatch!update.action", "menuLanguage.id", batch.get("id").getAsString(),
				"menuLanguage.menuId", noodles, "menuLanguage.name", "Noodles");
		assertEquals("Noodles", call("book/menuLanguage!listML.action", "menuId", noodles).getAsJsonArray("menuLanguages")
				.get(0).getAsJsonObject().get("name").getAsString());
		call("setting/menuLanguageBatch!remove.action", "ids", batch.get("id").getAsString());
		// After the remove the dish is still listed, with a null name, since it no longer has an
		// English text.
		assertTrue(find(call("setting/menuLanguageBatch!list.action", "languageId", english, "kindMenuId", kind)
				.getAsJsonArray("menuLanguageVOs"), "menuId", noodles).get("name").isJsonNull());

		// clear removes every text of the dumpling.
		call("book/menuLanguage!clear.action", "menuId", dumpling);
		assertEquals(0, call("book/menuLanguage!listML.action", "menuId", dumpling).getAsJsonArray("menuLanguages").size());
	}

	@Test
	public void kindsAndDishesImportedFromAWorkbook() throws Exception {
		// Kinds are imported before dishes: 面食 comes from the first file, while 小吃 is named only
		// in the dish file and still ends up as the kind of 春卷.
		run.upload("/manager/bl/importExcelMenu!importKindMenu.action", "filedata", "kinds.xls",
				workbook(new String[] { "name", "code" }, new String[] { "面食", "M" }));
		run.upload("/manager/bl/importExcelMenu!importMenu.action", "filedata", "dishes.xls",
				workbook(new String[] { "kind", "name", "code", "price", "unit", "buy unit", "discount", "memo" },
						new String[] { "面食", "牛肉面", "901", "18", "碗", "", "t", "招牌" },
						new String[] { "小吃", "春卷", "902", "6", "份", "条", "f", "" }));
		// The keyword 90 matches several codes the import tests use, so dishes are picked by name.
		JsonArray dishes = call("book/menu!list.action", "keyword", "90").getAsJsonArray("menus");
		JsonObject noodles = find(dishes, "name", "牛肉面");
		assertEquals("面食", noodles.get("kindMenuName").getAsString());
		assertEquals(18.0, noodles.get("price").getAsDouble(), 0);
		// Discount t gives isRatio 1 and f gives 0; a buy unit such as 条 gives isTwoAccount 1.
		assertEquals(1, noodles.get("isRatio").getAsInt());
		JsonObject rolls = find(dishes, "name", "春卷");
		assertEquals("小吃", rolls.get("kindMenuName").getAsString());
		assertEquals(0, rolls.get("isRatio").getAsInt());
		assertEquals(1, rolls.get("isTwoAccount").getAsInt());
	}

	@Test
	public void aBlankRowInTheWorkbookIsSkipped() throws Exception {
		// The null entry puts a blank row between the two dishes, and both must still be imported.
		run.upload("/manager/bl/importExcelMenu!importMenu.action", "filedata", "dishes.xls",
				workbook(new String[] { "kind", "name", "code", "price", "unit", "buy unit", "discount", "memo" },
						new String[] { "面食", "炸酱面", "906", "16", "碗", "", "t", "" }, null,
						new String[] { "面食", "热干面", "907", "12", "碗", "", "t", "" }));
		JsonArray dishes = call("book/menu!list.action", "keyword", "90").getAsJsonArray("menus");
		find(dishes, "name", "炸酱面");
		find(dishes, "name", "热干面");
	}

	@Test
	public void aDishImportedAgainAtALowerPriceLowersItsMemberPrice() throws Exception {
		String[] head = { "kind", "name", "code", "price", "unit", "buy unit", "discount", "memo" };
		// Code 905 is imported at 20 and then at 15; the second import updates the same dish, and
		// its member price must fall to 15 with the price.
		run.upload("/manager/bl/importExcelMenu!importMenu.action", "filedata", "dishes.xls",
				workbook(head, new String[] { "面食", "羊肉面", "905", "20", "碗", "", "t", "" }));
		run.upload("/manager/bl/importExcelMenu!importMenu.action", "filedata", "dishes.xls",
				workbook(head, new String[] { "面食", "羊肉面", "905", "15", "碗", "", "t", "" }));
		String mutton = find(call("book/menu!list.action", "keyword", "905").getAsJsonArray("menus"), "name", "羊肉面")
				.get("id").getAsString();
		JsonObject menu = call("book/menu!find.action", "id", mutton).getAsJsonObject("menu");
		assertEquals(15.0, menu.get("price").getAsDouble(), 0);
		assertEquals(15.0, menu.get("memberPrice").getAsDouble(), 0);
	}

	@Test
	public void legacyTextFilesImportKindsDishesSeatsMakesAndReasons() throws Exception {
		// The same action receives each legacy file under its own name, as GBK bytes; here kind
		// code 21 is 海鲜 and make code 007 is 椒盐.
		run.upload("/manager/bl/importBlData.action", "filedata", "kindmenu.txt", "21海鲜      \r\n".getBytes("GBK"));
		run.upload("/manager/bl/importBlData.action", "filedata", "make.txt", "007椒盐                \r\n".getBytes("GBK"));
		// One fixed-width dish line: code 1001 padded to 5, kind code 21 padded to 2, the name, 12
		// spaces, price 68 padded to 9, unit 条, 6 spaces, a 0, make code 007 padded to 45 and the
		// spell QZLY.
		String line = String.format("%-5s%-2s", "1001", "21") + "清蒸鲈鱼" + spaces(12) + String.format("%-9s", "68")
				+ "条" + spaces(2) + spaces(4) + "0" + String.format("%-45s", "007") + "QZLY";
		run.upload("/manager/bl/importBlData.action", "filedata", "Menu.txt", line.getBytes("GBK"));
		run.upload("/manager/bl/importBlData.action", "filedata", "SEAT.TXT", "T99 外卖桌    ".getBytes("GBK"));

		JsonObject bass = find(call("book/menu!list.action", "keyword", "1001").getAsJsonArray("menus"), "name", "清蒸鲈鱼");
		assertEquals("海鲜", bass.get("kindMenuName").getAsString());
		assertEquals(68.0, bass.get("price").getAsDouble(), 0);
		assertEquals("椒盐", call("book/menuMake!queryMenuMakeByMenuId.action", "id", bass.get("id").getAsString())
				.getAsJsonArray("menuMakes").get(0).getAsJsonObject().get("name").getAsString());
		find(call("area/seat!list.action", "keyword", "外卖桌").getAsJsonArray("seats"), "name", "外卖桌");
		// imported again at a lower price, the member price comes down with it
		run.upload("/manager/bl/importBlData.action", "filedata", "Menu.txt", line.replace("68 ", "50 ").getBytes("GBK"));
		// Because 68 is followed by its padding, replacing "68 " with "50 " changes only the price
		// field and keeps every width.
		JsonObject cheaper = call("book/menu!find.action", "id", bass.get("id").getAsString()).getAsJsonObject("menu");
		assertEquals(50.0, cheaper.get("price").getAsDouble(), 0);
		assertEquals(50.0, cheaper.get("memberPrice").getAsDouble(), 0);

		// The reason file adds 上错菜 to the TC_REASON dictionary.
		run.upload("/manager/bl/importBlData.action", "filedata", "reason.txt", "07上错菜            ".getBytes("GBK"));
		find(call("setting/dicItem!list.action", "dicCode", "TC_REASON").getAsJsonArray("dicItems"), "name", "上错菜");
	}

	@Test
	public void aLegacyServiceMakeImportedAgainIsKeptOnce() throws Exception {
		// The same make line with code 901 is imported twice; it ends up in the SERVICE_CUSTOMER
		// dictionary, where only one item with value 901 may exist.
		for (int i = 0; i < 2; i++) {
			run.upload("/manager/bl/importBlData.action", "filedata", "make.txt", "901加急                \r\n".getBytes("GBK"));
		}
		int kept = 0;
		for (JsonElement item : call("setting/dicItem!list.action", "dicCode", "SERVICE_CUSTOMER").getAsJsonArray("dicItems")) {
			kept += "901".equals(item.getAsJsonObject().get("val").getAsString()) ? 1 : 0;
		}
		assertEquals(1, kept);
	}

	/**
	 * Returns count spaces by formatting an empty string to that width.
	 */
	static String spaces(int count) {
		return String.format("%" + count + "s", "");
	}

	@Test
	public void picturesUploadedForDishesByName() throws Exception {
		String kind = kind("图片菜");
		String duck = dish(kind, "烤鸭", "1101", "128");
		// check returns the file names that match no dish; 烤鸭.jpg matches the duck by name, so
		// only 鹅.jpg comes back.
		JsonArray missing = call("book/batchUploadMenuPic!check.action", "menuNames", "烤鸭.jpg", "menuNames", "鹅.jpg")
				.getAsJsonArray("notExists");
		assertEquals(1, missing.size());
		assertEquals("鹅.jpg", missing.get(0).getAsString());
		// The file 1101.jpg matches the duck by its code, 1101, and its picture becomes the dish's
		// attachment.
		call("book/batchUploadMenuPic!upload.action", "fileName", "1101.jpg", "filePath", "upload_files/duck.jpg");
		JsonObject menu = call("book/menu!find.action", "id", duck).getAsJsonObject("menu");
		assertFalse(menu.get("attachmentId").isJsonNull());
		// A file name that matches no dish is answered with a message instead.
		assertEquals("菜肴不存在！", call("book/batchUploadMenuPic!upload.action", "fileName", "鹅.jpg", "filePath",
				"upload_files/goose.jpg").get("message").getAsString());
	}

	@Test
	public void aPictureNameWithSeveralDotsFindsItsDish() throws Exception {
		dish(kind("饮料"), "可乐1.5L", "1102", "12");
		// Only the last dot starts the extension, so 可乐1.5L.jpg finds the dish 可乐1.5L.
		assertEquals(0, call("book/batchUploadMenuPic!check.action", "menuNames", "可乐1.5L.jpg")
				.getAsJsonArray("notExists").size());
	}

	@Test
	public void bookingsTakeTheDishesAndTheirAreaTimes() throws Exception {
		String kind = kind("预订菜");
		String lobster = dish(kind, "龙虾", "1201", "298");
		String area = call("area/area!save.action", "area.name", "宴会厅").getAsJsonObject("area").get("id").getAsString();
		// The booking is saved with one area; the list then shows areaNum 1, with that area marked
		// ischeck.
		String book = id(call("book/book!save.action", "book.name", "年夜饭", "areaIds", area), "book");
		JsonObject listed = find(call("book/book!list.action").getAsJsonArray("books"), "id", book);
		assertEquals(1, listed.get("areaNum").getAsInt());
		assertTrue(find(listed.getAsJsonArray("areas"), "id", area).get("ischeck").getAsBoolean());
		assertEquals("年夜饭", call("book/book!find.action", "id", book).getAsJsonObject("book").get("name").getAsString());

		// Saving the booking made an area booking for the area; its times are set to 1700 to 2100,
		// while the reverse order is refused with the same key as the inverted period above.
		String areaBook = first(call("book/book!queryAreaBook.action", "id", book), "areaBooks");
		call("book/areaBook!update.action", "areaBook.id", areaBook, "areaBook.areaId", area, "areaBook.isDate", "0",
				"areaBook.isTime", "1", "areaBook.startTime", "1700", "areaBook.endTime", "2100", "areaBook.weekDay", "67");
		assertEquals(1700, call("book/book!queryAreaBook.action", "id", book).getAsJsonArray("areaBooks").get(0)
				.getAsJsonObject().get("startTime").getAsInt());
		assertEquals("MULTI_001030", call("book/areaBook!update.action", "areaBook.id", areaBook, "areaBook.areaId", area,
				"areaBook.isDate", "0", "areaBook.isTime", "1", "areaBook.startTime", "2100", "areaBook.endTime", "1700")
				.get("message").getAsString());

		// The booking holds the existing dishes in booking kinds named after the dish kinds, each
		// at its dish price, such as the lobster at 298.
		String bookKind = find(call("book/kindBookMenu!list.action", "id", book).getAsJsonArray("kindBookMenus"), "name",
				"预订菜").get("id").getAsString();
		JsonObject offered = find(call("book/bookMenu!list.action", "bookId", book, "kindBookMenuId", bookKind)
				.getAsJsonArray("bookMenus"), "menuId", lobster);
		assertEquals(298.0, offered.get("price").getAsDouble(), 0);
		// Once removed, the lobster becomes a candidate for the booking again; once saved back, no
		// dish of the kind is left as a candidate.
		call("book/bookMenu!remove.action", "ids", offered.get("id").getAsString());
		JsonArray candidates = call("book/bookMenu!queryMenusNotInBookMenu.action", "bookId", book, "kindMenuId", kind)
				.getAsJsonArray("menus");
		assertEquals(lobster, candidates.get(0).getAsJsonObject().get("id").getAsString());
		call("book/bookMenu!save.action", "ids", lobster, "bookId", book, "kindBookMenuId", bookKind);
		assertEquals(0, call("book/bookMenu!queryMenusNotInBookMenu.action", "bookId", book, "kindMenuId", kind)
				.getAsJsonArray("menus").size());

		// Removing the booking also removes its area bookings.
		call("book/book!remove.action", "ids", book);
		assertEquals(0, call("book/book!queryAreaBook.action", "id", book).getAsJsonArray("areaBooks").size());
	}

	@Test
	public void removingSeveralBookingsTakesTheAreaLinksOfEach() throws Exception {
		String area = call("area/area!save.action", "area.name", "包厢区").getAsJsonObject("area").get("id").getAsString();
		String lunch = id(call("book/book!save.action", "book.name", "午宴", "areaIds", area), "book");
		String supper = id(call("book/book!save.action", "book.name", "晚宴", "areaIds", area), "book");
		call("book/book!remove.action", "ids", lunch, "ids", supper);
		// The second id is checked, which shows removal covers every listed booking and not only
		// the first.
		assertEquals(0, call("book/book!queryAreaBook.action", "id", supper).getAsJsonArray("areaBooks").size());
	}

	@Test
	public void flagsPricesAndAccountsOfDishes() throws Exception {
		String kind = kind("批量菜");
		String other = kind("新类");
		String tofu = dish(kind, "麻婆豆腐", "1301", "18");
		String rice = dish(kind, "米饭", "1302", "2");
		// The two dishes get opposite print flags, so each query below has exactly one match in
		// this kind.
		call("book/menu!updateIsPrint.action", "ids", tofu, "isPrint", "0");
		call("book/menu!updateIsPrint.action", "ids", rice, "isPrint", "1");
		// searchTypes takes a field and a value joined by a bar, here ISPRINT and 1.
		assertEquals(rice, call("book/menu!listCondition.action", "kindMenuId", kind, "searchTypes", "ISPRINT|1")
				.getAsJsonArray("menus").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals(tofu, first(call("book/menu!queryMenusByIsPrint.action", "kindMenuId", kind, "isPrint", "0"), "menus"));
		assertEquals(1, call("book/menu!listPage.action", "kindMenuId", kind, "currentpage", "1", "searchTypes",
				"ISPRINT|0").getAsJsonObject("page").get("recordCount").getAsInt());

		// Each batch call sets its own fields on the listed dishes; all of them are read back
		// together below.
		call("book/menu!updateIsChangePrice.action", "ids", tofu, "price", "16", "flag", "1");
		call("book/menu!updateDeduct.action", "ids", tofu, "deductKind", "1", "deduct", "2.5");
		call("book/menu!updateServiceFee.action", "ids", tofu, "serviceFee", "3", "serviceFeeMode", "1");
		call("book/menu!updateIsGive.action", "ids", tofu, "flag", "1");
		call("book/menu!changeIsRatio.action", "ids", tofu, "isRatio", "0");
		call("book/menu!updateTwoAccount.action", "ids", tofu, "buyAccount", "斤", "account", "份");
		JsonObject menu = call("book/menu!find.action", "id", tofu).getAsJsonObject("menu");
		assertEquals(16.0, menu.get("price").getAsDouble(), 0);
		assertEquals(1, menu.get("isChangePrice").getAsInt());
		assertEquals(2.5, menu.get("deduct").getAsDouble(), 0);
		assertEquals(3.0, menu.get("serviceFee").getAsDouble(), 0);
		assertEquals(1, menu.get("isGive").getAsInt());
		assertEquals(0, menu.get("isRatio").getAsInt());
		assertEquals(1, menu.get("isTwoAccount").getAsInt());
		assertEquals("斤", menu.get("buyAccount").getAsString());
		// Removing the two units sets isTwoAccount to 0 and makes the buy unit 斤 the dish's unit
		// in place of 份.
		call("book/menu!removeTwoAccount.action", "ids", tofu);
		menu = call("book/menu!find.action", "id", tofu).getAsJsonObject("menu");
		assertEquals(0, menu.get("isTwoAccount").getAsInt());
		assertEquals("斤", menu.get("account").getAsString());

		call("book/menu!changeKindMenu.action", "kindMenuId", other, "ids", tofu);
		assertEquals(other, call("book/menu!find.action", "id", tofu).getAsJsonObject("menu").get("kindMenuId")
				.getAsString());
		// A kind id of 0 is refused with message key MULTI_000059.
		assertEquals("MULTI_000059", call("book/menu!changeKindMenu.action", "kindMenuId", "0", "ids", rice)
				.get("message").getAsString());
	}

	@Test
	public void eMenuContentOfADish() throws Exception {
		String kind = kind("图文菜");
		String fish = dish(kind, "松鼠鱼", "1401", "88");
		// kind picks what the content is: 4 puts text in the dish's memo, 1 sets its main picture
		// path and 2 adds a detail picture listed in menuDetails.
		call("book/menu!updateEMenuContent.action", "id", fish, "kind", "4", "content", "酸甜可口");
		call("book/menu!updateEMenuContent.action", "id", fish, "kind", "1", "content", "upload_files/fish.jpg");
		call("book/menu!updateEMenuContent.action", "id", fish, "kind", "2", "content", "upload_files/fish2.jpg");
		JsonObject files = call("book/menu!viewFiles.action", "id", fish);
		assertEquals("酸甜可口", files.getAsJsonObject("menu").get("memo").getAsString());
		assertTrue(files.getAsJsonObject("menu").get("filePath").getAsString().contains("upload_files/fish.jpg"));
		JsonArray details = files.getAsJsonArray("menuDetails");
		assertEquals(1, details.size());
		assertTrue(details.get(0).getAsJsonObject().get("filePath").getAsString().contains("fish2.jpg"));

		String picture = details.get(0).getAsJsonObject().get("id").getAsString();
		// A detail picture is removed by its own id with kind 2, and the main picture by the dish
		// id with kind 1; afterwards no detail is left and the attachment is null.
		call("book/menu!removeEMenuFiles.action", "id", picture, "kind", "2");
		call("book/menu!removeEMenuFiles.action", "id", fish, "kind", "1");
		files = call("book/menu!viewFiles.action", "id", fish);
		assertEquals(0, files.getAsJsonArray("menuDetails").size());
		assertTrue(files.getAsJsonObject("menu").get("attachmentId").isJsonNull());
	}
}
