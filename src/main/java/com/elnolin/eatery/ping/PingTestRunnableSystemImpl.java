/*
 * Runs one blocking system ping per test through RuntimePing.pingHost and returns its verdict.
 */
package com.elnolin.eatery.ping;

public class PingTestRunnableSystemImpl extends AbstractPingTestRunnable {

  public PingTestRunnableSystemImpl(PingSetting setting) {
    super(setting);
  }

  @Override
  final boolean test() {
    return RuntimePing.pingHost(setting.getIp());
  }

}
