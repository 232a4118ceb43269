/*
 * Starts StandIns for the cloud cluster, points the cluster.url system property at it and restores
 * the earlier value afterwards. It then seeds a shop, opens it in the cloud as S019, logs the shop
 * server in and saves a printer, so that history-bill printing can turn to the cloud for orders
 * the shop no longer holds. The last tests check print value objects directly, without the server.
 */
package com.elnolin.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.eatery.ipad.result.vo.PrintResultMessage;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.InvoiceBillVO;
import com.elnolin.eatery.print.vo.PayVO;
import com.elnolin.stubs.StandIns;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * History bills of a shop bound to the cloud: the shop server asks the bill of an inner code that it
 * no longer holds of the history-bill service the cloud names (the back office, with the shop's key),
 * with the cloud's stand-ins started here.
 */
public class PrintCloudWebTest {

	/**
	 * Holds cluster.url as it was before the class ran, or null, so that stop() can restore or
	 * clear it.
	 */
	private static String savedClusterUrl;

	private static StandIns standIns;

	private static WebServerRun run;

	private static String[] seats;

	private static String printerId;

	@BeforeClass
	public static void start() throws Exception {
		standIns = StandIns.start(0, 0, 0, "127.0.119.1", new File("target/stubs-" + System.currentTimeMillis()));
		savedClusterUrl = System.getProperty("cluster.url");
		// The property is set before the server starts, and the manager root is given only
		// afterwards because it needs run.port().
		System.setProperty("cluster.url", standIns.clusterUrl());
		run = new WebServerRun();
		standIns.cluster.services.setManagerRoot("http://127.0.0.1:" + run.port() + "/manager/");
		seats = HandheldWebTest.seedShop(run, 2);
		standIns.cluster.services.openShop("S019", "云店", "pw19");
		run.post("/manager/shop/cloudLogin.action", "shopCode", "S019", "shopPass", "pw19");
		printerId = PrintWebTest.savePrinter(run, "127.0.119.1");
	}

	@AfterClass
	public static void stop() throws Exception {
		// The property is restored and StandIns stopped even when stopping the server throws.
		try {
			if (run != null) {
				run.stop();
			}
		} finally {
			if (savedClusterUrl == null) {
				System.clearProperty("cluster.url");
			} else {
				System.setProperty("cluster.url", savedClusterUrl);
			}
			standIns.stop();
		}
	}

	private static String historyBill(String code, String waiter) throws IOException {
		return run.post("/eatery/print/history_customer_bill", "printerId", printerId, "code", code, "userId", waiter);
	}

	@Test
	public void billNoLongerHeldHereComesFromTheCloud() throws Exception {
		// bill[0] is the order id used in the update, bill[3] the inner code and bill[2] the
		// waiter passed to historyBill.
		String[] bill = PrintWebTest.paidBill(run, seats[0], seats[seats.length - 1]);
		// a bill of an earlier day: its order is gone from the shop server, the cloud keeps it
		run.executeOnDatabase("update ORDERINFO set ISVALID = 0 where ID = '" + bill[0] + "'");
		String printed = historyBill(bill[3], bill[2]);
		assertTrue(printed, printed.startsWith("3|127.0.119.1,9100|") && printed.contains("Hall-T1")
				&& printed.contains("Fish") && printed.contains("40.00"));
	}

	@Test
	public void billTheCloudDoesNotHoldIsRefusedWithItsAnswer() throws Exception {
		// An inner code that neither side holds surfaces as an IOException from run.post whose
		// message names the code.
		try {
			historyBill("209901010001", HandheldWebTest.login(run));
			fail("a bill of no order, here or in the cloud");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("209901010001"));
		}
	}

	@Test
	public void billListPrintsTheBillStatisticsNotTheBillDetails() throws Exception {
		String[] bill = PrintWebTest.paidBill(run, seats[1], seats[seats.length - 1]);
		String stat = run.post("/eatery/print/bill_list", "printerId", printerId, "userId", bill[2], "dateType", "1");
		String details = run.post("/eatery/print/bill_detail_list", "printerId", printerId, "userId", bill[2],
				"dateType", "1");
		// the statistics add up the dishes by kind ("Hot"), the bill list lists the bills
		assertTrue(stat, stat.startsWith("3|127.0.119.1,9100|") && stat.contains("Hot"));
		assertTrue(details, !details.contains("Hot") && !stat.equals(details));
	}

	@Test
	public void printDataAfterTheAddressKeepsItsOwnSeparators() throws Exception {
		PrintResultMessage message = new PrintResultMessage(true, null);
		// Only the separators up to the port are split on, so the pipe inside the print data
		// survives.
		message.dealBytes("127.0.0.1,9100|A|B".getBytes("GBK"));
		assertEquals("127.0.0.1", message.getIp());
		assertEquals("9100", message.getPort());
		assertArrayEquals("A|B".getBytes("GBK"), message.getPrintDatas());
	}

	@Test
	public void printedAmountsRoundHalfUpToTheCent() throws Exception {
		InstanceVO instance = new InstanceVO();
		// Amounts are rounded half up to two places: 2.675 gives 2.68 and 1.005 gives 1.01.
		instance.setFee(2.675);
		instance.setPrice(1.005);
		assertEquals(2.68, instance.getFee().doubleValue(), 0);
		assertEquals(1.01, instance.getPrice().doubleValue(), 0);
	}

	@Test
	public void invoiceRealTotalTakesOffBothCreditAndFreeBill() throws Exception {
		InvoiceBillVO invoice = new InvoiceBillVO();
		invoice.setRecieveAmount(100d);
		invoice.setPays(new PayVO[] { pay(KindPay.CREDIT_ACCOUNT, 30d), pay(KindPay.FREE_BILL, 20d) });
		// 100 received, minus 30 on credit and 20 free, gives 50.
		assertEquals(50d, invoice.getRealTotal().doubleValue(), 0.001);
	}

	/**
	 * Sets fee and realPay to the same amount, so only the kind decides how the pay counts.
	 */
	private static PayVO pay(Integer kind, double realPay) {
		PayVO pay = new PayVO();
		pay.setKind(kind);
		pay.setFee(realPay);
		pay.setRealPay(realPay);
		return pay;
	}
}
