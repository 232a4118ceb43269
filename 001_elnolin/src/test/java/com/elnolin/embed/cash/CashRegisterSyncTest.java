package com.elnolin.embed.cash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.Attachment;
import com.elnolin.embed.remote.IMobileOfflineClientService;
import com.elnolin.embed.service.IDownloadFileService;
import com.elnolin.protocol.bo.WaitFileList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The cash register's data exchange: local changes packed for upload, the sync package the pads
 * download (SyncDataServlet, /.download), attachments fetched from the cloud's file server (its
 * stand-in, started here).
 */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterSyncTest extends CashRegisterRun {

	@Test
	public void localChangesArePackedForUpload() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);
		IMobileOfflineClientService offline = Platform.getBeanFactory().getBean(IMobileOfflineClientService.class);

		File upload = offline.packUploadData();

		String lines = unzip(upload);
		assertTrue(lines, lines.contains("{\"name\":\"ORDERINFO\",\"data\":{"));
		assertTrue(lines, lines.contains(order.get("id").getAsString()));
		assertTrue(lines, lines.contains(order.get("totalpayId").getAsString()));
		offline.clearUploadFiles();
		assertEquals("", unzip(offline.packUploadData()));
	}

	@Test
	public void filesAreDownloadedInRanges() throws IOException {
		shop();
		openOrder(seat1, 2);
		File upload = Platform.getBeanFactory().getBean(IMobileOfflineClientService.class).packUploadData();

		HttpURLConnection part = download("upload/data.zip", "bytes=2-11");
		assertEquals(206, part.getResponseCode());
		assertEquals("bytes 2-11/" + upload.length(), part.getHeaderField("Content-Range"));
		assertEquals(10, read(part.getInputStream()).length);
		assertEquals(416, download("upload/data.zip", "bytes=" + upload.length() + "-").getResponseCode());
		assertEquals(404, download("../cash.db", null).getResponseCode());
	}

	@Test
	public void padsNeedTheSyncPasswordAndData() throws IOException {
		String pad = "&v=" + json("") + "&dataCount=0&key=" + json("pad1");

		assertEquals(2, post("m=2002&password=" + json("0000") + pad).ok().getAsJsonObject().get("type").getAsInt());
		// right password, but no data came from the shop's server yet
		assertEquals(1, post("m=2002&password=" + json("8888") + pad).ok().getAsJsonObject().get("type").getAsInt());
	}

	@Test
	public void attachmentsOfTheSyncedDataAreFetchedFromTheFileServer() throws Exception {
		File dir = new File("target/stubs-cash-" + System.currentTimeMillis());
		Process standIns = startStandIns(dir);
		try {
			byte[] image = "an image of the fish".getBytes("UTF-8");
			File stored = new File(dir, "files/menu/fish.png");
			stored.getParentFile().mkdirs();
			Files.write(stored.toPath(), image);
			Attachment attachment = new Attachment();
			attachment.setPath("menu/fish.png");
			attachment.setServer("127.0.0.1:" + clusterPort);
			attachment.setIsValid(Base.TRUE);
			Platform.getBeanFactory().getBean(IMobileOfflineClientService.class).saveData(attachment);

			IDownloadFileService files = Platform.getBeanFactory().getBean(IDownloadFileService.class);
			WaitFileList waiting = files.getWaitDownloadFileList().get(0);
			files.downloadFile(waiting.getServer(), waiting.getFileName());

			File fetched = new File(Platform.getFileRoot(), "menu/fish.png");
			for (int i = 0; i < 100 && !fetched.exists(); i++) {
				Thread.sleep(50);
			}
			assertArrayEquals(image, Files.readAllBytes(fetched.toPath()));
			assertEquals(0, files.getWaitDownloadFileList().size());
		} finally {
			standIns.destroy();
		}
	}

	private int clusterPort;

	/**
	 * Starts the stand-ins (stubs/) in a JVM of their own, as scripts/stubs does, on free ports with
	 * their files under dir (the cash register's sandbox would not load their Hessian services).
	 */
	private Process startStandIns(File dir) throws Exception {
		clusterPort = freePort();
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Dcluster.url=http://127.0.0.1:" + clusterPort + "/cluster/", "-Dbroker.port=" + freePort(),
				"-Dsync.port=" + freePort(), "-Dprinter.host=127.0.28.1", "-Dstubs.dir=" + dir.getAbsolutePath(),
				"com.elnolin.stubs.StandIns").redirectErrorStream(true)
				.redirectOutput(new File(dir.getPath() + ".log")).start();
		for (int i = 0; i < 300; i++) {
			try {
				new java.net.Socket("127.0.0.1", clusterPort).close();
				return process;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		process.destroy();
		throw new IOException("the stand-ins did not start, see " + dir.getPath() + ".log");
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
		if (!zip.exists()) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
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
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
