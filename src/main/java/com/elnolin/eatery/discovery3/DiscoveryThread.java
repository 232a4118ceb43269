/*
 * Calls the multicast listener's run() over and over on a scheduled pool, between start() and
 * destroy().
 */
package com.elnolin.eatery.discovery3;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

public class DiscoveryThread {
	private ScheduledThreadPoolExecutor executor = null;

	private DiscoveryMulticastListener discoveryMulticastListener;

	public void setDiscoveryMulticastListener(
			DiscoveryMulticastListener discoveryMulticastListener) {
		this.discoveryMulticastListener = discoveryMulticastListener;
	}

	public void destroy() {
		this.executor.shutdownNow();
	}

	/**
	 * Must be called before destroy(), which otherwise meets a null executor; with a 1 ns fixed
	 * delay, each run() starts right after the previous one returns, and two runs never overlap.
	 */
	public void start() {
		this.executor = new ScheduledThreadPoolExecutor(5,
				new CustomizableThreadFactory("Discovery-pool-"),
				new ThreadPoolExecutor.DiscardOldestPolicy());
		if (this.discoveryMulticastListener != null)
			this.executor.scheduleWithFixedDelay(
					this.discoveryMulticastListener, 0L, 1L,
					TimeUnit.NANOSECONDS);
	}
}
