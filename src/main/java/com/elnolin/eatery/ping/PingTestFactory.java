/*
 * Chooses a test runner from a type name.
 */
package com.elnolin.eatery.ping;

import com.elnolin.eatery.utils.StringUtil;

/**
 * 测试线程工厂
 */
public final class PingTestFactory {
  private PingTestFactory() {
  }

  /**
   * 依照设置的类型返回合适的测试线程
   */
  public static AbstractPingTestRunnable create(String type, PingSetting setting) {
    // A null or empty type, like any unknown name, falls back to the InetAddress runner. SYSTEM
    // and SWT match case-insensitively, so 'system' selects the shared-ping runner.
    if (StringUtil.isEmpty(type)) {
      return new PingTestRunnableJavaImpl(setting);
    } else {
      if ("SYSTEM".equalsIgnoreCase(type)) {
        return new PingTestRunnableOnceSystemImpl(setting);
      } else if ("SWT".equalsIgnoreCase(type)) {
        return new PingTestRunnableSwtImpl(setting);
      } else {
        // 默认采用JAVA内置测试线程
        return new PingTestRunnableJavaImpl(setting);
      }
    }

  }

}
