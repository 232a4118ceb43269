/*
 * Creates named threads for an executor and puts every thread in one shared PrintThreadGroup, so
 * destroying the factory can interrupt them all at once. Each newThread call numbers the thread
 * from an atomic counter, drops terminated threads from the name map, then records the new one.
 */
package com.elnolin.eatery.print.impl;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

public class PrintThreadFactory implements ThreadFactory, DisposableBean {
	
	private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	private String namePattern = "print-thread-pool.%d";
    /**
     * Starts at 0, so threads are named print-thread-pool.0, print-thread-pool.1 and so on;
     * getAndIncrement keeps the numbers unique across concurrent callers.
     */
    private AtomicInteger threadNumber = new AtomicInteger();
    private final Logger logger = LoggerFactory.getLogger(getClass());
	private final ConcurrentMap<String, Thread> threads = new ConcurrentHashMap<String,Thread>();
	private PrintThreadGroup threadGroup;
	
	public PrintThreadFactory(){
		this.threadGroup = new PrintThreadGroup("Print thread group");
	}
	
	@Override
	public void destroy() {
		// Interrupting the group reaches every thread this factory created that is still running
		// in it.
		this.threadGroup.interrupt();
	}

	/* (non-Javadoc)
	 * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
	 */
	@Override
	public Thread newThread(Runnable r) {
		logger.debug("PrintThreadFactory newThread ......");
		Thread thread = new Thread(threadGroup, r,String.format(namePattern, threadNumber.getAndIncrement()));
		// Each factory instance keeps its own map of live threads, keyed by name.
		for (Iterator<Thread> it = threads.values().iterator(); it.hasNext();) {
			if (it.next().getState() == Thread.State.TERMINATED) {
				it.remove();
			}
		}
		threads.put(thread.getName(), thread);
		logger.debug("PrintThreadFactory newThread: {}", thread);
        return thread;
	}

}
