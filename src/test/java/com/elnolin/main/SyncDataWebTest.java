/*
 * Checks the servlet that pads and phones sync through, and the ranged file download, against a
 * server whose cloud address is the cluster.url property, pointed at local servers from StandIns.
 * start saves the old property and sets the new one before it builds the server. It then
 * initialises a shop and records its entityId. stop restores the property even when stopping the
 * server throws. sync posts a method code, type reads the type field of the reply, and download
 * makes a raw GET so that statuses and Range headers can be checked.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;

import com.elnolin.stubs.StandIns;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pads' and phones' data package (/eatery/mobile/SyncDataServlet?m=2000|2002|2003, then
 * /eatery/.download?filename= with ranges): the sync password, the activation code that the cloud
 * (its stand-in, started here) checks, the file download.
 */
public class SyncDataWebTest {

	private static StandIns standIns;

	/**
	 * The value of cluster.url before start. When it is null the property was unset, and stop
	 * clears it.
	 */
	private static String savedClusterUrl;

	private static WebServerRun run;

	private static String entityId;

	@BeforeClass
	public static void start() throws Exception {
		standIns = StandIns.start(0, 0, 0, "127.0.17.1", new File("target/printer-" + System.currentTimeMillis()));
		savedClusterUrl = System.getProperty("cluster.url");
		// Set before the server is built.
		System.setProperty("cluster.url", standIns.clusterUrl());
		run = new WebServerRun();
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "Shop", "shopSpell", "SP", "adminName",
				"admin", "adminPwd", "secret");
		// The shop's entityId, taken from the login reply; method 2003 must return it.
		entityId = ManagerWebTest.json(run.post("/manager/admin/login.action", "username", "admin", "password",
				"secret")).getAsJsonObject("user").get("entityId").getAsString();
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			if (savedClusterUrl == null) {
				System.clearProperty("cluster.url");
			} else {
				System.setProperty("cluster.url", savedClusterUrl);
			}
			standIns.stop();
		}
	}

	private static String sync(String code, String... namesAndValues) throws IOException {
		return run.post("/eatery/mobile/SyncDataServlet?m=" + code, namesAndValues);
	}

	/**
	 * Parses the reply as a JSON object and returns its integer type field.
	 */
	private static int type(String code, String... namesAndValues) throws IOException {
		return JsonParser.parseString(sync(code, namesAndValues)).getAsJsonObject().get("type").getAsInt();
	}

	/** GETs the download with the Range header (null: none); returns status and body. */
	private static String[] download(String filename, String range) throws IOException {
		// A plain HttpURLConnection, which lets the test set the Range header and read the raw
		// status.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port()
				+ "/eatery/.download?filename=" + filename).openConnection();
		try {
			if (range != null) {
				connection.setRequestProperty("Range", range);
			}
			int status = connection.getResponseCode();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// getInputStream throws for error statuses, so for those the body is not read and
			// comes back empty.
			if (status < 400) {
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
			}
			return new String[] { String.valueOf(status), bytes.toString("UTF-8") };
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void padWithTheSyncPasswordAsksForDataAndDownloadsFileParts() throws Exception {
		// Method 2000 answers with a JSON string, "0" here and "1" once the activation code
		// setting is on, as in the last test.
		assertEquals("\"0\"", sync("2000"));
		// A wrong password and a missing password both give type 2.
		assertEquals(2, type("2002", "password", "\"wrong\"", "v", "\"1\""));
		assertEquals(2, type("2002", "v", "\"1\""));
		// the shop's data version differs from the pad's: the data of the back office's first run comes whole
		JsonObject data = JsonParser.parseString(sync("2002", "password", "\"8888\"", "v", "\"1\"")).getAsJsonObject();
		assertEquals(3, data.get("type").getAsInt());
		// Even without a Range header, a download answers 206.
		assertEquals("206", download(data.get("file").getAsString(), null)[0]);
		assertEquals("\"" + entityId + "\"", sync("2003", "password", "\"8888\""));

		String[] whole = download("mobile/config.txt", null);
		assertEquals("206", whole[0]);
		assertEquals("8888", JsonParser.parseString(whole[1]).getAsJsonObject().get("syncPassword").getAsString());
		// The range bytes=2-11 is inclusive, ten bytes, which matches substring(2, 12) of the
		// whole body.
		String[] part = download("mobile/config.txt", "bytes=2-11");
		assertEquals("206", part[0]);
		assertEquals(whole[1].substring(2, 12), part[1]);
		// A range that starts past the end of the file gives 416, and a filename that climbs out
		// with ../ gives 404.
		assertEquals("416", download("mobile/config.txt", "bytes=100000-")[0]);
		assertEquals("404", download("../../pom.xml", null)[0]);
	}

	@Test
	public void aSuffixRangeDownloadsTheFilesLastBytes() throws Exception {
		sync("2002", "password", "\"8888\"", "v", "\"1\"");
		String whole = download("mobile/config.txt", null)[1];
		// bytes=-5 is a suffix range, so it returns the last five bytes.
		String[] tail = download("mobile/config.txt", "bytes=-5");
		assertEquals("206", tail[0]);
		assertEquals(whole.substring(whole.length() - 5), tail[1]);
	}

	@Test
	public void activationCodeIsCheckedByTheCloud() throws Exception {
		run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
		// Setting CFG_PAD_ACTIVE_CODE to 1 turns the activation check on, and 2000 then answers
		// "1".
		JsonObject saved = ManagerWebTest.json(run.post("/manager/setting/configSet!save.action", "arr",
				"CFG_PAD_ACTIVE_CODE|1"));
		assertEquals(0, saved.getAsJsonArray("actionErrors").size());
		assertEquals("\"1\"", sync("2000"));
		try {
			// Without a verifyCode the reply is type 6.
			assertEquals(6, type("2002", "password", "\"8888\"", "dataCount", "0"));
			// a code that the cloud doesn't know
			assertEquals(8, type("2002", "password", "\"8888\"", "dataCount", "0", "verifyCode", "\"C-1\"",
					"verifyKey", "\"pad-1\""));
		} finally {
			// Sets the activation setting back to 0 whether or not the checks above passed.
			run.post("/manager/setting/configSet!save.action", "arr", "CFG_PAD_ACTIVE_CODE|0");
			sync("2000");
		}
	}
}
