package com.elnolin.embed.cash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * Boots the cash register service under Robolectric and keeps it serving until the JVM is
 * stopped (Ctrl-C). Not a test: its name keeps it out of "mvn test"; run it with
 * {@code mvn -B test -Dtest=CashRegisterServe} (ports from -Dcash.http.port / -Dcash.push.port,
 * else embed/cash.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterServe {

	@Test
	public void serve() throws InterruptedException {
		// the service's log (ports, errors of the requests) goes to the console
		ShadowLog.stream = System.out;
		ServiceController<CashRegisterService> controller = Robolectric.buildService(CashRegisterService.class)
				.create();
		System.out.println("Cash register serving (see the ports above); stop with Ctrl-C");
		try {
			Thread.sleep(Long.MAX_VALUE);
		} finally {
			controller.destroy();
		}
	}
}
