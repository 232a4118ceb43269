/*
 * Runnable that calls SleepUtils.sleep(500) and then SystemUtil.restartService(), in that order.
 */
package com.elnolin.manager.web.actions.shop;

import com.elnolin.eatery.utils.SleepUtils;
import com.elnolin.eatery.utils.SystemUtil;

class RestartTask implements Runnable{
	@Override
	public void run() {
		SleepUtils.sleep(500);
		SystemUtil.restartService();
	}
}
