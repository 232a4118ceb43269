package com.elnolin.main;

import com.elnolin.eatery.server.impl.EaterySettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.catalina.Container;
import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.session.StandardManager;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Starts embedded Tomcat with the shop server ({@code /eatery}) and the back office ({@code /manager})
 * from {@code src/main/webapp/<app>}, on the port of the setting {@code http.port}. Both web
 * apps run on the class path this program was started with.
 * <p>
 * Files: Tomcat's work files go to {@code target/tomcat}, with a {@code conf/server.xml} naming the
 * HTTP connector for code that reads Tomcat's configuration (the LAN discovery announces its port);
 * the data root of the apps (system property {@code data_root}, read by {@code ZMContextLoaderListener})
 * is {@code target/data} unless set.
 */
public final class WebServer {

	/** The web apps: context path and folder under the webapp root. */
	private static final String[][] APPS = { { "/eatery", "eatery" }, { "/manager", "manager" } };

	private final Tomcat tomcat = new Tomcat();

	/**
	 * @param port the HTTP port, 0 for a free one
	 */
	public WebServer(int port) {
		File base = new File(System.getProperty("user.dir"));
		File webappRoot = new File(base, "src/main/webapp");
		if (!webappRoot.isDirectory()) {
			throw new IllegalStateException("No web apps at " + webappRoot + ": start from the project root");
		}
		if (System.getProperty("data_root") == null) {
			System.setProperty("data_root", new File(base, "target/data").getAbsolutePath());
		}
		File tomcatBase = new File(base, "target/tomcat");
		writeServerXml(tomcatBase, port);
		tomcat.setBaseDir(tomcatBase.getAbsolutePath());
		tomcat.setPort(port);
		tomcat.getConnector().setURIEncoding("UTF-8");
		for (String[] app : APPS) {
			Context context = tomcat.addWebapp(app[0], new File(webappRoot, app[1]).getAbsolutePath());
			// the classes come from the class path, not from WEB-INF
			context.setParentClassLoader(WebServer.class.getClassLoader());
			StandardJarScanner jarScanner = new StandardJarScanner();
			jarScanner.setScanClassPath(false);
			context.setJarScanner(jarScanner);
			StandardManager sessions = new StandardManager();
			sessions.setPathname(null);
			context.setManager(sessions);
		}
	}

	private static void writeServerXml(File tomcatBase, int port) {
		File conf = new File(tomcatBase, "conf");
		conf.mkdirs();
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Server>\n  <Service name=\"Catalina\">\n"
				+ "    <Connector port=\"" + port + "\" protocol=\"HTTP/1.1\"/>\n  </Service>\n</Server>\n";
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(conf, "server.xml")), "UTF-8");
			try {
				out.write(xml);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Can't write " + conf + "/server.xml", e);
		}
	}

	/**
	 * Starts Tomcat; a web app that fails to start is reported on stderr (Tomcat logs why), the
	 * other one still runs.
	 */
	public void start() throws LifecycleException {
		tomcat.start();
		for (Container context : tomcat.getHost().findChildren()) {
			if (!context.getState().isAvailable()) {
				System.err.println("Web app " + context.getName() + " did not start: see the errors above");
			}
		}
	}

	/**
	 * @return the port the server listens on (the chosen one when started with port 0)
	 */
	public int getPort() {
		return tomcat.getConnector().getLocalPort();
	}

	public void stop() throws LifecycleException {
		tomcat.stop();
		tomcat.destroy();
	}

	public static void main(String[] args) throws LifecycleException {
		WebServer server = new WebServer(Integer.parseInt(EaterySettings.get("http.port", "8080")));
		server.start();
		server.tomcat.getServer().await();
	}
}
