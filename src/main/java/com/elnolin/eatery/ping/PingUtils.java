/*
 * Holds one PingResult in a static field; every caller in the class loader reads and replaces the
 * same value.
 */
package com.elnolin.eatery.ping;

import com.elnolin.eatery.ping.server.PingResult;

public final class PingUtils {
  private static PingResult pingResult;

  private PingUtils() {
  }

  public static PingResult getPingResult() {
    return pingResult;
  }

  public static void setPingResult(PingResult pingResult) {
    PingUtils.pingResult = pingResult;
  }

}
