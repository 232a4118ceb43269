/*
 * Thread group whose handler logs uncaught exceptions at error level with their stack trace;
 * ThreadDeath only gets the debug line naming its class.
 */
package com.elnolin.eatery.print.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintThreadGroup extends ThreadGroup {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());

	public PrintThreadGroup(String name) {
		super(name);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		logger.debug("uncaughtException:{}",e.getClass());
		if (!(e instanceof ThreadDeath)) {
			logger.error("Thread  \"{}\" uncaughtException",t);
			logger.error("Exception Message: {}", e.getMessage(),e);
		}
	}
}
