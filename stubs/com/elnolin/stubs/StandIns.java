package com.elnolin.stubs;

import com.elnolin.eatery.server.impl.EaterySettings;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;

/**
 * Starts, on this machine, the stand-ins for the servers outside the program that can't be had here
 * (README "Stand-ins"): the cloud cluster's Hessian and HTTP services, its file server, its pad-sync
 * server, its Alipay service and the message server on one HTTP port (that of the setting
 * {@code cluster.url}), the cluster's sync node (MINA, {@code sync.port}), a receipt printer
 * ({@code printer.host}:9100, the bytes of each connection kept in {@code <stubs.dir>/printer}), and
 * a real ActiveMQ broker ({@code broker.port}) whose address the message server hands out.
 * memcached, the other real server, is started by {@code scripts/stubs}. Settings from
 * {@code eatery.properties}, a system property of the same name wins.
 */
public final class StandIns {

	private final HttpServer http;

	private final BrokerService broker;

	private final PrinterStandIn printer;

	private final SyncNodeStandIn syncNode;

	public final ClusterStandIn cluster;

	public final MessageServerStandIn messages;

	private StandIns(int httpPort, int brokerPort, int syncPort, String printerHost, File dir) throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("stand-in");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://127.0.0.1:" + brokerPort);
		broker.start();
		messages = new MessageServerStandIn("127.0.0.1", broker.getTransportConnectors().get(0).getConnectUri()
				.getPort());
		syncNode = new SyncNodeStandIn(syncPort);
		cluster = new ClusterStandIn(syncNode.getPort(), new File(dir, "files"));
		syncNode.setCloud(cluster.services);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
		cluster.register(http);
		http.createContext("/message-server/message", messages);
		http.createContext("/zmcluster/", new PadSyncStandIn(cluster.services, syncNode, new File(dir, "pad")));
		http.createContext("/zmcluster/alipay-service", new AlipayStandIn());
		http.start();
		cluster.services.setFileServer("127.0.0.1:" + http.getAddress().getPort());
		printer = new PrinterStandIn(printerHost, new File(dir, "printer"));
	}

	/**
	 * Starts them all on the given ports (0: a free one) and printer address; the cluster's files are
	 * those of {@code <dir>/files}, the printed bytes go to {@code <dir>/printer}.
	 */
	public static StandIns start(int httpPort, int brokerPort, int syncPort, String printerHost, File dir)
			throws Exception {
		return new StandIns(httpPort, brokerPort, syncPort, printerHost, dir);
	}

	/**
	 * @return the root of the cluster's services, like the setting {@code cluster.url}
	 */
	public String clusterUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/cluster/";
	}

	/**
	 * @return the root of the message server, like the setting {@code message.url}
	 */
	public String messageUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/message-server";
	}

	/**
	 * @return whether someone listens on the broker's topic (a shop's message client on its entity id)
	 */
	public boolean listening(String topic) throws Exception {
		org.apache.activemq.broker.region.Destination destination = broker.getDestination(new ActiveMQTopic(topic));
		return destination != null && destination.getConsumers().size() > 0;
	}

	public SyncNodeStandIn syncNode() {
		return syncNode;
	}

	public PrinterStandIn printer() {
		return printer;
	}

	public void stop() throws Exception {
		http.stop(0);
		printer.stop();
		syncNode.stop();
		broker.stop();
	}

	public static void main(String[] args) throws Exception {
		int httpPort = new URL(EaterySettings.get("cluster.url", null)).getPort();
		StandIns standIns = start(httpPort, Integer.parseInt(EaterySettings.get("broker.port", null)),
				Integer.parseInt(EaterySettings.get("sync.port", null)), EaterySettings.get("printer.host", null),
				new File(EaterySettings.get("stubs.dir", null)));
		standIns.cluster.services.setManagerRoot("http://127.0.0.1:" + EaterySettings.get("http.port", null)
				+ "/manager/");
		// the cloud's shop accounts: code/name/password, separated by commas
		for (String shop : EaterySettings.get("cloud.shops", "").split(",")) {
			String[] account = shop.split("/");
			if (account.length == 3) {
				standIns.cluster.services.openShop(account[0], account[1], account[2]);
			}
		}
		System.out.println("Stand-ins: cluster " + standIns.clusterUrl() + ", message server "
				+ standIns.messageUrl() + ", broker tcp://127.0.0.1:" + EaterySettings.get("broker.port", null)
				+ ", sync node 127.0.0.1:" + EaterySettings.get("sync.port", null) + ", printer "
				+ EaterySettings.get("printer.host", null) + ":" + PrinterStandIn.PORT);
	}
}
