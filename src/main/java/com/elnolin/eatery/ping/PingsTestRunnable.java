/*
 * Loops forever, passing over a list of settings and marking each one ok or failed. It sleeps 10
 * ms between settings and one second between rounds.
 */
package com.elnolin.eatery.ping;

import com.elnolin.eatery.utils.SleepUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ping 测试操作
 */
public class PingsTestRunnable implements Runnable {

  public PingsTestRunnable() {
  }

  private final static Logger logger = LoggerFactory.getLogger(PingsTestRunnable.class);

  @Override
  public void run() {
    while (true) {
      List<PingSetting> settings = null;

      for (PingSetting pingSetting : settings) {
        int result = 0;
        if (logger.isDebugEnabled()) {
          logger.debug("run() - test result - pingSetting=" + pingSetting + ", result=" + result);
        }
        // Zero counts as reachable; any other value adds a failure to the setting.
        if (result == 0) {
          pingSetting.ok();
        } else {
          pingSetting.error();
        }
        SleepUtils.sleep(10);
      }

      // 测试结束1秒继续下一轮检查
      SleepUtils.sleep(1000);

    }
  }

}
