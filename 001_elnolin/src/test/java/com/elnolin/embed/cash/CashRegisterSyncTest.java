package com.elnolin.embed.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.Platform;
import com.elnolin.embed.remote.IMobileOfflineClientService;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The cash register's data exchange: local changes packed for upload, the sync package the pads
 * download (SyncDataServlet, /.download).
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
