/*
 * Starts the web server with server.mode set to server, seeds a shop through the first-run action,
 * logs in with the shop's code, then saves and updates a dish kind and a dish. It then reads the
 * WAITTAOBAONOTIFY rows straight from the database over JDBC. The property is set before
 * WebServerRun is built, and restored in stop() after the server has stopped, so later test
 * classes see the previous value.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;

import com.elnolin.eatery.server.impl.EaterySettings;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The back office in the cloud ({@code server.mode=server}): saving a dish kind or a dish leaves one
 * pending notice per kind or dish in WAITTAOBAONOTIFY, with the latest operation.
 */
public class CloudModeWebTest {

	/**
	 * Captured before start() overwrites the property; singletonMap accepts a null value, so an
	 * unset property is recorded as null and handed to restore as such.
	 */
	private static final Map<String, String> savedProperties = Collections.singletonMap("server.mode",
			System.getProperty("server.mode"));

	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("server.mode", "server");
		run = new WebServerRun();
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			WebServerRun.restore(savedProperties);
		}
	}

	@Test
	public void aSecondSaveReplacesThePendingNotice() throws Exception {
		// the cloud's shop: its code comes from the cloud's registration, and its users log in with it
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "Shop", "adminName", "admin",
				"adminPwd", "secret");
		// The code is written by SQL after the first run, and the login below sends it in lower
		// case as c1.
		run.executeOnDatabase("update SHOP set CODE = 'C1'");
		run.post("/manager/admin/login.action", "shopcode", "c1", "username", "admin", "password", "secret");
		String kind = id(run.post("/manager/book/kindMenu!save.action", "kindMenu.name", "Hot", "kindMenu.code", "K1"),
				"kindMenu");
		String menu = id(run.post("/manager/book/menu!save.action", "menu.name", "Fish", "menu.code", "M1",
				"menu.kindMenuId", kind, "menu.price", "20"), "menu");
		run.post("/manager/book/kindMenu!update.action", "kindMenu.id", kind, "kindMenu.name", "Hot dishes",
				"kindMenu.code", "K1");
		run.post("/manager/book/menu!update.action", "menu.id", menu, "menu.name", "Fish", "menu.code", "M1",
				"menu.kindMenuId", kind, "menu.price", "22");
		try (Connection connection = DriverManager.getConnection(System.getProperty("jdbc.url"),
				EaterySettings.get("jdbc.username", null), EaterySettings.get("jdbc.password", ""))) {
			// Each pending row yields SOURCEID, a space and OPERATETYPE, joined by commas in
			// TABLENAME order, and only rows whose ENTITYID matches a SHOP row count. Exactly two
			// parts are expected, so the save and the later update of each object must leave one
			// row per object, not two.
			ResultSet notices = connection.createStatement().executeQuery("select string_agg(SOURCEID || ' ' || "
					+ "OPERATETYPE, ',' order by TABLENAME) from WAITTAOBAONOTIFY n join SHOP s on s.ENTITYID = n.ENTITYID");
			notices.next();
			assertEquals(kind + " m_cate," + menu + " m_dish", notices.getString(1));
		}
	}

	/**
	 * Reads model.id from the action's JSON answer; it throws if the answer has no object under
	 * that model name.
	 */
	private static String id(String actionBody, String model) {
		return JsonParser.parseString(actionBody).getAsJsonObject().getAsJsonObject(model).get("id").getAsString();
	}
}
