/*
 * Drives the back office's platform actions over HTTP against one WebServerRun that every test
 * shares. start() initialises a shop with an admin account and logs in once. Each test then posts
 * form fields through post(), which parses the reply as a JSON object. The server, its database
 * and its login session outlive each test, so the role test logs back in as admin after acting as
 * zhang, and the user-limit test compares nowCount with the value it read first. png, get and read
 * build and fetch image bytes for the upload tests, while ids and shortcut pick fields out of
 * listed JSON arrays.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The platform pages of the back office (/manager/platform) in the running web server, as the
 * shop's administrator: employees and their login users, roles and the tree of rights, the
 * desktop, the shortcut keys.
 */
public class PlatformWebTest {

	/**
	 * Created in start() and stopped in stop(); employees, roles and desktop tiles written by one
	 * test stay visible to the others.
	 */
	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		// Initialising the local system creates the shop and the admin account, so the login that
		// follows can only come after it, and every later post() runs in the session that login
		// opens.
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "平台店", "shopSpell", "PTD",
				"adminName", "admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		// If start() failed before run was assigned, this guard keeps stop() from adding a second
		// error.
		if (run != null) {
			run.stop();
		}
	}

	@Test
	public void rolesGiveTheirEmployeesTheRightsOfTheTree() throws Exception {
		// actionIds is posted once per right; the new role's id is then recovered from role!list
		// by matching its name.
		post("/manager/platform/role!save.action", "role.name", "收银员", "actionIds", "ACTION_EMPLOYEE", "actionIds",
				"1");
		String roleId = null;
		// If several roles carry the name, the last match wins; roleId stays null when none
		// matches.
		for (JsonElement role : post("/manager/platform/role!list.action", "type", "0").getAsJsonArray("roles")) {
			if ("收银员".equals(role.getAsJsonObject().get("name").getAsString())) {
				roleId = role.getAsJsonObject().get("id").getAsString();
			}
		}
		// Only 员工 appears among the granted names even though two actionIds were posted, while the
		// tree still lists rights the role lacks, such as ACTION_ROLE.
		JsonObject found = post("/manager/platform/role!findRoleAction.action", "roleId", roleId);
		assertEquals("员工", found.get("actionNames").getAsString());
		assertTrue(found.get("actionTree").toString().contains("ACTION_ROLE"));

		// The employee and its login user are saved in one call; the list filtered by roleId then
		// holds exactly this employee, whose userId is kept for the removal below.
		post("/manager/platform/employee!save.action", "employee.name", "张三", "user.username", "zhang",
				"user.pwd", "1234", "roleId", roleId);
		JsonArray ofRole = post("/manager/platform/employee!list.action", "roleId", roleId).getAsJsonArray("employees");
		assertEquals(1, ofRole.size());
		assertEquals("张三", ofRole.get(0).getAsJsonObject().get("name").getAsString());
		String userId = ofRole.get(0).getAsJsonObject().get("userId").getAsString();

		// a role that employees hold is not removed
		assertFalse(post("/manager/platform/role!remove.action", "roleId", roleId).get("success").getAsBoolean());
		// Logging out and in as zhang switches the shared session, so desktop and currentUserRole
		// report zhang's rights and role rather than admin's.
		run.post("/manager/admin/logout.action");
		run.post("/manager/admin/login.action", "username", "zhang", "password", "1234");
		JsonObject desktop = post("/manager/platform/desktop.action");
		assertEquals("[\"ACTION_EMPLOYEE\"]", ids(desktop.getAsJsonArray("userActions")));
		assertEquals("收银员", post("/manager/platform/role!currentUserRole.action").getAsJsonObject("role").get("name")
				.getAsString());

		// Switching back to admin lets the cleanup run and leaves later tests acting as admin;
		// removing the employee first empties the role so that it may then be removed.
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		post("/manager/platform/employee!remove.action", "userIds", userId);
		assertEquals(0, post("/manager/platform/employee!list.action", "roleId", roleId).getAsJsonArray("employees")
				.size());
		post("/manager/platform/role!remove.action", "roleId", roleId);
	}

	@Test
	public void employeesCountAgainstTheUserLimitAndLoginNamesAreUnique() throws Exception {
		// nowCount is read rather than assumed, because employees saved by other tests on the same
		// server also count against the limit of 10.
		JsonObject limit = post("/manager/platform/employee!queryUserLimit.action");
		assertEquals(10, limit.get("limitCount").getAsInt());
		int before = limit.get("nowCount").getAsInt();
		post("/manager/platform/employee!save.action", "employee.name", "李四", "user.username", "lisi", "user.pwd",
				"1", "roleId", "0");
		assertEquals(before + 1, post("/manager/platform/employee!queryUserLimit.action").get("nowCount").getAsInt());
		// LISI differs from the saved lisi only in case and is still refused, so login names are
		// compared without regard to case.
		JsonObject again = post("/manager/platform/employee!save.action", "employee.name", "李四", "user.username",
				"LISI", "user.pwd", "1", "roleId", "0");
		assertFalse(again.get("success").getAsBoolean());
		// The keyword li finds only lisi, with roleId 0 and without it; an accepted LISI would
		// have made either count 2.
		JsonArray supers = post("/manager/platform/employee!list.action", "roleId", "0", "keyword", "li")
				.getAsJsonArray("employees");
		assertEquals(1, supers.size());
		assertEquals(1, post("/manager/platform/employee!list.action", "keyword", "li").getAsJsonArray("employees").size());
	}

	@Test
	public void anEmployeesDiscountRightsAreOfferedAndKeptWithinTheirRange() throws Exception {
		// employee!add offers the extra rights 0002 to 0006 in that order, with 0003 defaulting to
		// 100.
		JsonArray offered = post("/manager/platform/employee!add.action").getAsJsonArray("extraActions");
		assertEquals("[\"0002\",\"0003\",\"0004\",\"0005\",\"0006\"]", ids(offered));
		assertEquals("100", SettingWebTest.find(offered, "id", "0003").get("defaultValue").getAsString());
		// a ratio is a percentage: an employee with a ratio above 100 is not saved
		assertEquals("MULTI_000269MULTI_000332", post("/manager/platform/employee!save.action", "employee.name", "赵六",
				"user.username", "zhao6", "user.pwd", "1", "roleId", "0", "extraActionIds", "0002|120").get("message")
				.getAsString());
		// extraActionIds takes one id|value pair per parameter; since the save with 120 was
		// refused, zhao6 is still free to be saved here with values in range.
		post("/manager/platform/employee!save.action", "employee.name", "赵六", "user.username", "zhao6", "user.pwd",
				"1", "roleId", "0", "extraActionIds", "0002|80", "extraActionIds", "0003|85");
		JsonObject zhao = post("/manager/platform/employee!list.action", "roleId", "0", "keyword", "zhao")
				.getAsJsonArray("employees").get(0).getAsJsonObject();
		// find needs both the employee id and its user id, and the defaultValue it returns is the
		// value saved for this employee, not the offered default.
		JsonArray held = post("/manager/platform/employee!find.action", "employeeId", zhao.get("id").getAsString(),
				"userId", zhao.get("userId").getAsString()).getAsJsonArray("extraActions");
		assertEquals("80", SettingWebTest.find(held, "id", "0002").get("defaultValue").getAsString());
		assertEquals("85", SettingWebTest.find(held, "id", "0003").get("defaultValue").getAsString());
	}

	@Test
	public void desktopTilesAreAddedSortedAndRemoved() throws Exception {
		// Both tiles go on page 1; the test takes index 0 of refreshUserDesktop to be the
		// ACTION_EMPLOYEE tile added first, which the order asserted after sorting bears out.
		post("/manager/platform/managerDesktop!add.action", "actionId", "ACTION_EMPLOYEE", "page", "1");
		post("/manager/platform/managerDesktop!add.action", "actionId", "ACTION_ROLE", "page", "1");
		JsonArray desktops = post("/manager/platform/desktop!refreshUserDesktop.action").getAsJsonArray("userDesktops");
		String first = desktops.get(0).getAsJsonObject().get("id").getAsString();
		String second = desktops.get(1).getAsJsonObject().get("id").getAsString();
		// sortDesktops takes the ids in their new order, so posting second before first swaps the
		// two tiles.
		post("/manager/platform/sortDesktops.action", "ids", second, "ids", first);
		assertEquals("[\"ACTION_ROLE\",\"ACTION_EMPLOYEE\"]", ids(post(
				"/manager/platform/desktop!queryDesktopPageActions.action", "page", "1").getAsJsonArray(
				"entityDesktopPageActions")));
		// pageActionNums holds one count per page; entry 0 is page 1, which holds both tiles.
		assertEquals(2, post("/manager/platform/managerDesktop!queryPageActionCount.action", "page", "1")
				.getAsJsonArray("pageActionNums").get(0).getAsInt());
		// A tile is removed by its actionId, not by its desktop id.
		post("/manager/platform/managerDesktop!remove.action", "actionId", "ACTION_ROLE");
		assertEquals("[\"ACTION_EMPLOYEE\"]", ids(post("/manager/platform/desktop!queryDesktopPageActions.action",
				"page", "1").getAsJsonArray("entityDesktopPageActions")));
	}

	@Test
	public void aShortcutTakesTheShopsKeyAndIsResetToTheProducts() throws Exception {
		// The update binds F3 to the settle shortcut in group CASH; shortcut() reads it back from
		// the list.
		post("/manager/platform/shortcutUdf!update.action", "shortcutUdf.shortcutId", "SHORTCUT_SETTLE",
				"shortcutUdf.groupId", "CASH", "shortcutUdf.keyName", "F3");
		JsonObject settle = shortcut("SHORTCUT_SETTLE");
		assertEquals("F3", settle.get("skeyName").getAsString());
		// F3 is now the settle key's in the same group
		assertFalse(post("/manager/platform/shortcutUdf!update.action", "shortcutUdf.shortcutId", "SHORTCUT_ORDER",
				"shortcutUdf.groupId", "CASH", "shortcutUdf.keyName", "F3").get("success").getAsBoolean());
		// defaultShortcutUdf resets the shortcuts to the product's keys, which gives settle F1
		// again.
		post("/manager/platform/shortcutUdf!defaultShortcutUdf.action");
		assertEquals("F1", shortcut("SHORTCUT_SETTLE").get("skeyName").getAsString());
	}

	@Test
	public void aServiceCallOfTheLoggedInUserIsWrittenToTheOperationLog() throws Exception {
		// Saving an employee as admin is the service call expected in the log, which is then
		// queried by today's date and the module code, page 1.
		post("/manager/platform/employee!save.action", "employee.name", "王五", "user.username", "wangwu", "user.pwd",
				"1", "roleId", "0");
		JsonObject list = post("/manager/platform/opLog!list.action", "opDate", LocalDate.now().toString(),
				"currentpage", "1", "moduleName", "MULTI_002400");
		assertEquals(1, list.getAsJsonObject("page").get("pageCount").getAsInt());
		JsonArray logs = list.getAsJsonArray("opLogs");
		boolean saved = false;
		// The loop ORs over every entry, so the test passes when any one entry has the save action
		// code and operator admin; the array is printed when none does.
		for (JsonElement log : logs) {
			saved |= "MULTI_002164".equals(log.getAsJsonObject().get("action").getAsString())
					&& "admin".equals(log.getAsJsonObject().get("operatorName").getAsString());
		}
		assertTrue(logs.toString(), saved);
	}

	@Test
	public void anUploadedPictureIsScaledWithItsThumbnailAndShown() throws Exception {
		// The upload is a multipart form: Filedata carries the picture, with a 100 by 100 box for
		// the picture and a 20 by 20 box for the thumbnail; the reply's filePath addresses the
		// stored picture.
		String filePath = JsonParser.parseString(run.upload("/manager/file/upload!upload.action", "Filedata",
				"dish.png", png(400, 200), "path", "menu", "width", "100", "height", "100", "smallWidth", "20",
				"smallHeight", "20")).getAsJsonObject().get("filePath").getAsString();
		// The 400 by 200 picture is scaled to fit the 100 by 100 box keeping its ratio: 400 / 4 =
		// 100 wide, 200 / 4 = 50 high; ShowPic with _s appended to the path serves the thumbnail.
		BufferedImage big = ImageIO.read(new ByteArrayInputStream(get("/manager/.ShowPic?path=" + filePath)));
		assertEquals(100, big.getWidth());
		assertEquals(50, big.getHeight());
		// the thumbnail fills its box
		assertEquals(20, ImageIO.read(new ByteArrayInputStream(get("/manager/.ShowPic?path=" + filePath + "_s")))
				.getHeight());
	}

	@Test
	public void anAttachmentsUrlShowsItsPictureAndThumbnail() throws Exception {
		// Only smallWidth 6 is given, so the 60 by 30 picture keeps its width of 60 while its
		// thumbnail is 6 wide.
		String filePath = JsonParser.parseString(run.upload("/manager/file/upload!upload.action", "Filedata",
				"front.png", png(60, 30), "path", "shop", "smallWidth", "6")).getAsJsonObject().get("filePath")
				.getAsString();
		// updateImg attaches the uploaded file to the shop, which yields the attachment id read
		// next.
		post("/manager/setting/shopInfo!updateImg.action", "filePath", filePath);
		String id = post("/manager/setting/shopInfo!img.action").getAsJsonArray("shopImgs").get(0).getAsJsonObject()
				.get("attachmentId").getAsString();
		// attachment and attachment!small each return a path relative to /manager/, one for the
		// picture and one for its thumbnail.
		String picture = post("/manager/platform/attachment.action", "id", id).get("path").getAsString();
		assertEquals(60, ImageIO.read(new ByteArrayInputStream(get("/manager/" + picture))).getWidth());
		String thumbnail = post("/manager/platform/attachment!small.action", "id", id).get("path").getAsString();
		assertEquals(6, ImageIO.read(new ByteArrayInputStream(get("/manager/" + thumbnail))).getWidth());
	}

	@Test
	public void aPngPostedToTheImageServletIsStoredForTheCustomPages() throws Exception {
		// ImageServlet takes the raw PNG as the request body rather than a multipart form;
		// setDoOutput turns the request into a POST, and reading the input stream sends it and
		// returns the stored path as plain text.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port()
				+ "/manager/ImageServlet?method=upload&path=emenu").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "image/png");
		connection.getOutputStream().write(png(30, 10));
		String path = new String(read(connection.getInputStream()), "UTF-8");
		// The path lies under emenu/menucustom/source/ and keeps the .png ending; fetching it back
		// through ShowPic shows the picture was stored whole.
		assertTrue(path, path.startsWith("emenu/menucustom/source/") && path.endsWith(".png"));
		assertEquals(30, ImageIO.read(new ByteArrayInputStream(get("/manager/.ShowPic?path=" + path))).getWidth());
	}

	@Test
	public void theProductsDefaultDataIsLoadedOnce() throws Exception {
		// isLoadDefault reads 0 until shopLoadDefault has run and 1 afterwards, and the load also
		// fills in product data such as the pay kinds.
		assertEquals("0", post("/manager/platform/desktop!checkLoad.action").get("isLoadDefault").getAsString());
		post("/manager/platform/shopLoadDefault.action", "cardNo", "C9");
		assertEquals("1", post("/manager/platform/desktop!checkLoad.action").get("isLoadDefault").getAsString());
		assertTrue(post("/manager/setting/kindPay!list.action").getAsJsonArray("kindPays").size() > 0);
		// the standard shopkeeper has the rights of the employees, the roles and the log, with their group
		String shopkeeper = null;
		// Roles of type 2 are scanned for 店长; the last match wins, and shopkeeper stays null if
		// none matches.
		for (JsonElement role : post("/manager/platform/role!list.action", "type", "2").getAsJsonArray("roles")) {
			if ("店长".equals(role.getAsJsonObject().get("name").getAsString())) {
				shopkeeper = role.getAsJsonObject().get("id").getAsString();
			}
		}
		String names = post("/manager/platform/role!findRoleAction.action", "roleId", shopkeeper).get("actionNames")
				.getAsString();
		assertTrue(names, names.contains("系统管理") && names.contains("员工") && names.contains("角色权限")
				&& names.contains("操作日志") && !names.contains("菜肴"));
		// A second load with the same card number is refused, so the default data is loaded at
		// most once.
		assertFalse(post("/manager/platform/shopLoadDefault.action", "cardNo", "C9").get("success").getAsBoolean());
	}

	@Test
	public void theShopsOwnCardSystemIsAChainMemberWithItsCards() throws Exception {
		String module = null;
		// Enabling the SELF_MEMBER module is what makes the shop's own card system appear as the
		// first member entry, named 本店会员.
		for (JsonElement row : post("/manager/setting/entityModule!list.action").getAsJsonArray("modules")) {
			if ("SELF_MEMBER".equals(row.getAsJsonObject().get("code").getAsString())) {
				module = row.getAsJsonObject().get("id").getAsString();
			}
		}
		post("/manager/setting/entityModule!update.action", "moduleIds", module);
		JsonObject own = post("/manager/platform/member!list.action").getAsJsonArray("members").get(0)
				.getAsJsonObject();
		assertEquals("本店会员", own.get("name").getAsString());
		// A card kind is saved and index 0 of the kind list is taken as its id, then card M001 of
		// that kind is saved.
		post("/manager/card/kindCard!save.action", "kindCard.name", "银卡", "kindCard.mode", "1");
		String kind = post("/manager/card/kindCard!list.action").getAsJsonArray("kindCards").get(0).getAsJsonObject()
				.get("id").getAsString();
		post("/manager/card/card!save.action", "card.code", "M001", "card.innerCode", "M001", "card.kindCardId", kind,
				"card.status", "0", "card.getStatus", "0", "card.pwd", "1");
		// listDetails finds the card by the member entry's id together with the inner card code.
		JsonArray details = post("/manager/platform/member!listDetails.action", "cardEntityId", own.get("id")
				.getAsString(), "innerCardCode", "M001").getAsJsonArray("cardDetails");
		assertEquals("M001", details.get(0).getAsJsonObject().getAsJsonObject("card").get("code").getAsString());
		// a card is looked up by its number or its member
		assertFalse(post("/manager/platform/member!listDetails.action", "cardEntityId", "0").get("success")
				.getAsBoolean());
	}

	/**
	 * Writes an all-black RGB image of the given size as PNG bytes; the tests only look at its
	 * dimensions.
	 */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	/**
	 * Fetches a path from the running server with a plain GET, outside the post() session, and
	 * returns the whole body.
	 */
	private static byte[] get(String path) throws Exception {
		return read(new URL("http://127.0.0.1:" + run.port() + path).openStream());
	}

	/**
	 * Copies the stream in chunks of up to 4096 bytes until read returns -1, then closes it.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/**
	 * Returns the listed shortcut whose id matches, or null when none does, in which case the
	 * caller's get() throws a NullPointerException.
	 */
	private static JsonObject shortcut(String id) throws Exception {
		for (JsonElement shortcut : post("/manager/platform/shortcutUdf!list.action").getAsJsonArray("shortcuts")) {
			if (id.equals(shortcut.getAsJsonObject().get("id").getAsString())) {
				return shortcut.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Collects each object's id into a new array and serialises it; for example, tiles ACTION_ROLE
	 * then ACTION_EMPLOYEE give ["ACTION_ROLE","ACTION_EMPLOYEE"], so order is part of every
	 * comparison.
	 */
	private static String ids(JsonArray list) {
		JsonArray ids = new JsonArray();
		for (JsonElement element : list) {
			ids.add(element.getAsJsonObject().get("id"));
		}
		return ids.toString();
	}

	/**
	 * Posts through the shared run, so the request carries the current login; a reply that is not
	 * a JSON object makes getAsJsonObject throw.
	 */
	private static JsonObject post(String path, String... namesAndValues) throws Exception {
		return JsonParser.parseString(run.post(path, namesAndValues)).getAsJsonObject();
	}
}
