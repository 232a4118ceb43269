/*
 * Runs end-to-end tests of the pad servlet over HTTP against one web server that is started and
 * seeded once for the whole class. Every request goes through pad, which puts the method name
 * first among the headers and hands off to call. Answers are read by rows and field, which find a
 * block by its "$#$name:" header and split it on the "\t#" separators. The seeded ids are shared
 * by all tests, and the last one fills MENUID in dishes and in the sold-out balance. One test
 * skips HTTP and calls the offline sync bean directly inside a transaction.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.db.BeanFactorySupport;
import com.elnolin.eatery.offline.IOfflineSyncService;
import com.elnolin.eatery.offline.bo.OfflineDevice;
import com.elnolin.eatery.server.IMenuBalanceService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The iPad offline client (/eatery/IPadServlet): method and values in request headers, beans in the
 * text protocol "$#$name:Type:Table:count", then column names and rows, fields ending in "\t#".
 */
public class IPadWebTest {

	private static WebServerRun run;

	/**
	 * Ids from seedShop; tests use indexes 0 and 1 as seats, and the last id goes into MENUID.
	 */
	private static String[] seats;

	@BeforeClass
	public static void start() throws Exception {
		run = new WebServerRun();
		// Seeding needs the running server, so it must come after construction.
		seats = HandheldWebTest.seedShop(run, 3);
	}

	@AfterClass
	public static void stop() throws Exception {
		// If construction threw, run stays null and there is nothing to stop.
		if (run != null) {
			run.stop();
		}
	}

	/** Calls the method with the headers (name, value ...) and the body, returns the answer. */
	static String call(WebServerRun run, String path, String body, String... headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + run.port() + path)
				.openConnection();
		try {
			// Headers come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
			// at headers[i + 1].
			for (int i = 0; i < headers.length; i += 2) {
				connection.setRequestProperty(headers[i], headers[i + 1]);
			}
			// With no body the connection stays a GET; setDoOutput turns it into a POST.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// A status of 300 or more fails the test before the body is read.
			assertTrue(connection.getResponseCode() < 300);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads to end of stream (-1), buffering all bytes before decoding them as UTF-8.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs even when the status assertion fails, so no connection is left open.
			connection.disconnect();
		}
	}

	private static String pad(String method, String body, String... headers) throws IOException {
		// For example, pad("isExist", null, "offlineDeviceId", "x") sends {"method", "isExist",
		// "offlineDeviceId", "x"}.
		String[] all = new String[headers.length + 2];
		all[0] = "method";
		all[1] = method;
		System.arraycopy(headers, 0, all, 2, headers.length);
		return call(run, "/eatery/IPadServlet", body, all);
	}

	/** The rows of the answer's block of the name: each row split into its fields. */
	private static String[] rows(String answer, String name) {
		// Yields -1 when the block is absent, and the substring then throws.
		int start = answer.indexOf("$#$" + name + ":");
		String[] lines = answer.substring(start).split("\t#\n");
		// The count is the text after the header's last colon; the split also runs into later
		// blocks, and this count is what bounds the rows taken.
		int count = Integer.parseInt(lines[0].substring(lines[0].lastIndexOf(':') + 1));
		String[] rows = new String[count];
		// Blocks typed String have no column line, so row i is lines[i + 1]; other blocks have
		// column names in lines[1], so row i is lines[i + 2].
		boolean withColumns = !lines[0].contains(":String:");
		for (int i = 0; i < count; i++) {
			// Each row is returned as its whole line, with its fields still joined by "\t#".
			rows[i] = lines[i + (withColumns ? 2 : 1)];
		}
		return rows;
	}

	/** The field of the column in a row of the block. */
	private static String field(String answer, String name, String column, int row) {
		int start = answer.indexOf("$#$" + name + ":");
		String[] lines = answer.substring(start).split("\t#\n");
		// Limit -1 keeps empty trailing fields, so "a\t#" splits to ["a", ""] and field positions
		// stay aligned with columns.
		String[] columns = lines[1].split("\t#", -1);
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equals(column)) {
				return lines[2 + row].split("\t#", -1)[i];
			}
		}
		// Fails the test and names the column line that was searched.
		throw new AssertionError(column + " not in " + lines[1]);
	}

	/**
	 * Builds a one-row Instance block in the servlet's format, with NUM and ACCOUNTNUM both set to
	 * number.
	 */
	private static String dishes(String id, int number) {
		return "$#$instances:Instance:INSTANCE:1\t#\nID\t#MENUID\t#KIND\t#NAME\t#NUM\t#ACCOUNTNUM\t#\n" + id + "\t#"
				+ seats[seats.length - 1] + "\t#1\t#Fish\t#" + number + "\t#" + number + "\t#\n";
	}

	@Test
	public void padRegistersSendsDishesToASeatAndSeesItOpen() throws Exception {
		long time = Long.parseLong(pad("getCurrentTime", null));
		// The server clock must be within a minute of the local one.
		assertTrue(Math.abs(time - System.currentTimeMillis()) < 60000);

		// The block in this answer is named "null"; the new device id is read from its ID column.
		String device = field(pad("createOfflineDevice", null), "null", "ID", 0);
		assertEquals("1", pad("isExist", null, "offlineDeviceId", device));
		assertEquals("0", pad("isExist", null, "offlineDeviceId", "unknown"));
		assertEquals("0", pad("isSeatOpen", null, "seatId", seats[0]));

		// The first send opens seats[0] and creates order pad-order-1.
		String sent = pad("sendInstances", dishes("pad-1", 2), "offlineDeviceId", device, "orderId", "pad-order-1",
				"seatId", seats[0], "username", "admin", "password", "secret", "peopleCount", "2");
		assertEquals("pad-1", rows(sent, "successInstanceIds")[0]);
		assertEquals(seats[0], field(sent, "order", "SEATID", 0));
		assertEquals("1", pad("isSeatOpen", null, "seatId", seats[0]));
		assertEquals(seats[0], rows(pad("getOpenSeatIds", null), "seatIds")[0]);

		// version 4 (isInChicken, memo): more of the dish on the same order
		String added = pad("sendInstances", dishes("pad-2", 1), "offlineDeviceId", device, "orderId", "pad-order-1",
				"seatId", seats[0], "username", "admin", "password", "secret", "isInChicken", "1", "memo", "quick");
		// Sending again with the same orderId must add to the existing order rather than create a
		// new one.
		assertEquals(field(sent, "order", "ID", 0), field(added, "order", "ID", 0));
		assertEquals(0, rows(pad("getMenuBalances", null), "menuBalances").length);
	}

	@Test
	public void aDeviceCreatedBeforeAnotherCreationCommitsGetsTheNextCode() throws Exception {
		BeanFactory beans = BeanFactorySupport.getBeanFactory();
		final IOfflineSyncService offline = beans.getBean(IOfflineSyncService.class);
		// A one-element array lets the anonymous thread hand its result out through a final local.
		final OfflineDevice[] second = new OfflineDevice[1];
		final Thread other = new Thread() {
			@Override
			public void run() {
				second[0] = offline.createOfflineDevice();
			}
		};
		// the first creation's transaction stays open up to 2 s while the other creation runs
		OfflineDevice first = new TransactionTemplate(beans.getBean("transactionManager",
				PlatformTransactionManager.class)).execute(new TransactionCallback<OfflineDevice>() {
					@Override
					public OfflineDevice doInTransaction(TransactionStatus status) {
						OfflineDevice device = offline.createOfflineDevice();
						other.start();
						try {
							// If the second creation waits for this uncommitted transaction, the
							// bounded join stops after 2 s, so the commit still happens.
							other.join(2000);
						} catch (InterruptedException e) {
							throw new IllegalStateException(e);
						}
						return device;
					}
				});
		// Now waits without a limit for the second creation to finish.
		other.join();
		// For example, if the first code is 5, the second must be 6.
		assertEquals(first.getCode() + 1, second[0].getCode().intValue());
	}

	@Test
	public void padWithAWrongPasswordSendsNothing() throws Exception {
		String sent = pad("sendInstances", dishes("pad-3", 1), "offlineDeviceId", "d", "orderId", "pad-order-2",
				"seatId", seats[1], "username", "admin", "password", "wrong");
		assertEquals(1, rows(sent, "errorMsgs").length);
		assertEquals("密码错误!", rows(sent, "errorMsgs")[0]);
		// The rejected send must leave seats[1] closed.
		assertEquals("0", pad("isSeatOpen", null, "seatId", seats[1]));
	}

	private static String datas(String device) throws IOException {
		// Asks for the first page of at most 50 records.
		return pad("getDatas", null, "offlineDeviceId", device, "firstPosition", "0", "maxResult", "50");
	}

	@Test
	public void padAsksForTheDataChangedAfterItsVersionAndConfirmsWhatItGot() throws Exception {
		String device = field(pad("createOfflineDevice", null), "null", "ID", 0);
		String version = field(pad("updateOfflineDatas", null, "offlineDeviceId", device, "lastUpdateDataVersion",
				"0"), "null", "LASTDATAVERSION", 0);
		// the data the back office made waits for a new pad; a pad that has it up to that version:
		assertFalse(datas(device).isEmpty());
		// A fresh device is queried with the version obtained by the earlier one.
		device = field(pad("createOfflineDevice", null), "null", "ID", 0);
		// the front desk marks a dish sold out: the pad gets the change once, until it confirms it
		IMenuBalanceService soldOut = HandheldWebTest.remote(run, IMenuBalanceService.class, "menuBalanceService");
		String balance = soldOut.saveOrUpdate(seats[seats.length - 1], 0.0, (short) 1).getId();
		try {
			// An empty version falls back to "0"; RECORDCOUNT must then be 1, the new balance.
			assertEquals("1", field(pad("updateOfflineDatas", null, "offlineDeviceId", device, "lastUpdateDataVersion",
					version.isEmpty() ? "0" : version), "null", "RECORDCOUNT", 0));
			String datas = datas(device);
			assertEquals(balance, field(datas, "null", "ID", 0));
			// The confirmation names table MENUBALANCE, the balance id and the LASTVER just
			// received.
			pad("confirmRecives", "$#$syncConfirms:SyncConfirm:null:1\t#\nTABLENAME\t#ID\t#LASTVER\t#\nMENUBALANCE\t#"
					+ balance + "\t#" + field(datas, "null", "LASTVER", 0) + "\t#\n", "offlineDeviceId", device);
			// After confirming, the device gets an empty answer.
			assertEquals("", datas(device));
		} finally {
			// Removed in finally so the balance does not outlive a failing assertion.
			soldOut.clear(new String[] { balance });
		}
	}
}
