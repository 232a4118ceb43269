package com.elnolin.embed.util;

public class SleepUtils {

	private SleepUtils() {
	}

	/**
	 * Sleeps; an interrupt ends the sleep early and keeps the thread's interrupt flag set.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
