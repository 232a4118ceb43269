package com.elnolin.main;

import static org.junit.Assert.assertTrue;

import com.elnolin.bo.Base;
import com.elnolin.eatery.server.impl.EaterySettings;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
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
	 * a dish; its staff the administrator admin/secret; the settings of {@link #seedSettings}), bound to
	 * the cloud account the stand-ins open (cloud login, init login) and restarted. Public for the cash
	 * register's cloud (CashCloud).
	 *
	 * @param dir the home folder of the server
	 * @return the ids of the table, the kind and the dish, and those of seedSettings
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
		ids = Arrays.copyOf(ids, 7);
		System.arraycopy(seedSettings(ids[1], ids[2]), 0, ids, 3, 4);
		run.post("/manager/shop/cloudLogin.action", "shopCode", code, "shopPass", password);

		run.post("/manager/shop/shopInit!initSeverSystem.action", "shopCode", code, "initPassword", password);
		waitFor("the end of the shop's init", "select count(*) from SHOPINIT where ISINITED = 1", "1");
		run.restart();
		return ids;
	}

	/**
	 * The back office's settings that the cash register stores: a printer, a pantry, a set meal at 30
	 * of the kind whose required dish is the given one, a pay kind, the administrator's lowest discount
	 * ratio 80.
	 *
	 * @return the ids of the printer, the pantry, the set meal and the pay kind
	 */
	private static String[] seedSettings(String kind, String dish) throws Exception {
		run.post("/manager/outputdevice/printerModel!save.action", "printerModel.name", "TM", "printerModel.charCount",
				"32", "printerModel.interfaceKind", "3", "printerModel.printMode", "1");
		run.post("/manager/outputdevice/printer!save.action", "printer.name", "Kitchen", "printer.modelId",
				listed("outputdevice/printerModel", "printerModels", "TM"), "printer.port", "127.0.0.1");
		run.post("/manager/pantry/pantry!save.action", "pantry.name", "Cold", "pantry.isAllPlan", "1");
		String meal = JsonParser.parseString(run.post("/manager/book/menu!save.action", "menu.name", "Combo",
				"menu.code", "S1", "menu.kindMenuId", kind, "menu.price", "30", "menu.memberPrice", "30",
				"menu.buyAccount", "份", "menu.account", "份", "menu.isTwoAccount", "0", "menu.isRatio", "1",
				"menu.isInclude", "1", "suitMenuProp.childCount", "1")).getAsJsonObject().getAsJsonObject("menu")
				.get("id").getAsString();
		run.post("/manager/book/suitMenuDetail!save.action", "suitMenuDetail.suitMenuId", meal,
				"suitMenuDetail.detailMenuId", dish, "suitMenuDetail.num", "1", "suitMenuDetail.isChange", "0",
				"suitMenuDetail.isRequired", "1");
		run.post("/manager/setting/kindPay!save.action", "kindPay.name", "Voucher", "kindPay.kind", "0",
				"kindPay.isCharge", "0", "isExtra", "0");
		run.post("/manager/android/employee!updateAdmin.action", "userStr", "{\"id\":\""
				+ value("select ID from \"user\" where USERNAME = 'ADMIN'") + "\"}", "extraActionIdsStr", "[\"0002|80\"]");
		return new String[] { listed("outputdevice/printer", "printers", "Kitchen"),
				listed("pantry/pantry", "pantrys", "Cold"), meal, listed("setting/kindPay", "kindPays", "Voucher") };
	}

	/** The id of the row of the given name that the back office's list (path!list.action) holds. */
	private static String listed(String path, String list, String name) throws Exception {
		return SettingWebTest.find(ManagerWebTest.json(run.post("/manager/" + path + "!list.action")).getAsJsonArray(
				list), "name", name).get("id").getAsString();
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
			if (record instanceof SuitMenuDetail) {
				kept.add("dish of " + ((SuitMenuDetail) record).getSuitMenuId() + ":"
						+ ((SuitMenuDetail) record).getDetailMenuId());
			}
		}
		assertTrue(kept.toString(), kept.containsAll(Arrays.asList("Seat:" + seeded[0], "KindMenu:" + seeded[1],
				"Menu:" + seeded[2], "Area:" + value("select AREAID from SEAT where ID = '" + seeded[0] + "'"),
				"User:" + value("select ID from \"user\" where USERNAME = 'ADMIN'"), "Printer:" + seeded[3],
				"Pantry:" + seeded[4], "Menu:" + seeded[5], "dish of " + seeded[5] + ":" + seeded[2],
				"KindPay:" + seeded[6])));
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
	 * and a pay kind are uploaded (the node passes them on to the shop's other link, here the test's) and
	 * confirmed.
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
			run.post("/manager/setting/kindPay!save.action", "kindPay.name", "Card", "kindPay.kind", "0", "isExtra", "0");
			String payKind = listed("setting/kindPay", "kindPays", "Card");
			for (int i = 0; i < 900 && !received.containsAll(Arrays.asList(seat, payKind)); i++) {
				Thread.sleep(100);
			}
			uploaded();
			assertTrue(received.toString(), received.containsAll(Arrays.asList(seat, payKind))
					&& !received.contains(hall.getId())
					&& !received.contains("A18"));
		} finally {
			connector.dispose();
		}
	}

	/** Waits until the shop's tables are queued, uploaded and confirmed (the shop is logged in then). */
	public static void uploaded() throws Exception {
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
