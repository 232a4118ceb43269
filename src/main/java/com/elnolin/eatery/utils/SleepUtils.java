/*
 * Sleeps the current thread; if interrupted, it stops early but sets the interrupt flag again so
 * callers can still see it.
 */
package com.elnolin.eatery.utils;

/**
 * 线程休眠
 */
public class SleepUtils {

	private SleepUtils() {
	}

	/**
	 * 休眠若干毫秒；被中断时提前返回，并保留线程的中断标记。
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
