/*
 * Tests reachability with InetAddress.isReachable, waiting up to five seconds.
 */
package com.elnolin.eatery.ping;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PingTestRunnableJavaImpl extends AbstractPingTestRunnable {

  private static final Log logger = LogFactory.getLog(PingTestRunnableJavaImpl.class);

  public PingTestRunnableJavaImpl(PingSetting setting) {
    super(setting);
    try {
      // The name is resolved once, here. If it does not resolve, address stays null and every test
      // returns false without trying the lookup again.
      this.address = InetAddress.getByName(this.setting.getIp());
    } catch (UnknownHostException e) {
      logger.error("run() - can't find server,IP:" + this.setting.getIp(), e);
    }
  }

  private InetAddress address;

  @Override
  final boolean test() {
    if (address == null) {
      return false;
    }
    try {
      // An IOException during the check also counts as a failure.
      return address.isReachable(5 * 1000);
    } catch (IOException e) {
      logger.error("run() - test error,IP:" + setting.getIp(), e);
      return false;
    }
  }

}
