/*
 * Exercises settling a table at the cash register, end to end, through the print requests posted
 * to the register and the account, bill, freeze, stock and dish services taken from the platform's
 * bean factory. Most tests start from orderWithDishes, which opens seat 1 for two people and sends
 * two fish to the kitchen. The tests keep that order's id and bill id in fields, and payAndFinish
 * pays that bill in cash and ends it. State is then checked through stored, which reloads records
 * by id, so each assertion sees what the services wrote rather than the objects they returned.
 */
package com.elnolin.embed.cash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.eatery.vo.KindTotal;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.internal.vo.BillParams;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IBillService;
import com.elnolin.embed.service.IFreezeTimeService;
import com.elnolin.embed.service.IInstanceService;
import com.elnolin.embed.service.IMenuBalanceService;
import com.elnolin.embed.service.IPrintService;
import com.elnolin.embed.service.dao.impl.BillDAOImpl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The cash register's receipts (PrintServlet) and the services its own screens call through the
 * proxies: settle, reopen, shift, freeze, stock, dishes added at the register.
 */
@RunWith(RobolectricTestRunner.class)
public class CashRegisterSettleTest extends CashRegisterRun {

	/**
	 * Id of the order opened by orderWithDishes or by a test itself; dish() reads it, so it must
	 * be set before dish() is called.
	 */
	private String orderId;

	/**
	 * Id of the order's bill, taken from the open-order reply's totalpayId; payAndFinish works on
	 * it.
	 */
	private String billId;

	/** An order on seat 1 with two fish sent to the kitchen. */
	private void orderWithDishes() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);
		orderId = order.get("id").getAsString();
		billId = order.get("totalpayId").getAsString();
		// Two fish make the 40.00 the receipts and bills assert, so each fish costs 20.
		sendDish(orderId, 2);
	}

	/**
	 * Pays 50 in cash with 10 change against the 40 bill and ends it; endPay must return true,
	 * otherwise every test that relies on a finished bill stops here.
	 */
	private void payAndFinish() {
		account().saveOrUpdatePay(cash.getId(), 50.0, 10.0, billId, null, cashier.getId(), cashier.getId());
		assertTrue(account().endPay(billId, 0.0, cashier.getId()));
	}

	@Test
	public void receiptsArePrintedFromTheTemplates() throws IOException {
		orderWithDishes();
		// Printer settings shared by the receipt requests: 40 characters a line, printer type 1,
		// an empty printer IP, port 9100 and the cashier as user.
		String print = "&charNum=40&printerType=1&printerIp=" + json("") + "&printerPort=9100&userId=" + json(cashier.getId());

		String order = text(post("m=1901&orderId=" + json(orderId) + print));
		assertTrue(order, order.contains("点菜单") && order.contains("鱼") && order.contains("40.00"));
		// Request 1204 lists the order's kitchen tickets; the first one's id is the key for the
		// kitchen receipt.
		String ticket = post("m=1204&orderId=" + json(orderId)).ok().getAsJsonArray().get(0).getAsJsonObject().get("id")
				.getAsString();
		String kitchen = text(post("m=1904&instanceGetBillId=" + json(ticket) + print));
		// The kitchen receipt must name the fish and the seat and must not show a raw 13-digit
		// number after the order time label.
		assertTrue(kitchen, kitchen.contains("鱼") && kitchen.contains("大厅-1") && !kitchen.matches("(?s).*下单:\\W*\\d{13}.*"));
		// the customer bill of the open table, before it is settled
		String open = text(post("m=1902&totalPayId=" + json(billId) + print));
		assertTrue(open, open.contains("客户联") && open.contains("40.00"));
		payAndFinish();
		// After settling, the customer copy also carries the received-amount line that the open
		// bill's copy was not checked for.
		String customer = text(post("m=1902&totalPayId=" + json(billId) + print));
		assertTrue(customer, customer.contains("客户联") && customer.contains("实收") && customer.contains("40.00"));

		// An unknown print kind gets a 500 reply whose body names the unsupported print type.
		Reply unknown = post("m=1999" + print);
		assertEquals(500, unknown.status);
		assertTrue(unknown.body, unknown.body.contains("不支持的打印类型"));
	}

	@Test
	public void aBillIsPaidFinishedAndItsFinanceCopyOpensTheDrawer() throws IOException {
		orderWithDishes();

		payAndFinish();

		TotalPay bill = stored(TotalPay.class, billId);
		// Ending the bill leaves its status at 2, with result and received amounts both 40, not
		// the 50 handed over.
		assertEquals(Short.valueOf((short) 2), bill.getStatus());
		assertEquals(40.0, bill.getResultAmount(), 0.001);
		assertEquals(40.0, bill.getRecieveAmount(), 0.001);
		assertEquals(Order.STATUS_END, stored(Order.class, orderId).getStatus());
		// Once the order has ended, request 1001 returns an empty list and request 1307 counts 0
		// orders.
		assertEquals(0, post("m=1001").ok().getAsJsonArray().size());
		assertEquals(0, post("m=1307").ok().getAsJsonArray().get(0).getAsJsonObject().get("orderNum").getAsInt());

		byte[] finance = print().printFinance(billId, 40, 1, "", 9100, cashier.getId());
		// The finance copy must begin with byte 27 followed by 'p', the sequence the test name
		// ties to opening the drawer; the rest decodes as GB2312 and names the cash pay kind.
		assertArrayEquals(new byte[] { 27, 'p' }, Arrays.copyOf(finance, 2));
		assertTrue(new String(finance, "GB2312").contains("现金"));
		// Reporting a successful finance print raises printnum2 to 1, and invoicing records 40 as
		// the invoice amount.
		print().printFinanceSuccess(billId, cashier.getId());
		account().invoicing(billId, cashier.getId(), 40.0);
		bill = stored(TotalPay.class, billId);
		assertEquals(1, bill.getPrintnum2().intValue());
		assertEquals(40.0, bill.getInvoice(), 0.001);
	}

	@Test
	public void aFinishedBillIsReopenedAndItsPaysCleared() throws IOException {
		orderWithDishes();
		payAndFinish();

		// Cancelling the finished bill's pay with a reason returns the order to STATUS_COMMON, and
		// it shows up again as the single entry of request 1001.
		account().cancelPay(billId, cashier.getId(), cashier.getId(), "算错了");

		assertEquals(Order.STATUS_COMMON, stored(Order.class, orderId).getStatus());
		assertEquals(1, post("m=1001").ok().getAsJsonArray().size());
		account().clearPay(billId);
		Pay pay = account().getPay(billId, cash.getId());
		// After clearPay the cash pay may either be gone or remain with isValid FALSE; the
		// assertion accepts both.
		assertTrue(pay == null || Base.FALSE.equals(pay.getIsValid()));
	}

	@Test
	public void aPayEnteredAgainKeepsTheNewAmounts() throws IOException {
		orderWithDishes();
		account().saveOrUpdatePay(cash.getId(), 50.0, 10.0, billId, null, cashier.getId(), cashier.getId());

		// Saving the same bill and pay kind again replaces the amounts rather than adding to them;
		// the fee is pay minus change, so 100 - 60 = 40, just as 50 - 10 was.
		account().saveOrUpdatePay(cash.getId(), 100.0, 60.0, billId, null, cashier.getId(), cashier.getId());

		Pay pay = account().getPay(billId, cash.getId());
		assertEquals(100.0, pay.getPay(), 0.001);
		assertEquals(60.0, pay.getCharge(), 0.001);
		assertEquals(40.0, pay.getFee(), 0.001);
	}

	@Test
	public void freezingVoidsTheBillOfACancelledOrder() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);
		billId = order.get("totalpayId").getAsString();
		// Request 1005 cancels the order with a memo, leaving its bill behind for the freeze to
		// void.
		post("m=1005&orderId=" + json(order.get("id").getAsString()) + "&memo=" + json("走了") + "&operatorId="
				+ json(cashier.getId())).ok();

		// Freezing at the current time marks the cancelled order's bill isValid FALSE.
		Platform.getBeanFactory().getBean(IFreezeTimeService.class).freeze(new Date());

		assertEquals(Base.FALSE, stored(TotalPay.class, billId).getIsValid());
	}

	@Test
	public void theServedAndReturnedDishesOfADeletedKindMakeOneLine() throws IOException {
		shop();
		// a settled bill of the shop's past: a kind since deleted, two dishes served and one returned
		TotalPay bill = store(new TotalPay(), t -> {
			t.setStatus(TotalPay.STATUS_END);
			t.setOperateDate(System.currentTimeMillis() - 1000);
		});
		Order order = store(new Order(), o -> {
			o.setStatus(Order.STATUS_END);
			o.setTotalpayId(bill.getId());
			o.setCode(9);
		});
		// One served record (2 fish, 40) and one returned record (1 fish, 20), both under the kind
		// id "gone", which matches no kind of the shop.
		for (Short status : new Short[] { Instance.STATUS_NORMAL, Instance.STATUS_CANCEL }) {
			store(new Instance(), d -> {
				d.setOrderId(order.getId());
				d.setMenuId(fish.getId());
				d.setName(fish.getName());
				d.setKindMenuId("gone");
				d.setNum(Instance.STATUS_NORMAL.equals(status) ? 2.0 : 1.0);
				d.setFee(Instance.STATUS_NORMAL.equals(status) ? 40.0 : 20.0);
				d.setKind(Instance.KIND_NORMAL);
				d.setStatus(status);
			});
		}
		BillParams params = new BillParams();
		params.setEndTime(System.currentTimeMillis());

		List<KindTotal> totals = new BillDAOImpl(Platform.getBeanFactory().getBean(IBaseService.class))
				.getKindTotal(params);

		// Both records fold into a single line keyed by the missing kind: count 2 from the served
		// record, back count 1 from the returned one.
		assertEquals(1, totals.size());
		assertEquals(2.0, totals.get(0).getCount(), 0.001);
		assertEquals(1.0, totals.get(0).getBackCount(), 0.001);
	}

	@Test
	public void aBillWithoutDishesIsNotFinished() throws IOException {
		shop();
		JsonObject order = openOrder(seat1, 2);

		try {
			// Ending a bill whose order has no dishes must throw a BizException whose message says
			// nothing has been ordered yet.
			account().endPay(order.get("totalpayId").getAsString(), 0.0, cashier.getId());
			fail();
		} catch (BizException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("尚未点菜"));
		}
	}

	@Test
	public void theShiftCountsTheFrozenBillsAndClosesThem() throws IOException {
		orderWithDishes();
		payAndFinish();
		IBillService bills = Platform.getBeanFactory().getBean(IBillService.class);
		try {
			// Shift statistics are refused until the bills are frozen; the BizException message
			// says so.
			bills.getShiftStat(area.getId(), cashier.getId(), cashier.getId());
			fail();
		} catch (BizException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("尚未冻结"));
		}

		Platform.getBeanFactory().getBean(IFreezeTimeService.class).freeze(new Date());
		// After the freeze the one paid bill counts: end amount 40, one shift bill, and 40.00 on
		// the shift and bill reports, each decoded as GB2312.
		assertEquals(40.0, bills.getBillTotal(0).getEndAmount(), 0.001);
		assertEquals(1, bills.getShiftBills(area.getId(), cashier.getId(), cashier.getId()).size());
		String stat = new String(print().printShiftStat(area.getId(), cashier.getId(), 40, 1, "", 9100, cashier.getId()),
				"GB2312");
		assertTrue(stat, stat.contains("交接班统计") && stat.contains("现金") && stat.contains("40.00"));
		String detail = new String(print().printShiftDetail(area.getId(), cashier.getId(), 40, 1, "", 9100,
				cashier.getId()), "GB2312");
		// The shift detail lists the order by its inner code.
		assertTrue(detail, detail.contains(stored(Order.class, orderId).getInnerCode()));
		String billStat = new String(print().printBillStat(area.getId(), cash.getId(), 0, null, null, null,
				cashier.getId(), 40, 1, "", 9100, cashier.getId()), "GB2312");
		assertTrue(billStat, billStat.contains("40.00"));
		String billDetail = new String(print().printBillDetail(area.getId(), cash.getId(), 0, null, null, null,
				cashier.getId(), 40, 1, "", 9100, cashier.getId()), "GB2312");
		assertTrue(billDetail, billDetail.contains("40.00"));

		// Closing the shift marks the bill SHIFT_STATUS_SHIFTTED, after which cancelling its pay
		// throws a BizException saying it was already handed over.
		bills.shift(area.getId(), cashier.getId(), cashier.getId());

		assertEquals(TotalPay.SHIFT_STATUS_SHIFTTED, stored(TotalPay.class, billId).getOverStatus());
		try {
			account().cancelPay(billId, cashier.getId(), cashier.getId(), "晚了");
			fail();
		} catch (BizException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("已经交接"));
		}
	}

	@Test
	public void dishesAddedAtTheRegisterFollowTheStock() throws IOException {
		shop();
		orderId = openOrder(seat1, 2).get("id").getAsString();
		IMenuBalanceService stock = Platform.getBeanFactory().getBean(IMenuBalanceService.class);
		IInstanceService dishes = Platform.getBeanFactory().getBean(IInstanceService.class);
		// Leaves a stock of one fish in buy mode, so an add of two must fail and an add of one
		// must use it all up.
		stock.saveOrUpdate(fish.getId(), 1.0, MenuBalance.MODE_BY_BUY);

		try {
			dishes.addInstance(dish(2.0), true, cashier.getId());
			fail();
		} catch (BizException e) {
			// The stock refusal message begins with the dish's name.
			assertTrue(e.getMessage(), e.getMessage().startsWith(fish.getName()));
		}
		// The accepted fish waits to be sent, and the balance drops from 1 to 0.
		Instance added = dishes.addInstance(dish(1.0), true, cashier.getId());
		assertEquals(Instance.STATUS_WAIT_SEND, added.getStatus());
		assertEquals(0.0, stock.getMenuBalanceByMenuId(fish.getId()).getBalanceNum(), 0.001);
		// A gift dish is stored at price 0 even though dish() sets the fish's price.
		Instance gift = dishes.addGiveInstance(dish(1.0), false, cashier.getId());
		assertEquals(0.0, gift.getPrice(), 0.001);
		Instance own = dishes.addSelfInstance(orderId, "长寿面", 1.0, "碗", 1.0, "碗", 8.0, Base.FALSE,
				kindMenu.getId(), null, null, producePlan.getId(), null, cashier.getId());
		// A dish entered by name at the register is charged its own price: 1 bowl at 8 gives a fee
		// of 8.
		assertEquals(8.0, own.getFee(), 0.001);

		// After clearAll, request 1801 no longer lists the fish.
		stock.clearAll();
		assertFalse(post("m=1801").ok().getAsJsonArray().toString().contains(fish.getId()));
	}

	/**
	 * Builds an unsaved fish record for the current orderId, with the ordered and charged numbers
	 * equal, priced at the menu's price.
	 */
	private Instance dish(double num) {
		Instance dish = new Instance();
		dish.setOrderId(orderId);
		dish.setMenuId(fish.getId());
		dish.setNum(num);
		dish.setAccountNum(num);
		dish.setPrice(fish.getPrice());
		return dish;
	}

	private static String text(Reply reply) throws IOException {
		// Fails with the reply body as the message unless the status is 200, then decodes the raw
		// receipt bytes as GB2312.
		assertEquals(reply.body, 200, reply.status);
		return new String(reply.bytes, "GB2312");
	}

	private static IAccountService account() {
		return Platform.getBeanFactory().getBean(IAccountService.class);
	}

	private static IPrintService print() {
		return Platform.getBeanFactory().getBean(IPrintService.class);
	}

	/**
	 * Reloads a record through the base service so that assertions see what is stored.
	 */
	private static <T extends Base> T stored(Class<T> type, String id) {
		return Platform.getBeanFactory().getBean(IBaseService.class).get(type, id);
	}
}
