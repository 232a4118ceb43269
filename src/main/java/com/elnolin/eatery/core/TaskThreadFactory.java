/*
 * Makes daemon threads for executors, naming each from a prefix and a counter kept per factory.
 */
package com.elnolin.eatery.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务线程工厂：线程名为 "名称-序号"，均为守护线程，不阻止进程退出。
 */
public class TaskThreadFactory implements ThreadFactory {

	private final String name;

	private final AtomicInteger counter = new AtomicInteger(0);

	public TaskThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable r) {
		// incrementAndGet numbers threads from 1 and stays unique under concurrent calls. For
		// example, the prefix "task" gives task-1, then task-2.
		Thread thread = new Thread(r, name + "-" + counter.incrementAndGet());
		// Daemon threads never keep the JVM from exiting, so their work can be cut short at
		// shutdown.
		thread.setDaemon(true);
		return thread;
	}
}
