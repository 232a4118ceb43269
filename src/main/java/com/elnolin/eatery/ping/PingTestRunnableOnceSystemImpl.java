/*
 * Reads the cached status from the shared OnceRuntimePing, which starts a background ping on first
 * use.
 */
package com.elnolin.eatery.ping;

public class PingTestRunnableOnceSystemImpl extends AbstractPingTestRunnable {

  public PingTestRunnableOnceSystemImpl(PingSetting setting) {
    super(setting);
  }

  @Override
  final boolean test() {
    return OnceRuntimePing.getInstance().ping(setting.getIp());
  }

}
