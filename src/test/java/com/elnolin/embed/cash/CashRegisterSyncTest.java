/*
 * Checks how the cash register exchanges data: packing local changes into a zip for upload,
 * serving files to pads over /.download with byte ranges, answering pad sync requests, and syncing
 * with a cloud. For the cloud tests, startCloud launches CashCloud in a separate JVM on a free
 * port and waits for its "ready" line, which also fills shopData. The tests then point the
 * register at it through system properties and rebuild the register service with restart so the
 * new settings are read. Each cloud test destroys the process and clears those properties in
 * finally, so later tests start unbound.
 */
package com.elnolin.embed.cash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.embed.remote.IMobileOfflineClientService;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.embed.vo.AlipayResult;
import com.elnolin.embed.vo.OnlineBill;
import com.elnolin.protocol.bo.WaitFileList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The cash register's data exchange: local changes packed for upload, the sync package the pads
 * download (SyncDataServlet, /.download), the sync with the cloud (its pad-sync server hands the
 * register the data that the shop's server uploaded to the cloud's sync node), the attachments from
 * its file server and its Alipay service (the cloud's stand-ins and the shop server, started here:
 * CashCloud).
 */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterSyncTest extends CashRegisterRun {

	@Test
	public void localChangesArePackedForUpload() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);
		IMobileOfflineClientService offline = Platform.getBeanFactory().getBean(IMobileOfflineClientService.class);

		// The pack is a zip of JSON lines; each record carries a table name such as ORDERINFO and
		// its data.
		File upload = offline.packUploadData();

		String lines = unzip(upload);
		assertTrue(lines, lines.contains("{\"name\":\"ORDERINFO\",\"data\":{"));
		assertTrue(lines, lines.contains(order.get("id").getAsString()));
		assertTrue(lines, lines.contains(order.get("totalpayId").getAsString()));
		offline.clearUploadFiles();
		// Once the upload files are cleared, packing again yields no text, since unzip returns ""
		// for a missing file and for a zip without entries.
		assertEquals("", unzip(offline.packUploadData()));
	}

	@Test
	public void filesAreDownloadedInRanges() throws IOException {
		shop();
		openOrder(seat1, 2);
		File upload = Platform.getBeanFactory().getBean(IMobileOfflineClientService.class).packUploadData();

		// A closed range of bytes 2 to 11 returns 206, a Content-Range naming the whole length,
		// and exactly 10 bytes.
		HttpURLConnection part = download("upload/data.zip", "bytes=2-11");
		assertEquals(206, part.getResponseCode());
		assertEquals("bytes 2-11/" + upload.length(), part.getHeaderField("Content-Range"));
		assertEquals(10, read(part.getInputStream()).length);
		// A range starting at the file's length is past the end and gets 416; a name that climbs
		// out of the download folder gets 404.
		assertEquals(416, download("upload/data.zip", "bytes=" + upload.length() + "-").getResponseCode());
		assertEquals(404, download("../cash.db", null).getResponseCode());
	}

	@Test
	public void aSuffixRangeDownloadsTheFilesLastBytes() throws IOException {
		shop();
		openOrder(seat1, 2);
		File upload = Platform.getBeanFactory().getBean(IMobileOfflineClientService.class).packUploadData();
		byte[] whole = Files.readAllBytes(upload.toPath());

		// A suffix range takes the last five bytes: for a 300-byte file the header reads "bytes
		// 295-299/300".
		HttpURLConnection tail = download("upload/data.zip", "bytes=-5");
		assertEquals(206, tail.getResponseCode());
		assertEquals("bytes " + (whole.length - 5) + "-" + (whole.length - 1) + "/" + whole.length,
				tail.getHeaderField("Content-Range"));
		assertArrayEquals(java.util.Arrays.copyOfRange(whole, whole.length - 5, whole.length),
				read(tail.getInputStream()));
	}

	@Test
	public void anUnsentPackKeepsItsDataWhenTheRegisterRestarts() throws IOException {
		shop();
		JsonObject first = openOrder(seat1, 2);
		Platform.getBeanFactory().getBean(IMobileOfflineClientService.class).packUploadData();
		// the upload did not go: the pack stays, and the register starts again
		restart();
		JsonObject second = openOrder(seat2, 3);

		String lines = unzip(Platform.getBeanFactory().getBean(IMobileOfflineClientService.class).packUploadData());
		assertTrue(lines, lines.contains(first.get("id").getAsString()));
		assertTrue(lines, lines.contains(second.get("id").getAsString()));
	}

	@Test
	public void padsNeedTheSyncPasswordAndData() throws IOException {
		String pad = "&v=" + json("") + "&dataCount=0&key=" + json("pad1");

		// A wrong password gets type 2; the right one gets type 1 while no shop data has arrived.
		assertEquals(2, post("m=2002&password=" + json("0000") + pad).ok().getAsJsonObject().get("type").getAsInt());
		// right password, but no data came from the shop's server yet
		assertEquals(1, post("m=2002&password=" + json("8888") + pad).ok().getAsJsonObject().get("type").getAsInt());
	}

	@Test
	public void aRegisterBoundToItsShopTakesTheShopServersDataHandsItToPadsAndUploadsItsChanges() throws Exception {
		Process cloud = startCloud(true);
		try {
			// Set before restart so that the rebuilt service binds to the shop's account on the
			// cloud.
			System.setProperty("cash.cluster.root", "http://127.0.0.1:" + cloudPort + "/zmcluster");
			System.setProperty("cash.shop.code", "C028");
			System.setProperty("cash.shop.password", "pw28");
			restart();

			// bound and synced at start (then pads find the data): the shop's administrator logs in, the shop's
			// table opens
			String padPack = "m=2002&password=" + json("8888") + "&v=" + json("") + "&dataCount=0&key=" + json("pad1");
			// Polls every 100 ms, up to 600 times (about a minute), until the pad request reports
			// type 4, meaning the shop's data has been synced in.
			for (int i = 0; i < 600 && post(padPack).ok().getAsJsonObject().get("type").getAsInt() != 4; i++) {
				Thread.sleep(100);
			}
			String login = "m=1401&username=" + json("admin") + "&password=" + json("secret");
			JsonObject admin = post(login).ok().getAsJsonObject();
			// "sussess" is the key the login reply uses.
			assertTrue(admin.toString(), admin.get("sussess").getAsBoolean());
			JsonObject table = new JsonObject();
			// shopData[0] is the shop server's seat; indexes 3 to 7 are its printer, pantry, set
			// meal, pay kind and the record count the sync node kept.
			table.addProperty("seatId", shopData[0]);
			table.addProperty("peopleCount", 2);
			String adminId = json(admin.getAsJsonObject("user").get("id").getAsString());
			JsonObject order = post("m=1002&order=" + json(table) + "&bookType=1&operatorId=" + adminId).ok()
					.getAsJsonObject();
			String orderId = order.get("id").getAsString();

			// the back office's pantry, printer, set meal (30) with its dish (20) and pay kind
			JsonObject pantry = post("m=1203").ok().getAsJsonArray().get(0).getAsJsonObject();
			assertEquals(shopData[4] + " Cold", pantry.get("id").getAsString() + " " + pantry.get("name").getAsString());
			assertEquals("Kitchen", post("m=1602&printerId=" + json(shopData[3])).ok().getAsJsonObject().get("name")
					.getAsString());
			// Ordering the set meal charges 50: the set meal's 30 plus its dish's 20.
			assertEquals(50.0, post("m=1701&orderId=" + json(orderId) + "&suitMenuId=" + json(shopData[5])
					+ "&buyNum=1&taste=" + json("") + "&isGive=false&isLimit=false&workerId=" + json("")
					+ "&operatorId=" + adminId).ok().getAsJsonObject().get("fee").getAsDouble(), 0.001);
			assertEquals("Voucher", Platform.getBeanFactory().getBean(ICacheService.class).getKindPayById(shopData[6])
					.getName());
			// the administrator's lowest discount ratio (80) the back office set
			String discount = "m=1502&totalPayId=" + json(order.get("totalpayId").getAsString())
					+ "&isForce=false&agioReason=" + json("") + "&operatorId=" + adminId + "&ratio=";
			Reply refused = post(discount + 70);
			// A ratio of 70 is refused with the allowed range 80.00~100.00 in the body; 80, the
			// lowest allowed, passes.
			assertTrue(refused.body, refused.status == 500 && refused.body.contains("80.00~100.00"));
			post(discount + 80).ok();

			// a pad takes the shop's data from the register
			JsonObject pack = post(padPack).ok().getAsJsonObject();
			assertEquals(4, pack.get("type").getAsInt());
			// The package's record count must match what the cloud's sync node reported, and its
			// file must download with a 206 even without a Range header.
			assertEquals(Integer.parseInt(shopData[7]), pack.get("dataCount").getAsInt());
			HttpURLConnection file = download(pack.get("file").getAsString(), null);
			assertEquals(206, file.getResponseCode());
			String data = unzip(file.getInputStream());
			assertTrue(data, data.contains("\"Hall\"") && data.contains("\"ADMIN\""));

			// restarted, the bound register first uploads what it changed
			restart();
			File uploads = new File(cloudDir, "pad/upload");
			for (int i = 0; i < 600 && (uploads.list() == null || uploads.list().length == 0); i++) {
				Thread.sleep(100);
			}
			String uploaded = unzip(new FileInputStream(uploads.listFiles()[0]));
			assertTrue(uploaded, uploaded.contains("{\"name\":\"ORDERINFO\",\"data\":{") && uploaded.contains(orderId));
		} finally {
			cloud.destroy();
			cloud.waitFor();
			System.clearProperty("cash.cluster.root");
			System.clearProperty("cash.shop.code");
			System.clearProperty("cash.shop.password");
		}
	}

	@Test
	public void attachmentsOfTheSyncedDataAreFetchedFromTheFileServer() throws Exception {
		Process cloud = startCloud(false);
		try {
			byte[] image = "an image of the fish".getBytes("UTF-8");
			File stored = new File(cloudDir, "files/menu/fish.png");
			stored.getParentFile().mkdirs();
			Files.write(stored.toPath(), image);
			Attachment attachment = new Attachment();
			attachment.setPath("menu/fish.png");
			attachment.setServer("127.0.0.1:" + cloudPort);
			attachment.setIsValid(Base.TRUE);
			// Saving a synced attachment puts its server and path on the wait-download list.
			Platform.getBeanFactory().getBean(IMobileOfflineClientService.class).saveData(attachment);

			IDownloadFileService files = Platform.getBeanFactory().getBean(IDownloadFileService.class);
			WaitFileList waiting = files.getWaitDownloadFileList().get(0);
			files.downloadFile(waiting.getServer(), waiting.getFileName());

			File fetched = new File(Platform.getFileRoot(), "menu/fish.png");
			// The download may finish on another thread, so the test polls for the file up to 100
			// times at 50 ms (about five seconds), then expects the list to be empty.
			for (int i = 0; i < 100 && !fetched.exists(); i++) {
				Thread.sleep(50);
			}
			assertArrayEquals(image, Files.readAllBytes(fetched.toPath()));
			assertEquals(0, files.getWaitDownloadFileList().size());
		} finally {
			cloud.destroy();
			cloud.waitFor();
		}
	}

	@Test
	public void anAlipayBillWaitsForTheBuyer() throws Exception {
		Process cloud = startCloud(false);
		try {
			System.setProperty("cash.pay.port", String.valueOf(cloudPort));
			restart();
			shop();
			String bill = openOrder(seat1, 2).get("totalpayId").getAsString();
			IAccountService accounts = Platform.getBeanFactory().getBean(IAccountService.class);

			AlipayResult result = accounts.netPay(bill, 40.0, "pw28", cashier.getId(), "E28");

			OnlineBill online = result.getOnlineBills().get(0);
			// The bill waits for the buyer at the full 40, and saving that result records no pay
			// of kind "2"; querying QR28 returns no online bills.
			assertEquals("WAIT_BUYER_PAY", online.getStatus());
			assertEquals(40.0, online.getFee(), 0.001);
			accounts.netPaySave(bill, cashier.getId(), result);
			assertEquals(null, accounts.getPay(bill, "2"));
			assertTrue(accounts.queryAlipayOeder("QR28", cashier.getId(), "E28", "pw28").getOnlineBills().isEmpty());
		} finally {
			cloud.destroy();
			cloud.waitFor();
			System.clearProperty("cash.pay.port");
		}
	}

	/**
	 * Port and folder of the cloud started by the latest startCloud call.
	 */
	private int cloudPort;

	private File cloudDir;

	/**
	 * the ids of the shop server's data (startCloud with the shop: SyncWebTest.startBoundShop) and the
	 * number of records the cloud's sync node kept
	 */
	private String[] shopData;

	/**
	 * Starts the cloud (CashCloud: the stand-ins, with the shop server bound to the shop's account
	 * if asked) in a JVM of its own on a free port, its files under cloudDir.
	 */
	private Process startCloud(boolean shop) throws Exception {
		cloudPort = freePort();
		// A fresh folder per start keeps one cloud's files and log apart from the next.
		cloudDir = new File("target/cash-cloud-" + System.currentTimeMillis()).getAbsoluteFile();
		cloudDir.mkdirs();
		File log = new File(cloudDir, "cloud.log");
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// the shop server's Struts scans its actions with ASM 3, which this class path leaves out (pom.xml)
		File repository = new File(Class.forName("org.objectweb.asm.ClassVisitor").getProtectionDomain().getCodeSource()
				.getLocation().toURI()).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile()
				.getParentFile();
		StringBuilder classPath = new StringBuilder();
		for (String jar : new String[] { "asm", "asm-commons", "asm-tree" }) {
			classPath.append(new File(repository, "asm/" + jar + "/3.3/" + jar + "-3.3.jar")).append(File.pathSeparator);
		}
		// The child JVM gets the ASM 3.3 jars ahead of this class path and opens java.lang and
		// java.util to unnamed modules; its output and errors go to the log.
		Process process = new ProcessBuilder(java, "--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens",
				"java.base/java.util=ALL-UNNAMED", "-cp", classPath + System.getProperty("java.class.path"),
				CashCloud.class.getName(),
				String.valueOf(cloudPort), cloudDir.getPath(), "C028", "pw28", shop ? "shop" : "")
				.redirectErrorStream(true).redirectOutput(log).start();
		// Rereads the whole log every 100 ms, up to 1200 times (about two minutes), while the
		// process lives; the words after "ready" become shopData, and with none, a single empty
		// string.
		for (int i = 0; i < 1200 && process.isAlive(); i++) {
			Matcher ready = Pattern.compile("^ready ?(.*)$", Pattern.MULTILINE)
					.matcher(new String(Files.readAllBytes(log.toPath()), "UTF-8"));
			if (ready.find()) {
				shopData = ready.group(1).split(" ");
				return process;
			}
			Thread.sleep(100);
		}
		// A cloud that exits or never reports ready is destroyed and the start fails with the
		// log's path.
		process.destroy();
		throw new IOException("the cloud did not start, see " + log);
	}

	private void restart() {
		// Destroying the old service before creating the new one means each test sees a freshly
		// started register with the current system properties.
		controller.destroy();
		controller = Robolectric.buildService(CashRegisterService.class).create();
	}

	private HttpURLConnection download(String filename, String range) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + port + "/.download?filename=" + filename).openConnection();
		if (range != null) {
			connection.setRequestProperty("Range", range);
		}
		return connection;
	}

	/** The text of the zip's entries ("" when the file is missing). */
	private static String unzip(File zip) throws IOException {
		return zip.exists() ? unzip(new FileInputStream(zip)) : "";
	}

	/**
	 * Concatenates the UTF-8 text of every entry in order; the stream is closed even if reading
	 * fails.
	 */
	private static String unzip(InputStream zip) throws IOException {
		StringBuilder text = new StringBuilder();
		ZipInputStream in = new ZipInputStream(zip);
		try {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				text.append(new String(read(in), "UTF-8"));
			}
		} finally {
			in.close();
		}
		return text.toString();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads until read returns no more bytes; the loop also ends on a zero-length read.
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
