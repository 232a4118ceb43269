/*
 * Integration tests that start local servers through StandIns, point the web application at them
 * by setting system properties before WebServerRun is created, and initialise the local shop once
 * for the whole class. Each test drives one outbound path: memcached sessions, message fetch and
 * acknowledgement, cloud login, sync upload over a serialized-object socket, cash register binding
 * and payment, printing, or card lookup. Outcomes are checked by polling through waitFor, which
 * retries a Condition until it returns non-null. stop restores the overridden properties and stops
 * the servers last.
 */
package com.elnolin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianProxyFactory;
import com.elnolin.bo.Base;
import com.elnolin.core.cache.memcached.SpyMemcachedClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.card.server.impl.RemoteCustomCardServiceImpl;
import com.elnolin.eatery.print.pos.IPort;
import com.elnolin.eatery.print.pos.PortFactory;
import com.elnolin.eatery.protocol.client.handler.InitializeCallback;
import com.elnolin.eatery.protocol.client.handler.UdpClientHandler;
import com.elnolin.eatery.protocol.client.service.IClientCoreService;
import com.elnolin.eatery.server.impl.EaterySettings;
import com.elnolin.eatery.server.message.CancelWaitingOrderDetail;
import com.elnolin.eatery.server.message.WaitingMessage;
import com.elnolin.eatery.server.message.WaitingOrder;
import com.elnolin.eatery.server.message.WaitingOrderDetail;
import com.elnolin.eatery.utils.DESedeUtils;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.embed.cash.CashPlatform;
import com.elnolin.embed.remote.bo.LoginShop;
import com.elnolin.embed.remote.impl.RemoteServiceImpl;
import com.elnolin.embed.service.impl.AccountServiceImpl;
import com.elnolin.embed.vo.OnlineBill;
import com.elnolin.mac.impl.MacImpl;
import com.elnolin.protocol.cluster.server.IRequestServer;
import com.elnolin.protocol.cluster.server.IRootUrlService;
import com.elnolin.protocol.cluster.server.SimpleServer;
import com.elnolin.protocol.domain.item.AbstractResultItem;
import com.elnolin.protocol.domain.item.InitializeResult;
import com.elnolin.protocol.domain.item.ObjectItem;
import com.elnolin.protocol.domain.item.ResultItem;
import com.elnolin.protocol.domain.item.Save;
import com.elnolin.protocol.domain.item.SaveResult;
import com.elnolin.protocol.domain.sort.Operator;
import com.elnolin.stubs.CloudServicesStandIn;
import com.elnolin.stubs.PrinterStandIn;
import com.elnolin.stubs.StandIns;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop server and back office reach the servers outside them: memcached, the message server
 * and the broker it names, the cloud cluster's services and sync node, the back office's member-card
 * service, a network printer
 * (stand-ins started here on free ports, the printer on an address of its own).
 */
public class OutsideServersWebTest {

	/**
	 * System properties that start overrides; their earlier values are kept in savedAddresses so
	 * stop can put them back.
	 */
	private static final String[] ADDRESSES = { "cluster.url", "zm.url", "message.url" };

	/**
	 * Holds null for a property that was unset, which stop turns into clearProperty, because
	 * System.setProperty throws NullPointerException on a null value.
	 */
	private static final Map<String, String> savedAddresses = new HashMap<String, String>();

	/**
	 * Shared by all tests; created in start and stopped at the end of stop.
	 */
	private static StandIns standIns;

	/** the printer's address: one of this machine's loopback addresses, port 9100 being fixed */
	private static final String PRINTER = "127.16." + new Random().nextInt(250) + "." + (1 + new Random().nextInt(250));

	/**
	 * Created in start only after the address properties are set.
	 */
	private static WebServerRun run;

	@BeforeClass
	public static void start() throws Exception {
		// The directory name carries the current time, so each run writes into a new directory.
		standIns = StandIns.start(0, 0, 0, PRINTER, new File("target/stubs-" + System.currentTimeMillis()));
		// Save the previous values before overwriting them below.
		for (String name : ADDRESSES) {
			savedAddresses.put(name, System.getProperty(name));
		}
		System.setProperty("cluster.url", standIns.clusterUrl());
		System.setProperty("zm.url", standIns.clusterUrl().replace("/cluster/", "/zm/"));
		System.setProperty("message.url", standIns.messageUrl());
		run = new WebServerRun();
		// Creates the admin account that the back-office login test signs in with; it runs once
		// because start is BeforeClass.
		run.post("/manager/shop/shopInit!initLocalSystem.action", "shopName", "Shop", "adminName", "admin",
				"adminPwd", "secret");
	}

	@AfterClass
	public static void stop() throws Exception {
		// The finally block restores properties and stops the servers even if stopping the web
		// server throws.
		try {
			// run is still null if start failed before WebServerRun was created.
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
	public void backOfficeLoginKeepsTheSessionsUserInMemcached() throws Exception {
		JsonObject login = ManagerWebTest.json(run.post("/manager/admin/login.action", "username", "admin",
				"password", "secret"));
		// The memcached key is the DESede-encrypted string JSESSIONID_ plus the session id the
		// login returned; the stored value must be the logged-in user's id.
		final String key = DESedeUtils.encrypt("JSESSIONID_" + login.get("jssessionId").getAsString());
		// Reads the memcached.servers setting with null as its default.
		final SpyMemcachedClient memcached = new SpyMemcachedClient(EaterySettings.get("memcached.servers", null));
		try {
			// a new client answers once it has connected
			assertEquals(login.getAsJsonObject("user").get("id").getAsString(),
					waitFor("the session's user in memcached", new Condition() {
						@Override
						public String check() {
							return memcached.get(key);
						}
					}));
		} finally {
			// Shut down in finally so the client ends its connection even when waitFor times out.
			memcached.shutdown();
		}
	}

	@Test
	public void shopServerListensOnTheBrokerTheMessageServerNamesAndAcknowledgesWhatItFetches()
			throws Exception {
		String entityId = listeningShop();
		WaitingMessage message = new WaitingMessage();
		message.setId("M1");
		CancelWaitingOrderDetail detail = new CancelWaitingOrderDetail();
		detail.setWaitingMessage(message);
		// Queue a cancel detail on list 5001 for this shop; the test passes once the list is empty
		// and M1 is among the acknowledged ids.
		standIns.messages.offer(entityId, "5001", detail);

		waitForAcknowledged(entityId, "5001");
		assertTrue(standIns.messages.acknowledged(entityId).contains("M1"));
	}

	@Test
	public void shopServerKeepsAWaitingReserveOrderAndReportsItKept() throws Exception {
		String entityId = listeningShop();
		WaitingOrder order = new WaitingOrder();
		order.setId("W2");
		order.setEntityid(entityId);
		order.setKind(WaitingOrder.KIND_RESERVE);
		order.setOrderFrom((short) 1);
		order.setName("Guest");
		WaitingMessage message = new WaitingMessage();
		message.setId("M2");
		message.setOrderId("W2");
		// List 1001 carries the reserve order W2 together with its message M2.
		standIns.messages.offer(entityId, "1001", new WaitingOrderDetail(order, null, message));

		waitForAcknowledged(entityId, "1001");
		// The assertion message prints all acknowledgements, so a different entry than M2|2| is
		// visible on failure.
		assertTrue(standIns.messages.acknowledged(entityId).toString(),
				standIns.messages.acknowledged(entityId).contains("M2|2|"));
		// delivered again (the acknowledgement was lost): kept once, reported kept
		standIns.messages.offer(entityId, "1001", new WaitingOrderDetail(order, null, message));
		waitForAcknowledged(entityId, "1001");
		// Exactly two identical entries after two deliveries: the redelivery is acknowledged with
		// the same entry as the first.
		assertEquals(2, Collections.frequency(standIns.messages.acknowledged(entityId), "M2|2|"));
	}

	/**
	 * @return the entity id of the shop, once its message client listens on its topic
	 */
	private static String listeningShop() throws Exception {
		// Takes the first shop that asked the message server to connect; the condition returns
		// null while none has, so waitFor keeps polling.
		final String entityId = waitFor("the shop server asking the message server to connect", new Condition() {
			@Override
			public String check() {
				List<String> shops = standIns.messages.shops();
				return shops.isEmpty() ? null : shops.get(0);
			}
		});
		// The second wait passes only once the shop found above is listening, and returns its
		// entity id.
		return waitFor("the shop server listening on its topic", new Condition() {
			@Override
			public String check() throws Exception {
				return standIns.listening(entityId) ? entityId : null;
			}
		});
	}

	/**
	 * list names the message list to drain, for example "1001".
	 */
	private static void waitForAcknowledged(final String entityId, final String list) throws Exception {
		waitFor("the shop server fetching and acknowledging the " + list + " item", new Condition() {
			@Override
			public String check() {
				// Returns a marker only when nothing is left waiting on the list.
				return standIns.messages.waitingCount(entityId, list) == 0 ? "done" : null;
			}
		});
	}

	@Test
	public void backOfficeLogsInWithTheCloudAccount() throws Exception {
		CloudServicesStandIn.Account account = standIns.cluster.services.openShop("S001", "Cloud shop", "pw");
		// A wrong password must yield success false before the right one is tried.
		JsonObject refused = ManagerWebTest.json(run.post("/manager/shop/cloudLogin.action", "shopCode", "S001",
				"shopPass", "wrong"));
		assertFalse(refused.toString(), refused.get("success").getAsBoolean());
		JsonObject login = ManagerWebTest.json(run.post("/manager/shop/cloudLogin.action", "shopCode", "S001",
				"shopPass", "pw"));
		// The cloud login must report the entity id the account was opened with.
		assertEquals(account.entityId, login.get("entityId").getAsString());
	}

	@Test
	public void shopLogsInToTheSyncNodeTheClusterAssignsAndUploadsItsRecords() throws Exception {
		standIns.cluster.services.openShop("S002", "Synced shop", "init");
		// Hessian proxy for the cluster's requestServer endpoint under the cluster URL.
		IRequestServer requestServer = (IRequestServer) new HessianProxyFactory().create(IRequestServer.class,
				standIns.clusterUrl() + "remote/hessian/requestServer");
		// A shop code the cluster does not know gets no server.
		assertEquals(null, requestServer.assignServer("unknown", "ASSIGN_SERVER_KEY_PLACEHOLDER"));
		Area area = new Area();
		area.setId("A2");
		area.setName("Hall");
		area.setLastVer(1);

		// sync returns once any id is confirmed; the confirmed list must then be exactly [A2].
		assertEquals("[A2]", sync("S002", "init", area).confirmed.toString());
	}

	@Test
	public void cashRegisterBindsToItsCloudShopAndTakesTheShopsRecordsOnce() throws Exception {
		CloudServicesStandIn.Account shop = standIns.cluster.services.openShop("S004", "Cash shop", "pw4");
		Area area = new Area();
		area.setId("A4");
		area.setName("Terrace");
		area.setLastVer(1);
		// Upload the area first, so the register has a shop record to download.
		sync("S004", "pw4", area);

		// The cash platform's cluster root swaps /cluster/ for /zmcluster, with no trailing slash.
		CashPlatform.setClusterRoot(standIns.clusterUrl().replace("/cluster/", "/zmcluster"));
		RemoteServiceImpl cloud = new RemoteServiceImpl(null);
		// The server root comes from assignService for the shop code and is used below to build
		// the download URL.
		Platform.setServerRoot(cloud.assignService("S004"));
		try {
			cloud.initShop("S004", "wrong", "register1");
			fail("a wrong password binds the register");
		} catch (RuntimeException refused) {
			assertTrue(refused.getMessage(), refused.getMessage().contains("wrong shop code or password"));
		}
		LoginShop login = cloud.initShop("S004", "pw4", "register1");
		assertEquals(shop.entityId, login.getId());
		// Name of the package of records pending for this register, fetched through the server
		// root's download path.
		String pack = cloud.getShopSyncFilename(login.getId(), "register1");
		ZipInputStream zip = new ZipInputStream(new URL(Platform.getServerRoot() + "/.download?filename=" + pack)
				.openStream());
		// The first entry is 1_1.txt, whose UTF-8 content must be an AREA record containing the
		// uploaded Terrace area.
		assertEquals("1_1.txt", zip.getNextEntry().getName());
		String line = new String(IOUtils.toByteArray(zip), "UTF-8");
		assertTrue(line, line.startsWith("{\"name\":\"AREA\",\"data\":{") && line.contains("\"Terrace\""));

		// Confirming A4 at version 1 leaves no package pending, so the next filename lookup
		// returns null.
		cloud.confirmSync(login.getId(), "register1",
				Collections.singletonList(new com.elnolin.embed.remote.bo.ResultItem("AREA", "A4", 1)));
		assertEquals(null, cloud.getShopSyncFilename(login.getId(), "register1"));
	}

	@Test
	public void cashRegistersAlipayBillWaitsForTheBuyer() throws Exception {
		// The pay server is this machine at the cluster URL's port.
		CashPlatform.setPayServerIp("127.0.0.1");
		CashPlatform.setPayServerPort(String.valueOf(new URL(standIns.clusterUrl()).getPort()));
		// Every one of the ten collaborators is passed as null.
		AccountServiceImpl accounts = new AccountServiceImpl(null, null, null, null, null, null, null, null, null, null);

		// Paying 12.5 yields an online bill in state WAIT_BUYER_PAY with fee 12.5.
		OnlineBill bill = accounts.netPay("T1", 12.5, "pw", "U1", "E1").getOnlineBills().get(0);
		assertEquals("WAIT_BUYER_PAY", bill.getStatus());
		// Delta 0 demands an exact fee.
		assertEquals(12.5, bill.getFee(), 0);
		// Querying order QR1 must return no online bills.
		assertTrue(accounts.queryAlipayOeder("QR1", "U1", "E1", "pw").getOnlineBills().isEmpty());
	}

	/**
	 * The shop of the code logs in to the sync node the cluster assigns (init login) and uploads the
	 * record.
	 *
	 * @return the shop's link, which collects the ids the node confirms
	 */
	private static Uploads sync(String code, String password, Base record) throws Exception {
		IRequestServer requestServer = (IRequestServer) new HessianProxyFactory().create(IRequestServer.class,
				standIns.clusterUrl() + "remote/hessian/requestServer");
		// The sync node the cluster assigns to this shop code supplies the address the client
		// connects to.
		SimpleServer node = requestServer.assignServer(code, "ASSIGN_SERVER_KEY_PLACEHOLDER");
		final Uploads uploads = new Uploads(record);
		UdpClientHandler client = new UdpClientHandler();
		client.setIMac(new MacImpl());
		client.setClientCoreService(uploads);
		// Called after the mac and core service are set and before the connector and address are
		// given.
		client.afterPropertiesSet();
		NioSocketConnector connector = new NioSocketConnector();
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		// Accepting "*" lets the codec deserialize objects of any class the node sends.
		codec.accept("*");
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		client.setConnector(connector);
		client.setServerAddress(new InetSocketAddress(node.getIp(), node.getPort()));
		try {
			// The initialize callbacks do nothing; the test only watches confirmed ids.
			client.initLogin(code, password, new InitializeCallback() {
				@Override
				public void onInitializeStart() {
				}

				@Override
				public void onInitializeEnd() {
				}
			}, 1.0);
			// Passes once confirmSend has added at least one id.
			waitFor("the record confirmed by the sync node", new Condition() {
				@Override
				public String check() {
					return uploads.confirmed.isEmpty() ? null : "confirmed";
				}
			});
		} finally {
			// Destroyed in finally so the connection is released even when the wait times out.
			client.destroy();
		}
		return uploads;
	}

	@Test
	public void handheldsTestPageArrivesAtTheNetworkPrinter() throws Exception {
		// The servlet answers with a JSON array of bytes that Gson turns into the raw page; m 1909
		// and charNum 32 select the page sent.
		final byte[] page = new Gson().fromJson(run.post("/eatery/mobile/PrintServlet", "m", "1909", "charNum", "32",
				"printerType", "1"), byte[].class);
		// Open a port at the printer's own address and fixed port; the second argument is null.
		IPort port = new PortFactory().createPort(new InetSocketAddress(PRINTER, PrinterStandIn.PORT), null);
		port.getOutputStream().write(page);
		port.close();
		// The printer writes the first job it receives into 1.prn in its directory.
		final File printed = new File(standIns.printer().getDir(), "1.prn");
		waitFor("the printed page", new Condition() {
			@Override
			public String check() {
				// Waiting until the file length equals the page length ensures the whole page
				// arrived before it is read.
				return printed.length() == page.length ? "printed" : null;
			}
		});
		// Both sides are decoded as GBK; the assertion message shows the page on failure.
		assertTrue(new String(page, "GBK"), new String(Files.readAllBytes(printed.toPath()), "GBK").contains("测试"));
	}

	@Test
	public void shopServerFindsMembersAtTheCardServiceTheCloudNames() throws Exception {
		CloudServicesStandIn.Account issuer = standIns.cluster.services.openShop("S003", "Card issuer", "pw");
		// Points the cloud at this web server's manager root on its actual port.
		standIns.cluster.services.setManagerRoot("http://127.0.0.1:" + run.port() + "/manager/");
		RemoteCustomCardServiceImpl cards = new RemoteCustomCardServiceImpl();
		cards.setRootUrlService((IRootUrlService) new HessianProxyFactory().create(IRootUrlService.class,
				standIns.clusterUrl() + "remote/hessian/rootUrlService"));
		// An unknown phone number must give an empty member list.
		assertTrue(cards.findCustomer(issuer.entityId, "13800000000").isEmpty());
	}

	/** the shop's core service with one record to send once logged in */
	private static final class Uploads implements IClientCoreService {
		/**
		 * The one record sendRecords writes after login.
		 */
		private final Base record;

		/**
		 * Written through confirmSend and read by sync's polling loop, so it is a concurrent list.
		 */
		final List<String> confirmed = new CopyOnWriteArrayList<String>();

		Uploads(Base record) {
			this.record = record;
		}

		@Override
		public SaveResult saveInitialize(InitializeResult item) {
			// Neither save method stores anything; both return null.
			return null;
		}

		@Override
		public SaveResult save(Save item) {
			return null;
		}

		@Override
		public void confirmSend(AbstractResultItem item) {
			// Adds the id of every result item the node confirms.
			for (ResultItem result : item.getItems()) {
				confirmed.add(result.getId());
			}
		}

		@Override
		public void sendRecords(IoSession session) {
			// Wraps the record in a single ObjectItem, inside a Save, inside an Operator, and
			// writes it on the session.
			session.write(new Operator(new Save(Collections.singletonList(new ObjectItem(record, null, null)))));
		}

		@Override
		public void sendNewRecords(IoSession session) {
		}
	}

	/**
	 * check returns null for "not yet" and any other value to stop waiting.
	 */
	private interface Condition {
		String check() throws Exception;
	}

	/**
	 * Polls up to 300 times with 100 ms sleeps, about 30 seconds plus check time, and returns the
	 * first non-null value; an exception from check propagates at once without a retry.
	 */
	private static String waitFor(String what, Condition condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			String value = condition.check();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		// what names the awaited event in the failure message.
		throw new AssertionError("timed out waiting for " + what);
	}
}
