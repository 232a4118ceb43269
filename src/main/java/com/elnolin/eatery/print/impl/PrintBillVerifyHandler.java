/*
 * Turns a print bill into a PrintBillEntry by loading each id on the bill through the base
 * service, then chooses the produce plan printers that will print it. verify first maps the action
 * to a change type, then loads the order, which is required. The waiter, old order, operator,
 * seat, old seat and their areas are all optional. Whole-order changes find printers by order and
 * area, while other changes need an instance whose produce plan and area select the printers. A
 * missing action, order, instance or printer ends in VerifyException, so a returned entry always
 * has an order and a non-empty printer list.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.IPrintBillVerifyHandler;
import com.elnolin.eatery.print.IProducePlanPrinterService;
import com.elnolin.eatery.print.VerifyException;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 校验打印单：读出它的订单、菜品、座位、区域、操作人，并找出要打印它的出品打印机。
 * 操作类型未知、缺少订单或菜品、或没有出品打印机时，打印单无效。
 */
public class PrintBillVerifyHandler extends DefaultVerifyHandler<PrintBill, PrintBillEntry> implements
		IPrintBillVerifyHandler {

	/**
	 * With required = true the container fails to create this bean when no service can be
	 * injected.
	 */
	@Autowired(required = true)
	private IProducePlanPrinterService producePlanPrinterService;

	@Override
	public final PrintBillEntry verify(PrintBill printBill) throws VerifyException {
		// A null action skips getChangeType and ends in the same exception as any code for which
		// getChangeType returns null.
		ChangeType changeType = printBill.getAction() == null ? null : ChangeType.getChangeType(printBill.getAction());
		if (changeType == null) {
			throw new VerifyException("Unknown print action: " + printBill.getAction());
		}
		IBaseService service = getBaseService();
		PrintBillEntry entry = new PrintBillEntry();
		entry.setChangeType(changeType);
		entry.setPrintBill(printBill);
		entry.setCreateTime(printBill.getCreateTime());
		// load returns null for a null or blank id, so a bill with no order id also fails at the
		// next check.
		entry.setOrder(load(service, Order.class, printBill.getOrderId()));
		if (entry.getOrder() == null) {
			throw new VerifyException("Order not found: " + printBill.getOrderId());
		}
		// The waiter id comes from the loaded order, not from the bill, which is why this step
		// follows the null check.
		entry.setWaiter(load(service, User.class, entry.getOrder().getWorkerId()));
		entry.setOldOrder(load(service, Order.class, printBill.getOldOrderId()));
		entry.setOperator(load(service, User.class, printBill.getOpUserId()));
		entry.setSeat(load(service, Seat.class, printBill.getSeatId()));
		entry.setOldSeat(load(service, Seat.class, printBill.getOldSeatId()));
		if (entry.getSeat() != null) {
			entry.setArea(load(service, Area.class, entry.getSeat().getAreaId()));
		}
		if (entry.getOldSeat() != null) {
			entry.setOldArea(load(service, Area.class, entry.getOldSeat().getAreaId()));
		}
		// areaId stays null when the bill has no seat or the seat's area is not found, and it is
		// passed on that way to either printer lookup.
		String areaId = entry.getArea() == null ? null : entry.getArea().getId();

		List<ProducePlanPrinter> printers;
		if (changeType.isOrderChange()) {
			printers = producePlanPrinterService.findPlanPrintersByChange(printBill.getEntityId(),
					printBill.getOrderId(), areaId, changeType);
		} else {
			// Item-level changes need the instance. Its kind menu is optional, but its produce
			// plan id is what picks the printers.
			Instance instance = load(service, Instance.class, printBill.getInstanceId());
			if (instance == null) {
				throw new VerifyException("Instance not found: " + printBill.getInstanceId());
			}
			entry.setInstance(instance);
			entry.setKindMenu(load(service, KindMenu.class, instance.getKindMenuId()));
			printers = producePlanPrinterService.findPlanPrinters(printBill.getEntityId(), instance.getProdPlanId(),
					areaId, changeType);
		}
		// A null list and an empty list both reject the bill.
		if (printers == null || printers.isEmpty()) {
			throw new VerifyException("No produce plan printer for PrintBill: " + printBill.getId());
		}
		entry.setProducePlanPrinters(printers);
		return entry;
	}

	/**
	 * A null or whitespace-only id such as "  " skips the service call and gives null, so optional
	 * references on a bill can be left empty.
	 */
	private static <T> T load(IBaseService service, Class<T> type, String id) {
		if (id == null || id.trim().length() == 0) {
			return null;
		}
		return service.get(type, id);
	}
}
