package com.elnolin.stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for a receipt printer on the network (the print pipeline's interface kind 3, which
 * writes ESC/POS bytes to port 9100 of the printer's address): listens on host:9100 and keeps the
 * bytes of each connection in a file of its own, {@code <dir>/<n>.prn} (n counts from 1). Sends
 * nothing back.
 */
public final class PrinterStandIn implements Runnable {

	public static final int PORT = 9100;

	private final ServerSocket server;

	private final File dir;

	private int count;

	public PrinterStandIn(String host, File dir) throws IOException {
		this.dir = dir;
		dir.mkdirs();
		server = new ServerSocket(PORT, 50, InetAddress.getByName(host));
		Thread thread = new Thread(this, "printer " + host + ":" + PORT);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				final File file = new File(dir, (++count) + ".prn");
				Thread reader = new Thread("printer connection " + count) {
					@Override
					public void run() {
						keep(socket, file);
					}
				};
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private static void keep(Socket socket, File file) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					out.flush();
				}
			} finally {
				out.close();
				socket.close();
			}
		} catch (IOException e) {
			System.err.println("printer stand-in: " + file + ": " + e);
		}
	}

	/**
	 * @return the folder of the kept connections
	 */
	public File getDir() {
		return dir;
	}

	public void stop() throws IOException {
		server.close();
	}
}
