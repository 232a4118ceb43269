/*
 * Tracks socket connections through xSocket callbacks and sends each queued string to all of them.
 * send only enqueues. A single writer thread, started in the constructor, takes each string,
 * snapshots the connection set under the lock, adds CRLF, and writes it to every open connection,
 * ignoring write failures. A daemon timer enqueues a heartbeat string every 30 seconds. destroy
 * interrupts the writer and cancels the timer.
 */
package com.elnolin.embed.message.server;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xsocket.IDestroyable;
import org.xsocket.MaxReadSizeExceededException;
import org.xsocket.connection.IConnectHandler;
import org.xsocket.connection.IDataHandler;
import org.xsocket.connection.IDisconnectHandler;
import org.xsocket.connection.INonBlockingConnection;

public class BroadcastHandler implements IDataHandler, IConnectHandler,IBroadcast, IDisconnectHandler, IDestroyable {

	/**
	 * Guards connections, which callback threads change while the writer thread copies it.
	 */
	private Lock lock = new ReentrantLock();

	private BlockingQueue<String> messageQueue = new LinkedBlockingQueue<String>();
	private Set<INonBlockingConnection> connections = new HashSet<INonBlockingConnection>();

	private Thread writeThread;
	
	private Timer timer = null;
	private long splitTime = 30000;
	private String heartmsg = "0,";

	public BroadcastHandler() {
		this.writeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// main writer loop
				while (true) {
					String m = null;
					try {
						// Blocks until a message arrives; the interrupt from destroy lands here
						// and ends the loop.
						m = messageQueue.take();
					} catch (InterruptedException e) {
						break;
					}
					// Messages taken while no client is connected are dropped, not kept for later
					// clients.
					if(connections.isEmpty()){
						
					}else{
						lock.lock();
						// Copying under the lock lets slow writes run without holding it and
						// without the set changing mid-iteration.
						List<INonBlockingConnection> connectionsCopy = new ArrayList<INonBlockingConnection>();
						connectionsCopy.addAll(connections);
						lock.unlock();
						StringBuilder sb = new StringBuilder();
						sb.append(m).append("\r\n");
						String msg = sb.toString();
						for (INonBlockingConnection connection : connectionsCopy) {
							try {
								if (connection.isOpen()) {
									connection.write(msg);
								}
							} catch (Throwable e) {
							}
						}
					}
				}
			}
		});
		
		this.writeThread.start();
		
		// 欲加入心跳包
		timer = new Timer(true);
		// The first heartbeat comes after 30000 ms and then every 30000 ms; the daemon timer does
		// not keep the JVM alive.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				send(heartmsg);
			}
		}, splitTime, splitTime);
		
	}

	/**
	 * 连接断开
	 * 
	 * @param connection
	 */
	public boolean onDisconnect(INonBlockingConnection connection) throws IOException {
		System.out.println("onDisconnect");
		lock.lock();
		try {
			connections.remove(connection);
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 连接连接上
	 * 
	 * @param connection
	 */
	public boolean onConnect(INonBlockingConnection connection) throws IOException, BufferUnderflowException,
			MaxReadSizeExceededException {
		System.out.println(connection.getRemoteAddress().toString()+"onConnect");
		lock.lock();
		try {
			connections.add(connection);
		} finally {
			lock.unlock();
		}
		return true;
	}

	/**
	 * 处理数据
	 * 
	 * @param connection
	 */
	public boolean onData(INonBlockingConnection connection) throws IOException, BufferUnderflowException, ClosedChannelException, MaxReadSizeExceededException {
		// Client input is not read; traffic goes one way, from server to clients.
		return true;
	}

	@Override
	public void send(String message) {
		// The queue is unbounded, so add neither blocks nor fails for capacity, and callers return
		// before delivery.
		messageQueue.add(message);
	}

	@Override
	public void destroy() {
		System.out.println("destroy");
		// Wakes the writer from take so its loop ends; strings still queued are not written.
		writeThread.interrupt();
		timer.cancel();
	}

}
