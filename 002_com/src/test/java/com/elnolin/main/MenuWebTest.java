package com.elnolin.main;

import static com.elnolin.main.ManagerWebTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

	static JsonObject call(String path, String... namesAndValues) throws Exception {
		return json(run.post("/manager/" + path, namesAndValues));
	}

	static String id(JsonObject reply, String property) {
		return reply.getAsJsonObject(property).get("id").getAsString();
	}

	static String kind(String name) throws Exception {
		return id(call("book/kindMenu!save.action", "kindMenu.name", name, "kindMenu.isInclude", "0"), "kindMenu");
	}

	static String dish(String kindId, String name, String code, String price) throws Exception {
		return id(call("book/menu!save.action", "menu.kindMenuId", kindId, "menu.name", name, "menu.code", code,
				"menu.price", price, "menu.account", "份", "menu.isInclude", "0"), "menu");
	}

	static JsonObject find(JsonArray array, String property, String value) {
		for (JsonElement element : array) {
			if (value.equals(element.getAsJsonObject().get(property).getAsString())) {
				return element.getAsJsonObject();
			}
		}
		throw new AssertionError(value + " not in " + array);
	}

	@Test
	public void dishKindsAndDishes() throws Exception {
		String hot = kind("热菜");
		String cold = kind("凉菜");
		String chicken = dish(hot, "宫保鸡丁", "101", "28");
		String pork = dish(hot, "鱼香肉丝", "102", "26");
		dish(cold, "拍黄瓜", "201", "12");

		JsonArray tree = call("book/kindMenu!list.action").getAsJsonArray("treeNods");
		find(tree.get(0).getAsJsonObject().getAsJsonArray("children"), "id", hot);
		call("book/kindMenu!sort.action", "ids", cold, "ids", hot);
		JsonArray kinds = call("book/kindMenu!list.action").getAsJsonArray("kindMenus");
		assertEquals(cold, kinds.get(0).getAsJsonObject().get("id").getAsString());

		JsonArray all = call("book/menu!list.action").getAsJsonArray("menus");
		assertEquals("热菜", find(all, "name", "宫保鸡丁").get("kindMenuName").getAsString());
		assertEquals("宫保鸡丁", call("book/menu!list.action", "keyword", "gbjd").getAsJsonArray("menus").get(0)
				.getAsJsonObject().get("name").getAsString());
		assertEquals(1, call("book/menu!list.action", "kindMenuId", cold).getAsJsonArray("menus").size());
		JsonObject page = call("book/menu!listPage.action", "kindMenuId", hot, "currentpage", "2", "pageSize", "1")
				.getAsJsonObject("page");
		assertEquals(2, page.get("recordCount").getAsInt());
		assertEquals("鱼香肉丝", page.getAsJsonArray("records").get(0).getAsJsonObject().get("name").getAsString());

		JsonObject updated = call("book/menu!update.action", "menu.id", chicken, "menu.kindMenuId", hot,
				"menu.name", "宫保鸡丁", "menu.code", "101", "menu.price", "30", "menu.account", "盘");
		assertEquals(30.0, updated.getAsJsonObject("menu").get("price").getAsDouble(), 0);
		call("book/menu!updateMemberPrice.action", "menu.id", chicken, "menu.memberPrice", "26");
		assertEquals(26.0, call("book/menu!find.action", "id", chicken).getAsJsonObject("menu").get("memberPrice")
				.getAsDouble(), 0);

		call("book/menu!remove.action", "ids", chicken, "ids", pork);
		assertEquals(0, call("book/kindMenu!countMenus.action", "id", hot).getAsJsonArray("menus").size());
		call("book/kindMenu!remove.action", "id", hot);
		assertTrue(call("book/kindMenu!find.action", "id", hot).get("kindMenu").isJsonNull());
	}

	@Test
	public void kindWithDishesKeepsThemAndTakesNoSubKind() throws Exception {
		String soup = kind("汤");
		dish(soup, "例汤", "301", "8");
		JsonObject refused = call("book/kindMenu!remove.action", "id", soup);
		assertFalse(refused.get("success").getAsBoolean());
		assertEquals("MULTI_000144", refused.get("message").getAsString());
		JsonObject child = call("book/kindMenu!save.action", "kindMenu.name", "浓汤", "kindMenu.parentId", soup);
		assertEquals("MULTI_000340", child.get("message").getAsString());
		JsonObject sameCode = call("book/menu!save.action", "menu.kindMenuId", soup, "menu.name", "老火汤",
				"menu.code", "301", "menu.price", "18");
		assertEquals("MULTI_000101", sameCode.get("message").getAsString());
	}
}
