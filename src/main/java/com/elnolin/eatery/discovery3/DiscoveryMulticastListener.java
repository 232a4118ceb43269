/*
 * Answers discovery probes that arrive on a multicast socket with the port of the servlet
 * container's HTTP/1.1 connector. afterPropertiesSet reads that port from conf/server.xml once at
 * bean start-up, replacing the 7070 default. Each run() call blocks for one datagram; if the
 * datagram's first four bytes match the expected probe, it sends back the fixed prefix followed by
 * the port. DiscoveryThread calls run() repeatedly on a scheduled pool, and destroy() closes the
 * socket those calls share.
 */
package com.elnolin.eatery.discovery3;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.MulticastSocket;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DiscoveryMulticastListener implements Runnable, DisposableBean,
		InitializingBean {
	private static final Logger log = LoggerFactory
			.getLogger(DiscoveryMulticastListener.class);

	private static final byte[] prefix = { (byte) 1, (byte) 15, (byte) 15,
			(byte) 1 };

	private MulticastSocket socket;

	/**
	 * Port advertised in replies, not the port listened on; it stays 7070 when the Service has no
	 * HTTP/1.1 connector.
	 */
	private Integer port = new Integer(7070);

	public DiscoveryMulticastListener(int port) throws IOException {
		socket = new MulticastSocket(port);
	}

	@Override
	public void run() {
		// The buffer holds 16 bytes, so longer datagrams are cut to it, and the same packet object
		// is reused for the reply.
		byte[] someByte = new byte[16];
		DatagramPacket packet = new DatagramPacket(someByte, someByte.length);
		try {
			socket.receive(packet);
			if (log.isDebugEnabled()) {
				log.debug("run() - recieve package - ip = "
						+ packet.getAddress().getHostAddress());
			}
			byte[] recieveData = packet.getData();
			if (recieveData.length < 4)
				return;
			if ((recieveData[0] == 1) && (recieveData[1] == 2)
					&& (recieveData[2] == 3) && (recieveData[3] == 4)) {
				if (log.isDebugEnabled()) {
					log.debug("run() - package format is valid - ip = "
							+ packet.getAddress().getHostAddress());
				}
				ByteArrayOutputStream cacheByte = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(cacheByte);
				// The reply is four prefix bytes then the port as a big-endian four-byte int,
				// eight bytes in all; port 8080 appends 00 00 1F 90.
				dos.write(prefix);
				dos.writeInt(this.port.intValue());
				byte[] sendData = cacheByte.toByteArray();
				packet.setData(sendData);
				packet.setLength(sendData.length);
				// The packet still carries the sender's address and port from receive, so the
				// reply goes straight back to the prober.
				this.socket.send(packet);
				if (log.isDebugEnabled()) {
					log.debug("run() - send address package - ip = "
							+ packet.getAddress().getHostAddress());
				}
			}
		} catch (IOException e) {
			// Failures are logged and swallowed, so the scheduler keeps calling run(); a receive
			// cut short by destroy() closing the socket ends here too.
			log.warn("read error", e);
		}
	}

	public void destroy() {
		this.socket.close();
	}

	/**
	 * Uses catalina.base only if conf/server.xml is readable there, else catalina.home, else the
	 * working directory.
	 */
	public void afterPropertiesSet() {
		String home = System.getProperty("catalina.base");
		if (home == null || !new File(home, "/conf/server.xml").canRead())
			home = System.getProperty("catalina.home");
		if (home == null)
			home = new File(".").getAbsolutePath();
		File baseDir = new File(home);
		File configFile = new File(baseDir, "/conf/server.xml");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw sneakyThrow(e);
		}
		InputStream is = null;
		try {
			is = new FileInputStream(configFile);
			Document document = builder.parse(is);
			// Only the first Service element is searched; if there is none, item(0) is null and
			// the resulting exception is logged and rethrown.
			Node node = document.getElementsByTagName("Service").item(0)
					.getFirstChild();
			while (node != null) {
				if (node.getNodeType() == Node.ELEMENT_NODE && node.hasAttributes()) {
					Node value = node.getAttributes()
							.getNamedItem("protocol");
					if ((value != null) && (value.getNodeValue() != null)
							&& (value.getNodeValue().equals("HTTP/1.1"))) {
						// The first child element whose protocol is exactly HTTP/1.1 wins; a
						// missing or non-numeric port attribute throws and aborts start-up.
						this.port = Integer.valueOf(Integer.parseInt(node
								.getAttributes().getNamedItem("port")
								.getNodeValue()));
						break;
					}
				}
				node = node.getNextSibling();
			}
		} catch (Exception e) {
			log.error(e.getLocalizedMessage());
			throw sneakyThrow(e);
		} finally {
			builder.reset();
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					log.error(e.getLocalizedMessage());
				}

		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the checked exception propagates unchanged;
		// the RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
