package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.Platform;
import com.elnolin.stubs.CloudServicesStandIn;
import com.elnolin.stubs.StandIns;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
import org.junit.Test;

/**
 * The shop's set-up in the back office (/manager/shop, /manager/productcenter, /manager/admin) in
 * the running web server, with the cloud's stand-ins: the licence, the shop's cloud account and the
 * calls its password guards, the forgotten-password mail.
 */
public class ShopWebTest {

	private static final String[] ADDRESSES = { "cluster.url", "zm.url", "message.url", "task.delay" };

	private static final Map<String, String> savedAddresses = new HashMap<String, String>();

	private static StandIns standIns;

	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		File dir = new File("target/stubs-" + System.currentTimeMillis());
		standIns = StandIns.start(0, 0, 0, "127.17." + new Random().nextInt(250) + ".1", dir);
		// the cloud's notice, which the background task fetches
		new File(dir, "files").mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "files/notice.zip")));
		zip.putNextEntry(new ZipEntry("notice.txt"));
		zip.write("停电通知".getBytes("UTF-8"));
		zip.close();
		for (String name : ADDRESSES) {
			savedAddresses.put(name, System.getProperty(name));
		}
		System.setProperty("cluster.url", standIns.clusterUrl());
		System.setProperty("zm.url", standIns.clusterUrl().replace("/cluster/", "/zm/"));
		System.setProperty("message.url", standIns.messageUrl());
		System.setProperty("task.delay", "1000");
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "云店", "shopSpell", "YD", "adminName",
				"admin", "adminPwd", "secret");
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			for (Map.Entry<String, String> address : savedAddresses.entrySet()) {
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
	public void theLicenceIsNotActivatedWithoutTheLicencesKey() throws Exception {
		JsonObject active = post("/manager/shop/shopActive!active.action", "licenceKey", "KEY-1", "shopName", "云店");
		assertFalse(active.get("active").getAsBoolean());
		assertEquals(0, active.getAsJsonObject("activeResult").get("code").getAsInt());
		assertEquals("激活失败：缺少授权公钥，无法校验激活码", active.getAsJsonObject("activeResult").get("message")
				.getAsString());
		assertFalse(post("/manager/shop/shopActive.action").get("active").getAsBoolean());
	}

	@Test
	public void aForgottenPasswordIsMailedThroughTheCloudAndLogsIn() throws Exception {
		post("/manager/platform/employee!save.action", "employee.name", "赵六", "user.username", "zhao", "user.pwd",
				"1", "roleId", "0", "user.email", "zhao@example.com");
		assertFalse(post("/manager/admin/forgetPassword.action", "username", "zhao", "email", "other@example.com")
				.get("success").getAsBoolean());
		post("/manager/admin/forgetPassword.action", "username", "zhao", "email", "zhao@example.com");
		String mail = standIns.cluster.services.mails.get(standIns.cluster.services.mails.size() - 1);
		Matcher password = Pattern.compile("新密码是 (\\S+) ").matcher(mail);
		assertTrue(mail, mail.startsWith("zhao@example.com") && password.find());
		assertEquals("ZHAO", post("/manager/admin/login.action", "username", "zhao", "password", password.group(1))
				.getAsJsonObject("user").get("username").getAsString());
		post("/manager/admin/login.action", "username", "admin", "password", "secret");
	}

	@Test
	public void theShopsCloudAccountLogsInWithItsPasswordOnly() throws Exception {
		CloudServicesStandIn.Account account = standIns.cluster.services.openShop("S100", "云店", "shoppw");
		JsonObject login = post("/manager/productcenter/shopLogin.action", "code", "S100", "shopPwd", "shoppw");
		assertEquals(account.entityId, login.getAsJsonObject("shop").get("entityId").getAsString());
		assertFalse(post("/manager/productcenter/shopLogin.action", "code", "S100", "shopPwd", "bad").get("success")
				.getAsBoolean());
		// the local install joins the cloud account
		assertEquals(account.entityId, post("/manager/shop/cloudLogin.action", "shopCode", "S100", "shopPass",
				"shoppw").get("entityId").getAsString());
		assertEquals(2, post("/manager/admin/login!queryShop.action").getAsJsonObject("shop").get("customerKind")
				.getAsInt());
		assertFalse(post("/manager/shop/cloudLogin.action", "shopCode", "S100", "shopPass", "").get("success")
				.getAsBoolean());
	}

	@Test
	public void anAdministratorIsAddedOnlyWithTheCaptchaOfTheSession() throws Exception {
		HttpURLConnection image = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port()
				+ "/manager/KaptchaServlet").openConnection();
		assertEquals("image/jpeg", image.getContentType());
		assertTrue(ImageIO.read(image.getInputStream()).getWidth() > 0);
		JsonObject refused = post("/manager/productcenter/managerAdd.action", "kaptcha", "x", "shopPwd", "shoppw",
				"username", "boss", "pwd", "1", "rePwd", "1", "realName", "Boss");
		assertEquals("您输入的验证码不正确!", refused.get("message").getAsString());
	}

	@Test
	public void thePaymentCheckAnswersThatTheCloudHasNoPayment() throws Exception {
		assertFalse(post("/manager/productcenter/pdtCheckPayResult.action").get("success").getAsBoolean());
	}

	@Test
	public void theProductCentersCountsAnswerFromTheShopsDataAndItsPasswordCallsNeedTheShopsCode()
			throws Exception {
		int users = post("/manager/platform/employee!queryUserLimit.action").get("nowCount").getAsInt();
		assertEquals(users, post("/manager/productcenter/userCount.action").get("count").getAsInt());
		JsonObject status = post("/manager/productcenter/serverStatus!waitSendRecordCount.action");
		assertEquals(0, status.get("count").getAsInt());
		assertEquals(0, status.get("attachmentCount").getAsInt());
		// the local shop has no cloud code
		assertEquals("获得餐店信息失败！", post("/manager/productcenter/pdtDataClear.action", "code", "S404", "shopPwd",
				"x").get("message").getAsString());
	}

	@Test
	public void theShopsTextsAreInItsLanguageMap() throws Exception {
		String entityId = post("/manager/entity.action").getAsJsonArray("entitys").get(0).getAsJsonObject().get("id")
				.getAsString();
		assertTrue(post("/manager/admin/login!queryLangs.action", "entityId", entityId).getAsJsonArray("entityMapList")
				.toString().contains("\"000271\""));
	}

	@Test
	public void theEntitiesAndTheClusterAreListed() throws Exception {
		assertEquals(1, post("/manager/entity.action").getAsJsonArray("entitys").size());
		assertEquals(standIns.clusterUrl(), post("/manager/admin/login!queryCluster.action").get("clusterUrl")
				.getAsString());
	}

	@Test
	public void theBackgroundTaskUnpacksTheCloudsNotice() throws Exception {
		File notice = new File(Platform.getWebRoot().getParentFile(), "notice");
		try {
			File text = new File(notice, "notice.txt");
			for (int i = 0; i < 100 && !text.isFile(); i++) {
				Thread.sleep(200);
			}
			assertEquals("停电通知", new String(Files.readAllBytes(text.toPath()), "UTF-8"));
		} finally {
			FileUtils.deleteDirectory(notice);
		}
	}

	private static JsonObject post(String path, String... namesAndValues) throws Exception {
		return JsonParser.parseString(run.post(path, namesAndValues)).getAsJsonObject();
	}
}
