package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The back office (/manager) in the running web server, on an empty database: the first-run calls
 * make the shop and its administrator, who then logs in; the later requests act for the logged-in
 * user until the logout.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ManagerWebTest {

	/**
	 * Shared by all tests, so each test sees the data the earlier ones left behind.
	 */
	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
	}

	@AfterClass
	public static void stop() throws Exception {
		// If start failed before the server was made, run is still null, and the teardown then
		// does nothing.
		if (run != null) {
			run.stop();
		}
	}

	@Test
	public void firstRunMakesTheShopWhoseAdministratorLogsIn() throws Exception {
		// isInit is 0 before initLocalSystem and 1 after it, which shows the shop was made.
		assertEquals(0, json(run.post("/manager/shop/shopInit!checkInit.action")).get("isInit").getAsInt());

		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "测试餐厅", "shopSpell", "CSCT",
				"adminName", "admin", "adminPwd", "secret");
		assertEquals(1, json(run.post("/manager/shop/shopInit!checkInit.action")).get("isInit").getAsInt());

		JsonObject login = json(run.post("/manager/admin/login.action", "username", "admin", "password", "secret"));
		JsonObject user = login.getAsJsonObject("user");
		assertEquals("ADMIN", user.get("username").getAsString());
		assertEquals(1, user.get("isSupper").getAsInt());
		assertEquals("测试餐厅", login.getAsJsonObject("shop").get("name").getAsString());
		// The login reply links the user to its employee record through employeeId.
		assertEquals(user.get("employeeId").getAsString(), login.getAsJsonObject("employee").get("id").getAsString());

		JsonObject refused = json(run.post("/manager/admin/login.action", "username", "admin", "password", "wrong"));
		assertFalse(refused.get("success").getAsBoolean());
		// A wrong password gives success false with code 402 in the JSON reply rather than an
		// error page.
		assertEquals(402, refused.get("code").getAsInt());
	}

	@Test
	public void secondRequestChangesThePasswordOfTheLoggedInUserUntilTheLogout() throws Exception {
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		// The old password must match: with wrong the change is refused and secret still holds for
		// the change below.
		assertFalse(json(run.post("/manager/admin/editPassword.action", "oldPassword", "wrong", "newPassword", "new"))
				.get("success").getAsBoolean());
		run.post("/manager/admin/editPassword.action", "oldPassword", "secret", "newPassword", "new");
		// After logout the password change is refused, and only the new password logs in again.
		run.post("/manager/admin/logout.action");
		assertFalse(json(run.post("/manager/admin/editPassword.action", "oldPassword", "new", "newPassword", "x"))
				.get("success").getAsBoolean());
		assertFalse(json(run.post("/manager/admin/login.action", "username", "admin", "password", "secret"))
				.get("success").getAsBoolean());
		assertEquals("ADMIN", json(run.post("/manager/admin/login!relogin.action", "username", "admin", "password", "new"))
				.getAsJsonObject("user").get("username").getAsString());
		// a card logs in only on the cloud server
		assertFalse(json(run.post("/manager/admin/login!cardLogin.action", "cardNo", "1")).get("success")
				.getAsBoolean());
	}

	@Test
	public void sessionResumesFromTheSingleSignOnIdOfALogin() throws Exception {
		// The jssessionId of a login resumes the session with code 200; an unknown id gives 401,
		// and so does the same id after logout.
		String id = json(run.post("/manager/admin/login.action", "username", "admin", "password", "new"))
				.get("jssessionId").getAsString();
		JsonObject resumed = json(run.post("/manager/admin/session.action", "sessionId", id));
		assertEquals("200", resumed.get("code").getAsString());
		assertEquals("ADMIN", resumed.getAsJsonObject("user").get("username").getAsString());
		assertEquals("401", json(run.post("/manager/admin/session.action", "sessionId", "unknown")).get("code")
				.getAsString());
		run.post("/manager/admin/logout.action");
		assertEquals("401", json(run.post("/manager/admin/session.action", "sessionId", id)).get("code").getAsString());
	}

	@Test
	public void sessionResumesAlsoWhileNoValidShopIsLeft() throws Exception {
		String id = json(run.post("/manager/admin/login.action", "username", "admin", "password", "new"))
				.get("jssessionId").getAsString();
		// Every shop is marked invalid to show that resuming a session needs no valid shop; the
		// finally block restores the shops so the test that follows still finds them, even when
		// the assertion fails.
		run.executeOnDatabase("update SHOP set ISVALID = 0");
		try {
			assertEquals("200", json(run.post("/manager/admin/session.action", "sessionId", id)).get("code")
					.getAsString());
		} finally {
			run.executeOnDatabase("update SHOP set ISVALID = 1");
		}
	}

	@Test
	public void membersCardsAddToTheDataTheShopStores() throws Exception {
		// Adding a member card kind must grow memberData and leave rawData unchanged, and
		// capacityStatus must stay above setData plus memberData.
		JsonObject before = json(run.post("/manager/admin/cloudStatus.action"));
		run.post("/manager/card/kindCard!save.action", "kindCard.name", "银卡", "kindCard.mode", "1");
		JsonObject after = json(run.post("/manager/admin/cloudStatus.action"));
		assertTrue(after.toString(), kilobytes(after, "memberData") > kilobytes(before, "memberData"));
		assertEquals(kilobytes(before, "rawData"), kilobytes(after, "rawData"));
		assertTrue(kilobytes(after, "capacityStatus") > kilobytes(after, "setData") + kilobytes(after, "memberData"));
	}

	/**
	 * Parses a size such as 12K into 12; a value without the trailing K fails with the value as
	 * its message, and a non-numeric rest throws NumberFormatException.
	 */
	private static int kilobytes(JsonObject status, String name) {
		String size = status.get(name).getAsString();
		assertTrue(size, size.endsWith("K"));
		return Integer.parseInt(size.substring(0, size.length() - 1));
	}

	@Test
	public void pagesAreServedInTheLanguageOfTheLocaleCookie() throws Exception {
		// The same page must come back with its text in the language the cookie names.
		assertTrue(page("zh_CN").contains("您的会话已结束"));
		assertTrue(page("en_US").contains("Your session has ended"));
	}

	private static String page(String locale) throws Exception {
		// The page is opened directly rather than through run.post so that the request_locale
		// cookie can be set; the body is read as UTF-8, which the Chinese text needs.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port()
				+ "/manager/report/reset.html").openConnection();
		connection.setRequestProperty("Cookie", "request_locale=" + locale);
		return IOUtils.toString(connection.getInputStream(), "UTF-8");
	}

	/**
	 * Throws when the body is not a JSON object; MenuWebTest imports it too.
	 */
	static JsonObject json(String body) {
		return JsonParser.parseString(body).getAsJsonObject();
	}
}
