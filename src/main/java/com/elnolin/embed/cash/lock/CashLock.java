/*
 * Provides two static reentrant locks shared by the whole process: one for cash operations and one
 * for file work. lockWithMonitor takes the cash lock and starts recording object changes. unlock
 * stops the recording, collects its messages and releases the lock. unlockWithBroadcast sends
 * those messages only on success. Each lock call needs a matching unlock from the same thread.
 */
package com.elnolin.embed.cash.lock;

import com.elnolin.embed.message.change.SimpleObjectChangedRegist;
import com.elnolin.embed.message.server.Broadcast;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CashLock {

	static private Lock lock = new ReentrantLock();
	static private Lock fileLock = new ReentrantLock();

	private CashLock() {
	}

	public static void lock() {
		lock.lock();
	}

	public static void lockWithMonitor() {
		lock.lock();
		startMonitor();
	}

	public static void startMonitor() {
		
		SimpleObjectChangedRegist.getInstance().startMonitorChange();

	}

	public static String unlock() {
		SimpleObjectChangedRegist socr = SimpleObjectChangedRegist
				.getInstance();
		String message = null;
		// Messages are gathered only while monitoring is on, so after a plain lock() this returns
		// null.
		if (socr.isMonitorChange()) {
			socr.stopMonitorChange();
			message =SimpleObjectChangedRegist.getInstance().getMessages();

		}
		lock.unlock();

		return message;
	}

	public static void unlockWithBroadcast(boolean isSuccess) {
		
		if (isSuccess) {
			String message = unlock();

			// The collected messages, possibly null, go out; on failure they are dropped but the
			// lock is still released.
			Broadcast.dispatchMessage(message);

		} else {
			unlock();
		}
	}

	public static void fileLock() {
		fileLock.lock();
	}

	public static void fileUnLock() {
		fileLock.unlock();
	}

}
