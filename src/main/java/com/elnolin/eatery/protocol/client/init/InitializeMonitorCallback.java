package com.elnolin.eatery.protocol.client.init;

import com.elnolin.eatery.protocol.client.handler.IClientHandler;
import com.elnolin.eatery.protocol.client.handler.InitializeCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches one init login. The server sends the shop's data as InitializeResult batches without an
 * end mark, so the first batch starts the initialisation and a quiet spell of QUIET_TIME after the
 * last batch ends it; the init session is then closed. With no batch within WAIT_TIME of the init
 * login, the monitor gives up without telling the callback.
 */
public class InitializeMonitorCallback {

	private static final Logger logger = LoggerFactory.getLogger(InitializeMonitorCallback.class);

	/** 最后一批数据后的静默时间 */
	static final long QUIET_TIME = 30 * 1000L;
	/** 等待第一批数据的时间 */
	static final long WAIT_TIME = 120 * 1000L;

	private final IClientHandler clientHandler;
	private final InitializeCallback callback;
	private Timer timer;
	private long sentTime;
	private volatile long lastDataTime;
	private boolean started = false;
	private boolean finished = false;

	public InitializeMonitorCallback(IClientHandler clientHandler, InitializeCallback callback) {
		this.clientHandler = clientHandler;
		this.callback = callback;
	}

	/**
	 * Starts the watch once the init login is out.
	 */
	public synchronized void onInitLoginSent() {
		if (finished || timer != null) {
			return;
		}
		sentTime = System.currentTimeMillis();
		timer = new Timer("InitializeMonitor", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				check();
			}
		}, 1000L, 1000L);
	}

	/**
	 * Called for every batch of initialisation data received.
	 */
	public void onInitializeData() {
		boolean first;
		synchronized (this) {
			if (finished) {
				return;
			}
			lastDataTime = System.currentTimeMillis();
			first = !started;
			started = true;
		}
		if (first) {
			callback.onInitializeStart();
		}
	}

	public synchronized void cancel() {
		finished = true;
		if (timer != null) {
			timer.cancel();
		}
	}

	private void check() {
		long now = System.currentTimeMillis();
		synchronized (this) {
			if (finished) {
				return;
			}
			if (!started) {
				if (now - sentTime > WAIT_TIME) {
					logger.warn("check() - 等待初始化数据超时");
					cancel();
				}
				return;
			}
			if (now - lastDataTime <= QUIET_TIME) {
				return;
			}
			cancel();
		}
		if (logger.isInfoEnabled()) {
			logger.info("check() - 初始化数据接收完成");
		}
		callback.onInitializeEnd();
		clientHandler.disconnect();
	}
}
