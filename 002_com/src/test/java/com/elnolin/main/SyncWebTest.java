package com.elnolin.main;

import static org.junit.Assert.assertTrue;

import com.elnolin.bo.Base;
import com.elnolin.eatery.server.impl.EaterySettings;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.mac.impl.MacImpl;
import com.elnolin.protocol.domain.item.ObjectItem;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.sort.InitLogin;
import com.elnolin.protocol.domain.sort.Operator;
import com.elnolin.stubs.StandIns;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop server's sync with the cloud as a shop runs it: made by the back office's first run and
 * bound to its cloud account (cloud login), the shop takes its data from the cloud (init login at
 * shopInit!initSeverSystem, the cluster's sync node here a stand-in on ports of its own); restarted,
 * it queues its tables for the cloud (CloudSyncJob), logs in to the node (ConnectMonitor), uploads
 * them and its later changes (the back office's too), and takes what the node passes on.
 */
public class SyncWebTest {

	private static final String[] PROPERTIES = { "cluster.url", "task.delay", "task.period", "user.home",
			"eatery.restart.command" };

	private static final Map<String, String> savedProperties = new HashMap<String, String>();

	private static StandIns standIns;

	private static WebServerRun run;

	private static String[] seeded;

	@BeforeClass
	public static void start() throws Exception {
		File dir = new File("target/stubs-sync-" + System.currentTimeMillis()).getAbsoluteFile();
		seeded = startBoundShop(StandIns.start(0, 0, 0, "127.0.81.1", dir), dir, "S018", "pw18");
	}

	/**
	 * Starts the shop server as a shop makes it (the back office's first run with a table, a kind and
	 * a dish; its staff the administrator admin/secret), bound to the cloud account the stand-ins open
	 * (cloud login, init login) and restarted. Public for the cash register's cloud (CashCloud).
	 *
	 * @param dir the home folder of the server
	 * @return the ids of the table, the kind and the dish
	 */
	public static String[] startBoundShop(StandIns cloud, File dir, String code, String password) throws Exception {
		standIns = cloud;
		standIns.cluster.services.openShop(code, "Synced shop", password);
		for (String name : PROPERTIES) {
			savedProperties.put(name, System.getProperty(name));
		}
		System.setProperty("cluster.url", standIns.clusterUrl());
		System.setProperty("task.delay", "1000");
		System.setProperty("task.period", "1000");
		// the node the cluster assigned is kept in the home folder (connectips.properties)
		System.setProperty("user.home", dir.getPath());
		// the end of the init runs the restart command; here it leaves a trace
		System.setProperty("eatery.restart.command", "touch " + new File(dir, "restarted"));
		run = new WebServerRun();
		String[] ids = HandheldWebTest.seedShop(run, 1);
		run.post("/manager/shop/cloudLogin.action", "shopCode", code, "shopPass", password);

		run.post("/manager/shop/shopInit!initSeverSystem.action", "shopCode", code, "initPassword", password);
		waitFor("the end of the shop's init", "select count(*) from SHOPINIT where ISINITED = 1", "1");
		run.restart();
		return ids;
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			WebServerRun.restore(savedProperties);
			standIns.stop();
		}
	}

	@Test
	public void theBoundShopsTablesReachTheSyncNodeAndAreConfirmed() throws Exception {
		uploaded();
		List<String> kept = new ArrayList<String>();
		for (Base record : standIns.syncNode().records("S018")) {
			kept.add(record.getClass().getSimpleName() + ":" + record.getId());
		}
		assertTrue(kept.toString(), kept.containsAll(Arrays.asList("Seat:" + seeded[0], "KindMenu:" + seeded[1],
				"Menu:" + seeded[2], "Area:" + value("select AREAID from SEAT where ID = '" + seeded[0] + "'"),
				"User:" + value("select ID from \"user\" where USERNAME = 'ADMIN'"))));
	}

	/** At the end of its init, the shop server runs its restart command (eatery.restart.command). */
	@Test
	public void theEndOfTheShopsInitRunsTheRestartCommand() {
		assertTrue(new File(System.getProperty("user.home"), "restarted").exists());
	}

	/** Idle for the connector's bothIdleTime (30 s), the bound shop's link sends the node a heartbeat. */
	@Test
	public void anIdleLinkSendsTheNodeAHeartbeat() throws Exception {
		uploaded();
		int before = standIns.syncNode().getHeartbeats();
		for (int i = 0; i < 450 && standIns.syncNode().getHeartbeats() == before; i++) {
			Thread.sleep(100);
		}
		assertTrue(standIns.syncNode().getHeartbeats() > before);
	}

	/**
	 * The node's records are saved by the shop and not sent back; a seat made in the back office since
	 * is uploaded (the node passes it on to the shop's other link, here the test's) and confirmed.
	 */
	@Test
	public void recordsTheNodePassesOnAreSavedNotSentBackAndTheBackOfficesChangesGoUp() throws Exception {
		uploaded();
		Area hall = new Area();
		hall.setId(value("select AREAID from SEAT where ID = '" + seeded[0] + "'"));
		hall.setName("Terrace");
		hall.setLastVer(Integer.valueOf(value("select LASTVER from AREA where ID = '" + hall.getId() + "'")) + 1);
		hall.setIsValid(Base.TRUE);
		Area garden = new Area();
		garden.setId("A18");
		garden.setName("Garden");
		garden.setLastVer(0);
		garden.setIsValid(Base.TRUE);

		NioSocketConnector connector = new NioSocketConnector();
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		codec.accept("*");
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		final List<String> received = Collections.synchronizedList(new ArrayList<String>());
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				if (message instanceof Operator && ((Operator) message).getItem() instanceof Save) {
					for (ObjectItem item : ((Save) ((Operator) message).getItem()).getItems()) {
						received.add(((Base) item.getItem()).getId());
					}
				}
			}
		});
		try {
			IoSession other = connector.connect(new InetSocketAddress("127.0.0.1",
					standIns.syncNode().getPort())).awaitUninterruptibly().getSession();
			other.write(new InitLogin("S018", "pw18", new MacImpl().getMacAsString(), 1.0));
			other.write(new Operator(new Save(Arrays.asList(new ObjectItem(hall, null, null),
					new ObjectItem(garden, null, null)))));

			waitFor("the newer version saved", "select NAME from AREA where ID = '" + hall.getId() + "'", "Terrace");
			waitFor("the new record saved", "select NAME from AREA where ID = 'A18'", "Garden");

			run.post("/manager/admin/login.action", "username", "admin", "password", "secret");
			String seat = JsonParser.parseString(run.post("/manager/area/seat!save.action", "seat.name", "T9",
					"seat.code", "T9", "seat.areaId", hall.getId(), "seat.adviseNum", "2")).getAsJsonObject()
					.getAsJsonObject("seat").get("id").getAsString();
			for (int i = 0; i < 900 && !received.contains(seat); i++) {
				Thread.sleep(100);
			}
			uploaded();
			assertTrue(received.toString(), received.contains(seat) && !received.contains(hall.getId())
					&& !received.contains("A18"));
		} finally {
			connector.dispose();
		}
	}

	/** Waits until the shop's tables are queued, uploaded and confirmed (the shop is logged in then). */
	private static void uploaded() throws Exception {
		waitFor("the queued tables", "select count(*) from WAITSENDTABLE where STATUS = 0", "0");
		waitFor("the node's confirmations", "select (select count(*) from WAITSENDRECORD) + (select count(*) from "
				+ "WAITSENDRECORD2)", "0");
	}

	/** The first column of the query's first row on the server's database (null: no row). */
	private static String value(String sql) throws Exception {
		Connection connection = DriverManager.getConnection(System.getProperty("jdbc.url"),
				EaterySettings.get("jdbc.username", null), EaterySettings.get("jdbc.password", ""));
		try {
			ResultSet rows = connection.createStatement().executeQuery(sql);
			return rows.next() ? rows.getString(1) : null;
		} finally {
			connection.close();
		}
	}

	private static void waitFor(String what, String sql, String expected) throws Exception {
		String value = null;
		for (int i = 0; i < 900; i++) {
			value = value(sql);
			if (expected.equals(value)) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what + ": " + value);
	}
}
