/*
 * test always returns true, so each run marks the setting ok.
 */
package com.elnolin.eatery.ping;

public class PingTestRunnableSwtImpl extends AbstractPingTestRunnable {

  public PingTestRunnableSwtImpl(PingSetting setting) {
    super(setting);
  }

  @Override
  final boolean test() {
    return true;
  }

}
