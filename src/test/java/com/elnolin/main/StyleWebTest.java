/*
 * Drives the back office's e-menu, style and receipt-print actions over HTTP against one server
 * that runs for the whole class, and checks each action through the JSON it returns. start
 * initialises a shop with an admin, logs in, and saves one dish kind and one dish; the tests share
 * their ids through kind and dish. Every request goes through call. Rows saved by one test stay
 * for the others, so lookups match on a field value with find rather than on a fixed position. The
 * e-menu login test changes the session and logs the admin back in in its finally block, because
 * the later calls need that login.
 */
package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static com.elnolin.main.SettingWebTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.utils.MD5;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office's e-menu and its styles (/manager/emenu, /manager/style) in the running web
 * server: e-book and cover pictures, custom pages of dish kinds and dishes, kind styles, meta
 * styles, and the e-menu user login.
 */
public class StyleWebTest {

	/**
	 * One server for every test in the class, built in start and stopped in stop.
	 */
	private static WebServerRun run;

	/**
	 * Id of the dish kind saved in start, for the tests that need a kind that already exists.
	 */
	private static String kind;

	/**
	 * Id of the dish saved in start under kind.
	 */
	private static String dish;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		// The admin exists only after the shop is initialised, so this call has to come before the
		// login below.
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "电子菜谱餐厅", "shopSpell", "DZCP",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		// The saved kind's id comes back under kindMenu.id, and the dish saved next needs it as
		// its kindMenuId.
		kind = call("book/kindMenu!save.action", "kindMenu.name", "招牌菜", "kindMenu.isInclude", "0")
				.getAsJsonObject("kindMenu").get("id").getAsString();
		dish = call("book/menu!save.action", "menu.kindMenuId", kind, "menu.name", "东坡肉", "menu.code", "1",
				"menu.price", "48", "menu.isInclude", "0").getAsJsonObject("menu").get("id").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Null when start failed before the server was built.
		if (run != null) {
			run.stop();
		}
	}

	/**
	 * Posts to /manager/ plus path with alternating names and values, then parses the reply as
	 * JSON through ManagerWebTest.json.
	 */
	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/" + path, namesAndValues));
	}

	@Test
	public void eBookAndCoverPictures() throws Exception {
		// Saves a kind 1 book with a cover picture and a back picture. The list then returns it at
		// index 0, and the empty list after the remove shows it was the only book.
		call("emenu/ebook!save.action", "ebookMenuVO.kind", "1", "imgPath", "upload_files/cover.jpg", "imgBgPath",
				"upload_files/back.jpg");
		JsonObject ebook = call("emenu/ebook!list.action").getAsJsonArray("eBookMenuVOs").get(0).getAsJsonObject();
		assertEquals("MULTI_000416", ebook.get("isSet").getAsString());
		assertTrue(ebook.get("coverPath").getAsString().contains("upload_files/cover.jpg"));
		call("emenu/ebook!remove.action", "ids", ebook.get("id").getAsString());
		assertEquals(0, call("emenu/ebook!list.action").getAsJsonArray("eBookMenuVOs").size());

		// Covers are stored per position: only BG is saved, so finding COVER gives a JSON null
		// coverPath.
		call("emenu/emenuCover!saveCover.action", "pos", "BG", "coverPath", "upload_files/bg.jpg");
		assertTrue(call("emenu/emenuCover!find.action", "pos", "BG").get("coverPath").getAsString()
				.contains("upload_files/bg.jpg"));
		assertTrue(call("emenu/emenuCover!find.action", "pos", "COVER").get("coverPath").isJsonNull());
	}

	@Test
	public void customPagesOfAKindAndItsDishes() throws Exception {
		// The same parameters are saved twice, once through the emenu action and once through the
		// style action, and both saves add pages to the same kind.
		String[] page = { "menuKindCustom.kind", "1", "menuKindCustom.type", "1", "menuKindCustom.kindId", kind,
				"menuKindCustom.usage", "1", "menuKindCustom.pageTemplateId", "T1" };
		String first = call("emenu/menuKindCustom!save.action", page).getAsJsonObject("menuKindCustom").get("id")
				.getAsString();
		JsonObject second = call("style/menuKindCustomStyle!save.action", page).getAsJsonObject("menuKindCustom");
		// The second page saved under the kind is numbered after the first, so its pageNo is 2.
		assertEquals(2, second.get("pageNo").getAsInt());
		// The ids are sent in the new order, second and then first, so the listed pages then have
		// first at index 1.
		call("emenu/menuKindCustom!sort.action", "ids", second.get("id").getAsString(), "ids", first);
		JsonArray pages = call("style/menuKindCustomStyle!list.action", "kindMenuId", kind).getAsJsonArray("menuKindCustoms");
		assertEquals(first, pages.get(1).getAsJsonObject().get("id").getAsString());

		// The uploaded name Page.JPG is stored in lower case, because the find below looks for
		// page.jpg.
		call("emenu/menuKindCustom!update.action", "menuKindCustom.id", first, "filePath", "upload_files/Page.JPG");
		assertTrue(call("emenu/menuKindCustom!find.action", "id", first).get("filePath").getAsString()
				.contains("upload_files/page.jpg"));

		// A dish picture on the first page. The two lists after it return its attachmentId and its
		// menuId as they were saved.
		call("emenu/menuCustom!save.action", "menuCustom.menuKindCustomId", first, "menuCustom.menuId", dish,
				"menuCustom.menuTemplateId", "M1", "menuCustom.attachmentId", "A1");
		assertEquals("A1", call("emenu/menuCustom!list.action", "menuKindCustomId", first).getAsJsonArray("menuCustoms")
				.get(0).getAsJsonObject().get("attachmentId").getAsString());
		// the picture's dish, so the page can be edited from the list
		assertEquals(dish, call("emenu/menuCustom!list.action", "menuKindCustomId", first).getAsJsonArray("menuCustoms")
				.get(0).getAsJsonObject().get("menuId").getAsString());
		assertEquals(1, call("style/menuCustomStyle!view.action", "menuKindCustomId", first)
				.getAsJsonArray("menuCustomVOs").size());
		// initPage for template T1 of the first page lists the dishes placed on that page, and
		// here dish is the only one.
		JsonObject template = call("style/menuTemplate!initPage.action", "kindMenuId", kind, "pageTemplateId", "T1",
				"menuKindCustomId", first);
		assertEquals(dish, template.getAsJsonArray("menuIds").get(0).getAsString());

		// Deleting a page also deletes its dish pictures and leaves the second page as the only
		// page of the kind.
		call("style/menuKindCustomStyle!delete.action", "id", first);
		assertEquals(0, call("emenu/menuCustom!list.action", "menuKindCustomId", first).getAsJsonArray("menuCustoms")
				.size());
		assertEquals(1, call("style/menuKindCustomStyle!list.action", "kindMenuId", kind).getAsJsonArray("menuKindCustoms")
				.size());
	}

	@Test
	public void kindStylesOfTheHandheldMenu() throws Exception {
		call("emenu/kindMenuStyle!save.action", "kindMenuStyleVO.kindId", kind, "kindMenuStyleVO.kind", "1",
				"kindMenuStyleVO.type", "0", "kindMenuStyleVO.usage", "2", "kindMenuStyleVO.styleId", "1");
		// The list returns both the real kinds, by their ids, and fixed entries such as s2, whose
		// name is a message key.
		call("emenu/kindMenuStyle!save.action", "kindMenuStyleVO.kindId", "special", "kindMenuStyleVO.kind", "1",
				"kindMenuStyleVO.type", "3", "kindMenuStyleVO.usage", "2", "kindMenuStyleVO.styleId", "1");
		JsonArray kinds = call("emenu/kindMenuStyle!listCustomKind.action").getAsJsonArray("customKindMenus");
		assertEquals("MULTI_000342", find(kinds, "id", "s2").get("name").getAsString());
		assertEquals("招牌菜", find(kinds, "id", kind).get("name").getAsString());

		// Each kind keeps an entry for usage 2 even when it has no stored style; pdaId is the id
		// of the stored style row and is JSON null once that row is removed.
		JsonObject style = find(call("emenu/kindMenuStyle!listKindMenuStyleVosInMenu.action", "usage", "2")
				.getAsJsonArray("kindMenuStyleVos"), "kindId", kind);
		assertEquals("MULTI_000122", style.get("styleName").getAsString());
		call("emenu/kindMenuStyle!remove.action", "kindStyleId", style.get("pdaId").getAsString());
		assertTrue(find(call("emenu/kindMenuStyle!listKindMenuStyleVosInMenu.action", "usage", "2")
				.getAsJsonArray("kindMenuStyleVos"), "kindId", kind).get("pdaId").isJsonNull());
	}

	@Test
	public void aKindStyleChangedOnItsStoredRowIsKept() throws Exception {
		// A kind of its own, so that no other test's style rows share its kindId.
		String cold = call("book/kindMenu!save.action", "kindMenu.name", "凉菜", "kindMenu.isInclude", "0")
				.getAsJsonObject("kindMenu").get("id").getAsString();
		call("emenu/kindMenuStyle!save.action", "kindMenuStyleVO.kindId", cold, "kindMenuStyleVO.kind", "1",
				"kindMenuStyleVO.type", "0", "kindMenuStyleVO.usage", "2", "kindMenuStyleVO.styleId", "1");
		String row = find(call("emenu/kindMenuStyle!listKindMenuStyleVosInMenu.action", "usage", "2")
				.getAsJsonArray("kindMenuStyleVos"), "kindId", cold).get("pdaId").getAsString();
		// Sending the id of the stored row makes this save update that row, and the style changes
		// from 1 to 2. The check below therefore expects a different styleName key.
		call("emenu/kindMenuStyle!save.action", "kindMenuStyleVO.id", row, "kindMenuStyleVO.kindId", cold,
				"kindMenuStyleVO.kind", "1", "kindMenuStyleVO.type", "0", "kindMenuStyleVO.usage", "2",
				"kindMenuStyleVO.styleId", "2");
		assertEquals("MULTI_000495", find(call("emenu/kindMenuStyle!listKindMenuStyleVosInMenu.action", "usage", "2")
				.getAsJsonArray("kindMenuStyleVos"), "kindId", cold).get("styleName").getAsString());
	}

	@Test
	public void anEditedDishPictureKeepsTheSubmittedValues() throws Exception {
		// The picture is saved straight under page key K9 with template M1, then updated with the
		// same page and dish and template M2. The list must show M2.
		String id = call("emenu/menuCustom!save.action", "menuCustom.menuKindCustomId", "K9", "menuCustom.menuId", dish,
				"menuCustom.menuTemplateId", "M1").getAsJsonObject("menuCustom").get("id").getAsString();
		call("emenu/menuCustom!update.action", "menuCustom.id", id, "menuCustom.menuKindCustomId", "K9",
				"menuCustom.menuId", dish, "menuCustom.menuTemplateId", "M2");
		assertEquals("M2", find(call("emenu/menuCustom!list.action", "menuKindCustomId", "K9")
				.getAsJsonArray("menuCustoms"), "id", id).get("menuTemplateId").getAsString());
	}

	@Test
	public void customStyleOfADish() throws Exception {
		// The save through the style action returns a menuStyleTemplateVO, and the file name is
		// stored in lower case as dish.jpg.
		JsonObject saved = call("style/menuCustomStyle!save.action", "menuCustom.menuId", dish,
				"menuCustom.menuKindCustomId", "K1", "menuCustom.menuTemplateId", "M1", "filePath", "upload_files/Dish.JPG")
				.getAsJsonObject("menuStyleTemplateVO");
		assertTrue(saved.get("sourceFilePath").getAsString().contains("upload_files/dish.jpg"));
		String id = saved.get("menuCustomId").getAsString();
		// Saving the same menuCustom id again without a filePath changes the template to M2 and
		// leaves no source attachment.
		JsonObject cleared = call("style/menuCustomStyle!save.action", "menuCustom.id", id, "menuCustom.menuId", dish,
				"menuCustom.menuKindCustomId", "K1", "menuCustom.menuTemplateId", "M2").getAsJsonObject("menuStyleTemplateVO");
		assertEquals("M2", cleared.get("menuTemplateId").getAsString());
		assertTrue(cleared.get("sourceAttachmentId").isJsonNull());
	}

	@Test
	public void kindPageTemplatesOfTheDefaultResolution() throws Exception {
		// At the default resolution there are three kind page templates. The first root of the
		// tree is 菜谱页面, with two children.
		JsonObject kinds = call("style/kindPageTemplate!list.action");
		assertEquals(3, kinds.getAsJsonArray("kindPageTemplates").size());
		JsonObject root = kinds.getAsJsonArray("treeNods").get(0).getAsJsonObject();
		assertEquals("菜谱页面", root.get("name").getAsString());
		assertEquals(2, root.getAsJsonArray("children").size());
	}

	@Test
	public void metaStyles() throws Exception {
		// The style is saved at size 12. The update sends only the size and a colour, yet the list
		// still shows fieldName price, so fields left out of an update are kept.
		String id = call("style/metaCustomStyle!save.action", "metaCustomStyle.fieldName", "price",
				"metaCustomStyle.fontSize", "12").getAsJsonObject("metaCustomStyle").get("id").getAsString();
		call("style/metaCustomStyle!update.action", "metaCustomStyle.id", id, "metaCustomStyle.fontSize", "16",
				"metaCustomStyle.fontColor", "#ff0000");
		JsonObject style = find(call("style/metaCustomStyle!list.action").getAsJsonArray("metaCustomStyles"), "id", id);
		assertEquals(16, style.get("fontSize").getAsInt());
		assertEquals("price", style.get("fieldName").getAsString());
		// Lists the font names, with the default font first.
		JsonArray fonts = call("style/metaCustomStyle!listCustom.action").getAsJsonArray("fontNames");
		assertEquals("默认字体", fonts.get(0).getAsJsonObject().get("name").getAsString());
		find(fonts, "val", "黑体");
		call("style/metaCustomStyle!remove.action", "ids", id);
		// After the remove, find returns a JSON null metaCustomStyle.
		assertTrue(call("style/metaCustomStyle!find.action", "id", id).get("metaCustomStyle").isJsonNull());
	}

	/**
	 * The e-menu's users come from the cloud: the test writes one as the cloud would.
	 */
	@Test
	public void eMenuUserLogsInChangesPasswordAndIsRefusedOnceTheShopExpired() throws Exception {
		// Before any e-menu user exists, an unknown name gets a message key back.
		assertEquals("MULTI_000116", call("emenu/emenuLogin!login.action", "username", "nobody", "password", "x")
				.get("message").getAsString());
		// The user row goes straight into the database, tied to the shop's ENTITYID, with the MD5
		// of PASS stored as the password.
		run.executeOnDatabase("insert into EBOOKUSER (ID, ISVALID, LASTVER, ENTITYID, USERNAME, PWD) select 'u1', 1, 0, "
				+ "ENTITYID, 'menu', '" + MD5.encode("PASS") + "' from SHOP");
		// A bind row with code B1 for the shop; the check after cancelBind expects this code to be
		// cleared.
		run.executeOnDatabase("insert into SHOPBIND (ID, ISVALID, LASTVER, BINDCODE) select ID, 1, 0, 'B1' from SHOP");
		try {
			// A wrong password for a known user gets a different key from the unknown user.
			assertEquals("MULTI_000247", call("emenu/emenuLogin!login.action", "username", "menu", "password", "x")
					.get("message").getAsString());
			// The lower-case pass is accepted against the hash stored for PASS.
			JsonObject login = call("emenu/emenuLogin!login.action", "username", "menu", "password", "pass");
			assertEquals("u1", login.getAsJsonObject("ebookUser").get("id").getAsString());
			String entity = login.getAsJsonObject("entity").get("id").getAsString();
			call("emenu/emenuLogin!update.action", "ebookUser.id", "u1", "ebookUser.name", "张经理", "entity.id", entity,
					"entity.name", "电子菜谱餐厅");
			// An update for id other is refused with a message key, while the update for u1 above
			// goes through.
			assertEquals("MULTI_000430", call("emenu/emenuLogin!update.action", "ebookUser.id", "other", "entity.id",
					entity).get("message").getAsString());
			// Changes the password from pass to new, after which a second change that still gives
			// pass as the old password is refused.
			call("emenu/emenuLogin!changPwd.action", "oldpassword", "pass", "password", "new");
			assertEquals("MULTI_000212", call("emenu/emenuLogin!changPwd.action", "oldpassword", "pass", "password", "x")
					.get("message").getAsString());
			JsonObject again = call("emenu/emenuLogin!login.action", "username", "menu", "password", "new");
			assertEquals("张经理", again.getAsJsonObject("ebookUser").get("name").getAsString());
			call("emenu/emenuLogin!cancelBind.action");
			// The block raises an exception when any shop bind still has a code, so the database
			// call fails unless cancelBind cleared B1.
			run.executeOnDatabase("do $$ begin if exists (select 1 from SHOPBIND where BINDCODE is not null) then "
					+ "raise exception 'still bound'; end if; end $$");

			// With EXPIRE a day in the past, the same login that worked before now fails with
			// another key.
			run.executeOnDatabase("update SHOP set EXPIRE = now() - interval '1 day'");
			assertEquals("MULTI_000077", call("emenu/emenuLogin!login.action", "username", "menu", "password", "new")
					.get("message").getAsString());
		} finally {
			// Undoes the expiry, logs the e-menu user out and logs the admin back in for the tests
			// that run after this one.
			run.executeOnDatabase("update SHOP set EXPIRE = null");
			call("emenu/emenuLogin!logout.action");
			run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		}
	}

	/** A receipt page of 32 columns with one row: its id and the row's. */
	private static String[] receiptRow(String name) throws Exception {
		// A page on template KPT_HANDLE, 32 columns wide. The row saved next returns its id at the
		// top level of the reply, not nested.
		String pageId = call("print/selfPrintPage!save.action", "printPage.kindPrintTemplateId", "KPT_HANDLE",
				"printPage.name", name, "printPage.lineWidth", "32", "printPage.templateType", "ORDER_DITAIL")
				.getAsJsonObject("printPage").get("id").getAsString();
		String rowId = call("print/pageRow!save.action", "pageRow.printPageId", pageId, "pageRow.name", "明细",
				"pageRow.rowType", "1").get("id").getAsString();
		return new String[] { pageId, rowId };
	}

	@Test
	public void anAutoWidthElementTakesWhatTheOthersLeaveOfTheLine() throws Exception {
		String[] row = receiptRow("宽度单");
		call("print/rowElement!save.action", "element.pageRowId", row[1], "element.printPageId", row[0],
				"element.name", "菜名", "element.code", "MENU_NAME", "element.width", "16");
		call("print/rowElement!save.action", "element.pageRowId", row[1], "element.printPageId", row[0],
				"element.name", "金额", "element.code", "FEE", "element.width", "0");
		// The row's name is built from its elements: 菜名 takes 4 columns plus 12 spaces to fill 16,
		// and 金额 takes 4 plus 12 to fill the other 16, which makes 32.
		JsonObject saved = find(call("print/pageRow!listRows.action", "printPageId", row[0]).getAsJsonArray("rows"),
				"id", row[1]);
		// 16 columns for the name, the 16 left over for the auto width element (a Chinese character is 2)
		assertEquals("菜名            金额            ", saved.get("name").getAsString());
	}

	@Test
	public void aRemovedRowTakesItsElementsWithIt() throws Exception {
		String[] row = receiptRow("删除单");
		call("print/rowElement!save.action", "element.pageRowId", row[1], "element.printPageId", row[0],
				"element.name", "菜名", "element.code", "MENU_NAME", "element.width", "16");
		assertEquals(1, call("print/rowElement!list.action", "pageRowId", row[1]).getAsJsonArray("elements").size());
		// Removing the row also removes its element, so the list by the row's id is then empty.
		call("print/pageRow!remove.action", "id", row[1]);
		assertEquals(0, call("print/rowElement!list.action", "pageRowId", row[1]).getAsJsonArray("elements").size());
	}
}
