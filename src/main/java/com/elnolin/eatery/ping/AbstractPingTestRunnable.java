/*
 * Base for one ping check: run calls the subclass's test and records the result on the setting,
 * where ok resets the failure count and a failure adds one.
 */
package com.elnolin.eatery.ping;

/**
 * PingSetting 业务线程运行类抽象类
 */
public abstract class AbstractPingTestRunnable implements Runnable {

	/**
	 * 业务类
	 */
	protected PingSetting setting;

	public AbstractPingTestRunnable(PingSetting setting) {
		this.setting = setting;
	}

	@Override
	public void run() {
		boolean ok = test();
		if (ok) {
			setting.ok();
		} else {
			setting.error();
		}
	}

	/**
	 * 应该在try了进行网络测试
	 */
	abstract boolean test();
}
