package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office (/manager) in the running web server, on an empty database: the first-run calls
 * make the shop and its administrator, who then logs in.
 */
public class ManagerWebTest {

	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	@Test
	public void firstRunMakesTheShopWhoseAdministratorLogsIn() throws Exception {
		assertEquals(0, json(run.post("/manager/shop/shopInit!checkInit.action")).get("isInit").getAsInt());

		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "测试餐厅", "shopSpell", "CSCT",
				"adminName", "admin", "adminPwd", "secret");
		assertEquals(1, json(run.post("/manager/shop/shopInit!checkInit.action")).get("isInit").getAsInt());

		JsonObject login = json(run.post("/manager/admin/login.action", "username", "admin", "password", "secret"));
		JsonObject user = login.getAsJsonObject("user");
		assertEquals("ADMIN", user.get("username").getAsString());
		assertEquals(1, user.get("isSupper").getAsInt());
		assertEquals("测试餐厅", login.getAsJsonObject("shop").get("name").getAsString());
		assertEquals(user.get("employeeId").getAsString(), login.getAsJsonObject("employee").get("id").getAsString());

		JsonObject refused = json(run.post("/manager/admin/login.action", "username", "admin", "password", "wrong"));
		assertFalse(refused.get("success").getAsBoolean());
		assertEquals(402, refused.get("code").getAsInt());
	}

	static JsonObject json(String body) {
		return JsonParser.parseString(body).getAsJsonObject();
	}
}
