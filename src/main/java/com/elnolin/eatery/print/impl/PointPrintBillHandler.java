/*
 * Turns raw point print bills into grouped print jobs on the shared POINT_PRINT_BILL.QUEUE.
 * execute first hands bills older than two hours to the persistence service instead of printing
 * them. It then resolves each remaining bill's ids into an order, seat, area, operator, instance,
 * printer and print bill. Each resolved item goes to dispatchToQueue, which merges it into a
 * matching group or opens a new one. dispatch does the grouping alone for items that are already
 * resolved, ordering them with PointPrintBillEntryComparator. Both methods end by draining the
 * local queue into the shared one.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.IPointPrintBillHandler;
import com.elnolin.eatery.print.IPointPrintBillQueueFactory;
import com.elnolin.eatery.print.IPrintBillDispatcher;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PointPrintBill;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 点餐下发处理器 <pre>
 * 1、处理重复
 * </pre>
 * 
 */
public class PointPrintBillHandler extends AbstractDataHandler<PointPrintBill, PointPrintBillEntry>
		implements IPointPrintBillHandler, IPrintBillDispatcher {

	/**
	 * 将PrintBillEntry归入队列中的PointPrintBillEntry
	 * 
	 * @param queue
	 * @param printBillEntry
	 */
	private void dispatchToQueue(BlockingQueue<PointPrintBillEntry> queue,
			PrintBillEntry printBillEntry) {
		logger.debug("dispatch(BlockingQueue<PointPrintBillEntry>, PointPrintBill, PointDetail) - start");

		// A group is always created even when the item itself is skipped below, so a suit instance
		// still leaves a header entry in the queue.
		PointPrintBillEntry queueEntry = findQueueEntry(queue, printBillEntry);
		if (queueEntry == null) {
			queueEntry = createQueueElement(queue, printBillEntry);
		}

		Instance instance = printBillEntry.getInstance();
		// Items with no instance, or whose instance is not a suit, are added; suit instances are
		// not.
		if ((instance != null && false == instance.isSuit()) || instance == null) {
			queueEntry.addItem(printBillEntry);
		}

		logger.debug("dispatch(BlockingQueue<PointPrintBillEntry>, PointPrintBill, PointDetail) - end");
	}

	/**
	 * Copies the header fields from the first item. The operator is left to addItem, and the
	 * creation time is the construction time.
	 */
	private PointPrintBillEntry createQueueElement(BlockingQueue<PointPrintBillEntry> queue,
			PrintBillEntry printBillEntry) {

		logger.debug("createQueueElement(BlockingQueue<PointPrintBillEntry>, PointDetail, PointPrintBill) - start");

		PointPrintBillEntry queueEntry = new PointPrintBillEntry();
		queueEntry.setChangeType(printBillEntry.getChangeType());
		queueEntry.setOrder(printBillEntry.getOrder());
		queueEntry.setWaiter(printBillEntry.getWaiter());
		queueEntry.setOldOrder(printBillEntry.getOldOrder());
		queueEntry.setOldSeat(printBillEntry.getOldSeat());
		queueEntry.setOldArea(printBillEntry.getOldArea());

		queueEntry.setSeat(printBillEntry.getSeat());
		queueEntry.setArea(printBillEntry.getArea());
		queueEntry.setProducePlanPrinter(printBillEntry.getProducePlanPrinter());

		// The entry is added before any item is put into it. The priority comparators look only at
		// the printer and creation time, and both are already set at this point.
		queue.add(queueEntry);

		logger.debug("createQueueElement(BlockingQueue<PointPrintBillEntry>, PointDetail, PointPrintBill) - end");
		return queueEntry;
	}

	private PointPrintBillEntry findQueueEntry(BlockingQueue<PointPrintBillEntry> queue,
			PrintBillEntry printBillEntry) {

		logger.debug("findQueueEntry(BlockingQueue<PointPrintBillEntry>, PointDetail, PointPrintBill) - start");

		PointPrintBillEntry queueEntry = null;
		// Searches a snapshot of the queue, so entries added during the scan are not seen.
		PointPrintBillEntry[] items = queue.toArray(new PointPrintBillEntry[0]);
		ProducePlanPrinter producePlanPrinter = printBillEntry.getProducePlanPrinter();

		// Only printers whose cut flag is null or FALSE merge items. With any other cut flag this
		// method returns null, so every item opens its own group. The item must carry a producing
		// printer, or the call throws and the caller logs and skips it.
		if (producePlanPrinter.getIsCut() == null
				|| producePlanPrinter.getIsCut().equals(ProducePlanPrinter.FALSE)) {

			for (PointPrintBillEntry item : items) {
				// A group matches only on the same change type, the same order id, and the same
				// printer id and printer name. Existing groups must have an order with an id.
				if (printBillEntry.getChangeType() != item.getChangeType()) {
					continue;
				}
				Order order = item.getOrder();
				if (!order.getId().equals(printBillEntry.getOrder().getId())) {
					continue;
				}

				if (!producePlanPrinter.getPrinterId().equals(
						item.getProducePlanPrinter().getPrinterId())) {
					continue;
				}
				if (!producePlanPrinter.getName().equals(item.getProducePlanPrinter().getName())) {
					continue;
				}
				queueEntry = item;
				break;
			}

		}

		logger.debug("findQueueEntry(BlockingQueue<PointPrintBillEntry>, PointDetail, PointPrintBill) - end");
		return queueEntry;
	}

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 下发队列工厂
	 */
	@Autowired(required = true)
	private IPointPrintBillQueueFactory pointPrintBillQueueFactory;

	@Override
	public final void execute(List<PointPrintBill> data) {
		logger.debug("execute(List<PointPrintBill>) - start");

		// Uses natural ordering, so the groups drain by creation time.
		BlockingQueue<PointPrintBillEntry> queue = new PriorityBlockingQueue<PointPrintBillEntry>();
		for (PointPrintBill pointPrintBill : data) {

			// The limit is 2 * 60 * 60 * 1000 = 7,200,000 ms. For example, a bill created three
			// hours ago is 10,800,000 ms old, so it is saved through persistentService and never
			// dispatched.
			if (System.currentTimeMillis() - pointPrintBill.getCreateTime() > 2 * 60 * 60 * 1000) { // 如果数据化超2小时
				persistentService.savePointBill(pointPrintBill);
				continue;
			}

			try {
				PointPrintBill tt = pointPrintBill;
				PointPrintBillHandler handler = this;

				PrintBillEntry printBillEntry = new PrintBillEntry();

				// The numeric action on the bill selects the change type that later decides which
				// group the item joins.
				printBillEntry.setChangeType(ChangeType.getChangeType(tt.getAction()));

				// Each optional id is looked up only when it is non-null and not blank after
				// trimming. A blank id leaves that field null.
				if (tt.getOrderId() != null && tt.getOrderId().trim().length() > 0) {
					printBillEntry.setOrder((Order) handler.getBaseService().get(Order.class,
							tt.getOrderId()));
					if (printBillEntry.getOrder() != null) {
						printBillEntry.setWaiter((User) handler.getBaseService().get(User.class,
								printBillEntry.getOrder().getWorkerId()));
					}
				}

				if (tt.getOldOrderId() != null && tt.getOldOrderId().trim().length() > 0) {
					printBillEntry.setOldOrder((Order) handler.getBaseService().get(Order.class,
							tt.getOldOrderId()));
				}

				if (tt.getInstanceId() != null && tt.getInstanceId().trim().length() > 0) {
					printBillEntry.setInstance((Instance) handler.getBaseService().get(
							Instance.class, tt.getInstanceId()));
				}

				if (tt.getSeatId() != null && tt.getSeatId().trim().length() > 0) {
					printBillEntry
							.setSeat((Seat) handler.getBaseService().get(Seat.class, tt.getSeatId()));
				}

				if (tt.getOldSeatId() != null && tt.getOldSeatId().trim().length() > 0) {
					printBillEntry.setOldSeat((Seat) handler.getBaseService().get(Seat.class,
							tt.getOldSeatId()));
				}

				if (tt.getOpUserId() != null && tt.getOpUserId().trim().length() > 0) {
					printBillEntry.setOperator((User) handler.getBaseService().get(User.class,
							tt.getOpUserId()));
				}

				// The area is not stored on the bill. It comes from the area id of the loaded
				// seat, and the same holds for the old seat and old area.
				if (printBillEntry.getSeat() != null) {
					printBillEntry.setArea((Area) handler.getBaseService().get(Area.class,
							printBillEntry.getSeat().getAreaId()));
				}
				if (printBillEntry.getOldSeat() != null) {
					printBillEntry.setOldArea((Area) handler.getBaseService().get(Area.class,
							printBillEntry.getOldSeat().getAreaId()));
				}
				Instance instance = printBillEntry.getInstance();
				// The producing printer is looked up using the bill's point detail id as its key.
				printBillEntry.setProducePlanPrinter((ProducePlanPrinter) handler.getBaseService()
						.get(ProducePlanPrinter.class, tt.getPointDetailId()));

				// Runs only when an order was loaded.
				if (printBillEntry.getOrder() != null) {
					printBillEntry.setWaiter((User) handler.getBaseService().get(User.class,
							printBillEntry.getOrder().getWorkerId()));
				}

				printBillEntry.setPointPrintBill(tt);

				printBillEntry.setPrintBill((PrintBill) handler.getBaseService().get(PrintBill.class,
						tt.getPrintbillId()));

				if (instance != null) {
					printBillEntry.setKindMenu((KindMenu) handler.getBaseService().get(
							KindMenu.class, instance.getKindMenuId()));
				}

				// Any exception while loading or grouping one bill is logged, and only that bill
				// is dropped. The remaining bills continue.
				dispatchToQueue(queue, printBillEntry);
			} catch (Exception e) {

				logger.error("execute(List<PointPrintBill>) - 处理PointPrintbill出错", e);
			}

		}

		// Moves every grouped entry out of the local queue into the shared one.
		queue.drainTo(pointPrintBillQueueFactory.getQueue("POINT_PRINT_BILL.QUEUE"));

		logger.debug("execute(List<PointPrintBill>) - end");
	}

	@Override
	public final void dispatch(List<PrintBillEntry> data) {

		// The initial capacity must be at least 1, or PriorityBlockingQueue throws
		// IllegalArgumentException. The Math.max call therefore covers an empty list, which gets
		// capacity 1.
		BlockingQueue<PointPrintBillEntry> queue = new PriorityBlockingQueue<PointPrintBillEntry>(
				Math.max(1, data.size()), new PointPrintBillEntryComparator());
		for (PrintBillEntry printBillEntry : data) {

			try {
				dispatchToQueue(queue, printBillEntry);
			} catch (Exception e) {
				logger.error("dispatch(List<PointPrintBill>) - 处理PointPrintbill出错", e);
			}

		}

		queue.drainTo(pointPrintBillQueueFactory.getQueue("POINT_PRINT_BILL.QUEUE"));
	}

}
