/*
 * Ties a lock to the current Spring transaction: the lock is taken now and released in the
 * afterCompletion callback, which runs after commit or rollback.
 */
package com.elnolin.eatery.utils;

import java.util.concurrent.locks.Lock;

import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 持有到事务结束的锁
 */
public class TransactionLockUtils {

	private TransactionLockUtils() {
	}

	/**
	 * 取得锁，并持有到当前事务结束（提交或回滚之后）才释放，下一个取得锁的线程就能读到本事务提交的数据。
	 * 须在事务中调用：没有事务同步时抛出 IllegalStateException，不取锁。
	 */
	public static void lockUntilCompletion(final Lock lock) {
		// Registering before locking matters: with no active synchronization, registration throws
		// first and the lock is never taken, so it cannot be left held.
		TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
			@Override
			public void afterCompletion(int status) {
				lock.unlock();
			}
		});
		lock.lock();
	}
}
