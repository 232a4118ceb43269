package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop server (/eatery) in the running web server: a kitchen device logs in with the
 * administrator that the back office's first run made.
 */
public class EateryWebTest {

	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "Shop", "adminName", "admin",
				"adminPwd", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		if (run != null) {
			run.stop();
		}
	}

	@Test
	public void deviceLogsInWithTheShopsAdministrator() throws Exception {
		JsonObject login = ManagerWebTest.json(run.post("/eatery/devices/login.action", "username", "admin",
				"password", "secret"));
		assertTrue(login.get("success").getAsBoolean());
		assertEquals("ADMIN", login.getAsJsonObject("model").get("username").getAsString());

		JsonObject refused = ManagerWebTest.json(run.post("/eatery/devices/login.action", "username", "admin",
				"password", "wrong"));
		assertFalse(refused.get("success").getAsBoolean());
	}
}
