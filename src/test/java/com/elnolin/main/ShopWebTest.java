/*
 * Drives the running back office over HTTP through a WebServerRun whose cloud, zm and message
 * addresses point at servers that StandIns starts, and checks the JSON replies, the calls StandIns
 * records, the database and the files written. start() starts StandIns and zips a notice into
 * their file directory. It then saves and overrides the five system properties in ADDRESSES before
 * the WebServerRun is made, seeds a shop and saves a kitchen printer. stop() stops the server,
 * puts each property back and stops StandIns. Tests run in name order, so thePayment… and
 * theProductCenters… run while the shop is still local, and the tests from theShopsCloudAccount…
 * on run after it has joined account S100.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.eatery.Platform;
import com.elnolin.mac.impl.MacImpl;
import com.elnolin.stubs.CloudServicesStandIn;
import com.elnolin.stubs.StandIns;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The shop's set-up in the back office (/manager/shop, /manager/productcenter, /manager/admin) in
 * the running web server, with the cloud's stand-ins: the licence, the shop's cloud account and the
 * calls its password guards, the forgotten-password mail, the background tasks. The shop joins its
 * cloud account in theShopsCloudAccount…, which the tests named after it rely on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopWebTest {

	/**
	 * These are the properties start() overrides. Their earlier values go into savedAddresses
	 * first so stop() can undo each one; a name left off this list would stay pointed at the
	 * stopped StandIns for whatever runs next in the same JVM.
	 */
	private static final String[] ADDRESSES = { "cluster.url", "zm.url", "message.url", "task.delay",
			"task.period" };

	/**
	 * Working directory given to StandIns, named with the start time so separate runs don't share
	 * it. Its files subdirectory holds the notice zip, and the uploaded picture and its thumbnail
	 * are looked for there.
	 */
	private static File dir;

	/**
	 * Holds the value before start(), or null where the property was unset, so stop() can tell a
	 * property to clear from one to reset.
	 */
	private static final Map<String, String> savedAddresses = new HashMap<String, String>();

	private static StandIns standIns;

	/**
	 * One server for all tests, so a login, a password change or the cloud binding left by one
	 * test is what the next test finds.
	 */
	private static WebServerRun run;

	/** the seat, the kind and the dish of the shop */
	private static String[] seeded;

	@BeforeClass
	public static void start() throws Exception {
		dir = new File("target/stubs-" + System.currentTimeMillis());
		// A loopback address whose third octet is random from 0 to 249. StandIns starts its
		// printer on it, and the kitchen printer saved at the end of start() is given the same
		// host.
		String printerHost = "127.17." + new Random().nextInt(250) + ".1";
		standIns = StandIns.start(0, 0, 0, printerHost, dir);
		// the cloud's notice, which the background task fetches
		new File(dir, "files").mkdirs();
		// One entry, notice.txt, holding UTF-8 text; theBackgroundTaskUnpacksTheCloudsNotice
		// expects exactly this text once the task has unpacked it.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "files/notice.zip")));
		zip.putNextEntry(new ZipEntry("notice.txt"));
		zip.write("停电通知".getBytes("UTF-8"));
		zip.close();
		// Saved before any setProperty below, otherwise the overridden values would be saved and
		// stop() could not restore the originals.
		for (String name : ADDRESSES) {
			savedAddresses.put(name, System.getProperty(name));
		}
		System.setProperty("cluster.url", standIns.clusterUrl());
		// The zm address is the cluster address with its /cluster/ segment swapped for /zm/, so
		// both reach the same StandIns server.
		System.setProperty("zm.url", standIns.clusterUrl().replace("/cluster/", "/zm/"));
		System.setProperty("message.url", standIns.messageUrl());
		// Small delay and period keep the background tasks quick enough for the polling loops
		// below, which give up after 10 to 20 seconds.
		System.setProperty("task.delay", "1000");
		System.setProperty("task.period", "1000");
		// Made only after every property above is set, so the server starts with the StandIns
		// addresses in place.
		run = new WebServerRun();
		// Returns the seat, kind and dish ids that theShopsHandheldOrder… uses to place its order.
		seeded = HandheldWebTest.seedShop(run, 1);
		// the kitchen's printer, saved before the shop joins its cloud account
		run.post("/manager/setting/producePlanPrinter!save.action", "producePlanPrinter.producePlanId", "0",
				"producePlanPrinter.printerId", PrintWebTest.savePrinter(run, printerHost), "producePlanPrinter.name",
				"厨房单", "producePlanPrinter.isFullArea", "1", "producePlanPrinter.isAllOperate", "1");
	}

	@AfterClass
	public static void stop() throws Exception {
		// The finally block restores the properties and stops StandIns even when run is null
		// because start() failed, or when run.stop() throws.
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			for (Map.Entry<String, String> address : savedAddresses.entrySet()) {
				// System.setProperty rejects a null value, so a property that was unset before is
				// cleared instead.
				if (address.getValue() == null) {
					System.clearProperty(address.getKey());
				} else {
					System.setProperty(address.getKey(), address.getValue());
				}
			}
			standIns.stop();
		}
	}

	@Test
	public void cancellingTheShopsBindingClearsItsBindCodeFromEachApp() throws Exception {
		// The same check runs for each of the three apps, and SHOPBIND is refilled on every pass
		// so each app starts from a bound shop.
		for (String app : new String[] { "platform", "android", "ios" }) {
			// the binding of the shop's QR code, as the cloud brings it
			run.executeOnDatabase("delete from SHOPBIND; insert into SHOPBIND (ID, ISVALID, LASTVER, BINDCODE) "
					+ "select ID, 1, 0, 'B1' from SHOP");
			// Taken before the cancel, so the check below counts only the unbind this cancel
			// causes and not those of earlier passes.
			int unbound = standIns.cluster.unbound.size();
			post("/manager/" + app + "/cancelShopBind!cancel.action");
			// An anonymous PL/pgSQL block that raises an error, which executeOnDatabase surfaces
			// as a failure carrying the app's name, while any row still has a bind code.
			run.executeOnDatabase("do $$ begin if exists (select 1 from SHOPBIND where BINDCODE is not null) then "
					+ "raise '" + app + ": still bound'; end if; end $$");
			// and the cloud's zm server unbinds it
			assertEquals(unbound + 1, standIns.cluster.unbound.size());
		}
	}

	@Test
	public void theLicenceIsNotActivatedWithoutTheLicencesKey() throws Exception {
		// Without the licence's public key the activation fails: active is false, the code is 0
		// and the message explains why.
		JsonObject active = post("/manager/shop/shopActive!active.action", "licenceKey", "KEY-1", "shopName", "云店");
		assertFalse(active.get("active").getAsBoolean());
		assertEquals(0, active.getAsJsonObject("activeResult").get("code").getAsInt());
		assertEquals("激活失败：缺少授权公钥，无法校验激活码", active.getAsJsonObject("activeResult").get("message")
				.getAsString());
		// A plain query afterwards still reports the shop as not active, so the failed attempt
		// changed nothing.
		assertFalse(post("/manager/shop/shopActive.action").get("active").getAsBoolean());
	}

	@Test
	public void aForgottenPasswordIsMailedThroughTheCloudAndLogsIn() throws Exception {
		// The employee gets a mailbox so the forgotten-password request can be checked against it.
		post("/manager/platform/employee!save.action", "employee.name", "赵六", "user.username", "zhao", "user.pwd",
				"1", "roleId", "0", "user.email", "zhao@example.com");
		// A username with the wrong email is refused, and no new password is sent.
		assertFalse(post("/manager/admin/forgetPassword.action", "username", "zhao", "email", "other@example.com")
				.get("success").getAsBoolean());
		post("/manager/admin/forgetPassword.action", "username", "zhao", "email", "zhao@example.com");
		// The newest mail the cloud's services recorded, which must be the one this request
		// produced.
		String mail = standIns.cluster.services.mails.get(standIns.cluster.services.mails.size() - 1);
		// Captures the run of non-space characters after the marker text, up to the next space, as
		// the new password.
		Matcher password = Pattern.compile("新密码是 (\\S+) ").matcher(mail);
		// The recorded mail starts with the recipient address, and the failure message shows the
		// whole mail.
		assertTrue(mail, mail.startsWith("zhao@example.com") && password.find());
		// A login with the mailed password works, and the reply gives the username upper-cased.
		assertEquals("ZHAO", post("/manager/admin/login.action", "username", "zhao", "password", password.group(1))
				.getAsJsonObject("user").get("username").getAsString());
		// Logs back in as admin, so the tests after this one in the shared session act as the
		// administrator.
		post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@Test
	public void theShopsCloudAccountLogsInWithItsPasswordOnly() throws Exception {
		// Opens account S100 at the cloud's services with its name and password; its entityId is
		// what the local install must adopt.
		CloudServicesStandIn.Account account = standIns.cluster.services.openShop("S100", "云店", "shoppw");
		// A product-centre login with the right password answers with the cloud account's
		// entityId.
		JsonObject login = post("/manager/productcenter/shopLogin.action", "code", "S100", "shopPwd", "shoppw");
		assertEquals(account.entityId, login.getAsJsonObject("shop").get("entityId").getAsString());
		assertFalse(post("/manager/productcenter/shopLogin.action", "code", "S100", "shopPwd", "bad").get("success")
				.getAsBoolean());
		// the local install joins the cloud account
		assertEquals(account.entityId, post("/manager/shop/cloudLogin.action", "shopCode", "S100", "shopPass",
				"shoppw").get("entityId").getAsString());
		// After joining, the shop's customerKind is 2. theShopsPictures… relies on the session
		// taking this kind at login.
		assertEquals(2, post("/manager/admin/login!queryShop.action").getAsJsonObject("shop").get("customerKind")
				.getAsInt());
		// An empty password is refused even for a shop that has already joined.
		assertFalse(post("/manager/shop/cloudLogin.action", "shopCode", "S100", "shopPass", "").get("success")
				.getAsBoolean());
		// a shop of the cloud has nothing to pay
		assertTrue(post("/manager/productcenter/pdtCheckPayResult.action").get("success").getAsBoolean());
		// the background task registers this machine for the shop's code
		String mac = new MacImpl().getMacAsString();
		// Polls up to 100 times, 100 ms apart (about 10 seconds), until the background task has
		// registered this machine's MAC. The assert after the loop then reports what was
		// registered.
		for (int i = 0; i < 100 && !mac.equals(account.registerCode()); i++) {
			Thread.sleep(100);
		}
		assertEquals(mac, account.registerCode());
	}

	@Test
	public void theShopsHandheldOrderAfterTheCloudLoginPrintsItsKitchenTicket() throws Exception {
		// Logs a waiter into the handheld API and returns the waiter id used as operator below.
		String waiter = HandheldWebTest.login(run);
		// Call 1002 opens an order for two at the seeded seat, and its reply carries the new order
		// id.
		String order = HandheldWebTest.call(run, "1002", "order", "{\"seatId\":\"" + seeded[0] + "\",\"peopleCount\":2}",
				"bookType", "1", "operatorId", HandheldWebTest.q(waiter)).getAsJsonObject().get("id").getAsString();
		// Call 2103 adds one line of the seeded dish under the name Fish, which the kitchen
		// printer saved in start() should print.
		HandheldWebTest.call(run, "2103", "offlineDeviceId", "\"pad1\"", "orderId", HandheldWebTest.q(order),
				"opUserId", HandheldWebTest.q(waiter), "isWait", "false", "instances", "[{\"id\":\"cloud-line-1\","
						+ "\"menuId\":\"" + seeded[2] + "\",\"kind\":1,\"name\":\"Fish\",\"num\":1,\"accountNum\":1}]");
		// Polls the printer's directory for up to about 10 seconds. Each page is decoded as GBK,
		// and the test passes on the first page naming Fish; listFiles gives null until the
		// directory exists.
		for (int i = 0; i < 100; i++) {
			File[] pages = standIns.printer().getDir().listFiles();
			for (File page : pages == null ? new File[0] : pages) {
				if (new String(Files.readAllBytes(page.toPath()), "GBK").contains("Fish")) {
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("no kitchen ticket printed");
	}

	@Test
	public void theShopsPasswordGuardsItsMaintenanceAtTheCloud() throws Exception {
		// A wrong shop password stops the update before anything reaches the cloud, and the reply
		// says so.
		assertEquals("店家密码不正确!", post("/manager/productcenter/pdtShopUpdate.action", "code", "S100", "shopPwd",
				"bad", "shopDetail.name", "x").get("message").getAsString());
		// Renames the shop at the cloud with the right password; the find call then reads the new
		// name back.
		post("/manager/productcenter/pdtShopUpdate.action", "code", "S100", "shopPwd", "shoppw", "shopDetail.name",
				"云端餐厅");
		assertEquals("云端餐厅", post("/manager/productcenter/pdtShopUpdate!find.action", "code", "S100")
				.getAsJsonObject("shopDetail").get("name").getAsString());

		// Fetches the language setting's item id, which pdtConfigSet expects as the part before
		// the bar in arr, for example itemId|en_US.
		String language = post("/manager/productcenter/pdtConfigSet!language.action", "code", "S100")
				.getAsJsonObject("config").get("configItemId").getAsString();
		post("/manager/productcenter/pdtConfigSet.action", "code", "S100", "shopPwd", "shoppw", "arr", language
				+ "|en_US");
		assertEquals("en_US", post("/manager/productcenter/pdtConfigSet!language.action", "code", "S100")
				.getAsJsonObject("config").get("value").getAsString());

		// The data clear at the cloud is accepted with the right password.
		assertTrue(post("/manager/productcenter/pdtDataClear.action", "code", "S100", "shopPwd", "shoppw",
				"fromDate", "2026-01-01", "toDate", "2026-01-01", "status", "0").get("success").getAsBoolean());

		// Changes the cloud password to newpw, after which a check with shoppw fails.
		post("/manager/productcenter/pdtEditEntityPassword.action", "code", "S100", "shopPwd", "shoppw",
				"oldPassword", "shoppw", "newPassword", "newpw");
		assertFalse(post("/manager/productcenter/checkShopPassword.action", "code", "S100", "shopPwd", "shoppw")
				.get("success").getAsBoolean());
		// The back office's own password change needs no shop code or password; it sets shoppw
		// back, and the check that follows confirms it.
		post("/manager/admin/editEntityPassword.action", "oldPassword", "newpw", "newPassword", "shoppw");
		assertTrue(post("/manager/productcenter/checkShopPassword.action", "code", "S100", "shopPwd", "shoppw")
				.get("success").getAsBoolean());

		// The cloud's services record the cancelled bind under the shop code.
		post("/manager/productcenter/pdtCancelShopBind.action", "code", "S100", "shopPwd", "shoppw");
		assertTrue(standIns.cluster.services.cancelledBinds.contains("S100"));
	}

	@Test
	public void theShopsPicturesGoToTheCloudsFileServer() throws Exception {
		// the session takes the shop's kind at the login
		post("/manager/admin/login.action", "username", "admin", "password", "secret");
		// A 60 by 30 blank image encoded as PNG in memory, uploaded with smallWidth 6 so a
		// thumbnail 6 pixels wide is expected.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// The upload reply gives the stored file's path, which updateLogo then sets as the shop's
		// logo.
		String filePath = JsonParser.parseString(run.upload("/manager/file/upload!upload.action", "Filedata",
				"logo.png", png.toByteArray(), "path", "shop", "smallWidth", "6")).getAsJsonObject().get("filePath")
				.getAsString();
		post("/manager/setting/shopInfo!updateLogo.action", "filePath", filePath);
		// The thumbnail sits next to the picture under the StandIns files directory, at the same
		// path plus _s.
		File thumbnail = new File(dir, "files/" + filePath + "_s");
		// Waits up to about 10 seconds for the thumbnail; the reads below then fail if either file
		// is missing.
		for (int i = 0; i < 100 && !thumbnail.isFile(); i++) {
			Thread.sleep(100);
		}
		assertEquals(60, ImageIO.read(new File(dir, "files/" + filePath)).getWidth());
		assertEquals(6, ImageIO.read(thumbnail).getWidth());
	}

	@Test
	public void theCloudsDataClearIsCarriedOutByTheWaitingOrdersTask() throws Exception {
		// the cloud's order, as its sync brings it
		run.executeOnDatabase("insert into WAITORDERLIST (ID, ISVALID, LASTVER, CMD, ENTITYID, ISSERVER, PARAM1, "
				+ "PARAM2, PARAM3) values ('W1', 1, 0, 1, 'E1', 1, '2026-01-01', '2026-01-01', '0')");
		// Raises an error while row W1 is still in WAITORDERLIST, so the statement succeeds only
		// once the task has carried out and removed the order.
		String waiting = "do $$ begin if exists (select 1 from WAITORDERLIST where ID = 'W1') then raise 'waiting'; "
				+ "end if; end $$";
		// Retries up to 100 times, 100 ms apart, and each raised error arrives as an SQLException.
		// The test returns at the first clean run.
		for (int i = 0; i < 100; i++) {
			try {
				run.executeOnDatabase(waiting);
				return;
			} catch (SQLException e) {
				Thread.sleep(100);
			}
		}
		// The last attempt runs outside the try, so its SQLException fails the test if W1 is still
		// waiting.
		run.executeOnDatabase(waiting);
	}

	@Test
	public void anAdministratorIsAddedOnlyWithTheCaptchaOfTheSession() throws Exception {
		// The captcha servlet answers with a JPEG image of non-zero width, which also puts a
		// captcha into the session.
		HttpURLConnection image = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port()
				+ "/manager/KaptchaServlet").openConnection();
		assertEquals("image/jpeg", image.getContentType());
		assertTrue(ImageIO.read(image.getInputStream()).getWidth() > 0);
		// A captcha of x does not match the session's captcha, so the administrator is refused
		// with the captcha message.
		JsonObject refused = post("/manager/productcenter/managerAdd.action", "kaptcha", "x", "shopPwd", "shoppw",
				"username", "boss", "pwd", "1", "rePwd", "1", "realName", "Boss");
		assertEquals("您输入的验证码不正确!", refused.get("message").getAsString());
	}

	@Test
	public void thePaymentCheckAnswersThatTheCloudHasNoPayment() throws Exception {
		// This test runs before theShopsCloudAccount… by name order, so the shop is still local
		// and both payment actions answer with this message.
		String unpaid = "系统中尚无支付成功信息,如您已完成支付，请稍后再试或联系客服.";
		assertEquals(unpaid, post("/manager/productcenter/pdtCheckPayResult.action").get("message").getAsString());
		assertEquals(unpaid, post("/manager/productcenter/payFinish.action").get("message").getAsString());
	}

	@Test
	public void theProductCentersCountsAnswerFromTheShopsDataAndItsPasswordCallsNeedTheShopsCode()
			throws Exception {
		// The product centre's user count must equal the employee count that the platform's
		// user-limit query reports.
		int users = post("/manager/platform/employee!queryUserLimit.action").get("nowCount").getAsInt();
		assertEquals(users, post("/manager/productcenter/userCount.action").get("count").getAsInt());
		JsonObject status = post("/manager/productcenter/serverStatus!waitSendRecordCount.action");
		// Nothing is waiting to be sent, neither records nor attachments.
		assertEquals(0, status.get("count").getAsInt());
		assertEquals(0, status.get("attachmentCount").getAsInt());
		// the local shop has no cloud code
		assertEquals("获得餐店信息失败！", post("/manager/productcenter/pdtDataClear.action", "code", "S404", "shopPwd",
				"x").get("message").getAsString());
	}

	@Test
	public void theShopsTextsAreInItsLanguageMap() throws Exception {
		// Takes the id of the first listed entity, which theEntitiesAndTheClusterAreListed expects
		// to be the only one.
		String entityId = post("/manager/entity.action").getAsJsonArray("entitys").get(0).getAsJsonObject().get("id")
				.getAsString();
		// The entity's language map must contain the key 000271.
		assertTrue(post("/manager/admin/login!queryLangs.action", "entityId", entityId).getAsJsonArray("entityMapList")
				.toString().contains("\"000271\""));
	}

	@Test
	public void theEntitiesAndTheClusterAreListed() throws Exception {
		assertEquals(1, post("/manager/entity.action").getAsJsonArray("entitys").size());
		// The cluster address the server reports is the one start() set from StandIns.
		assertEquals(standIns.clusterUrl(), post("/manager/admin/login!queryCluster.action").get("clusterUrl")
				.getAsString());
	}

	@Test
	public void theBackgroundTaskUnpacksTheCloudsNotice() throws Exception {
		// The notice is unpacked into a notice directory beside the web root, inside the web
		// root's parent.
		File notice = new File(Platform.getWebRoot().getParentFile(), "notice");
		try {
			File text = new File(notice, "notice.txt");
			// Polls up to 100 times, 200 ms apart (about 20 seconds), for the task to unpack the
			// zip.
			for (int i = 0; i < 100 && !text.isFile(); i++) {
				Thread.sleep(200);
			}
			assertEquals("停电通知", new String(Files.readAllBytes(text.toPath()), "UTF-8"));
		} finally {
			// The directory is deleted even when the test fails, so a later run can't pass on a
			// file left over from this one.
			FileUtils.deleteDirectory(notice);
		}
	}

	/**
	 * Posts the form through the shared server and parses the reply, which must be a JSON object
	 * or Gson throws.
	 */
	private static JsonObject post(String path, String... namesAndValues) throws Exception {
		return JsonParser.parseString(run.post(path, namesAndValues)).getAsJsonObject();
	}
}
