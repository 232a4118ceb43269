/*
 * Turns verified print bills into per-printer print entries and queues each batch as a single list
 * element. onDataLoaded must run first: it asks the verify handler for an entry per bill and keeps
 * the non-null results in pendingEntries. Bills whose verification throws are removed from the
 * list and reported there. execute then takes each bill's entry out of that map and clones it once
 * per producing printer. Each clone is stamped with its printer, the instance comparator and a
 * creation time. The surviving clones are reloaded through persistentService and added to
 * PRINT_BILL.QUEUE together.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IErrorHandler;
import com.elnolin.eatery.print.IInstanceComparator;
import com.elnolin.eatery.print.IPrintBillErrorHandler;
import com.elnolin.eatery.print.IPrintBillHandler;
import com.elnolin.eatery.print.IPrintBillQueueFactory;
import com.elnolin.eatery.print.IPrintBillVerifyHandler;
import com.elnolin.eatery.print.IVerifyHandler;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.PrintBill;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 打印项处理器 <pre>
 * 1、下发成队列
 * </pre>
 * 
 */
public class PrintBillhandler extends AbstractDataHandler<PrintBill, PrintBillEntry> implements
		IPrintBillHandler {

	/**
	 * Filled by onDataLoaded and consumed by execute. Keys rely on PrintBill's equals and
	 * hashCode, and only non-null entries are stored.
	 */
	private Map<PrintBill, PrintBillEntry> pendingEntries = new ConcurrentHashMap<PrintBill, PrintBillEntry>();

	@Autowired
	private IPrintBillErrorHandler handler;

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private IPrintBillQueueFactory printBillQueueFactory;

	@Autowired
	private IPrintBillVerifyHandler verifyHandler;

	@Autowired
	private IInstanceComparator instanceComparator;

	@Override
	public final void execute(List<PrintBill> data) {
		logger.debug("execute(List<PrintBill>) - start");

		List<PrintBillEntry> pendingList = new ArrayList<PrintBillEntry>();
		Iterator<PrintBill> iterator = data.iterator();
		while (iterator.hasNext()) {
			boolean toError = false;
			PrintBill printBill = iterator.next();
			try {
				// Removing the entry keeps the map from growing across runs. A bill with no
				// prepared entry gets null here, so the next line throws and the catch reports the
				// bill.
				PrintBillEntry printBillEntry = this.pendingEntries.remove(printBill);
				Instance instance = printBillEntry.getInstance();
				List<ProducePlanPrinter> producePlanPrinters = printBillEntry.getProducePlanPrinters();
				for (ProducePlanPrinter producePlanPrinter : producePlanPrinters) {
					// A producing plan id of "0" gives type 2. Any other plan id, including null,
					// gives type 3, and only type 3 checks the instance's production plan.
					Short printerType = "0".equals(producePlanPrinter.getProducePlanId()) ? Short.valueOf("2") : Short
							.valueOf("3");
					if (printerType.intValue() != Short.valueOf("2").intValue()) {
						// A plan id counts as missing when it is null or at most one character
						// after trimming. For example, " 5 " fails while "12" passes. The loop
						// still clones the bill for its other printers, then reports it after the
						// loop.
						if (instance != null
								&& (instance.getProdPlanId() == null || instance.getProdPlanId().trim()
										.length() <= 1)) {
							toError = true;
							continue;
						}
					}

					PrintBillEntry newOrderPrint = new PrintBillEntry();
					// BeanUtils copies the matching properties, so every clone shares the source
					// entry's referenced objects.
					BeanUtils.copyProperties(printBillEntry, newOrderPrint);
					newOrderPrint.setProducePlanPrinter(producePlanPrinter);
					newOrderPrint.setInstanceComparator(this.instanceComparator);
					// The instance's creation time wins when there is an instance. Otherwise the
					// bill's own creation time is used.
					long createTime = instance != null ? instance.getCreateTime() : printBill
							.getCreateTime();
					newOrderPrint.setCreateTime(createTime);
					pendingList.add(newOrderPrint);
				}

				if (toError) {
					// Removes the bill from the caller's list, but clones already added to
					// pendingList for this bill stay there.
					iterator.remove();
					this.getErrorHandler().handleError(printBill, "Not need to print, or prodPlan incomplete!");
				}

			} catch (Exception e) {
				this.logger.error(e.getMessage(), e);
				iterator.remove();
				this.getErrorHandler().handleError(printBill, e.getMessage());
			}

		}

		// The list is replaced by whatever persistentService returns, and only that result is
		// queued.
		pendingList = this.persistentService.loadBillEntries(pendingList);

		for (Iterator<PrintBillEntry> items = pendingList.iterator(); items.hasNext();) {
			PrintBillEntry printBillEntry = items.next();
			if (printBillEntry.getInstance() != null) {
				this.logger.debug("PrintBillEntry Instance: {}:{}", printBillEntry.getInstance()
						.getId(), printBillEntry.getInstance().getName());
			}
		}

		// 整批作为一个元素放入队列
		this.printBillQueueFactory.getQueue("PRINT_BILL.QUEUE").add(pendingList);

		logger.debug("execute(List<PrintBill>) - end");
	}

	@Override
	protected IErrorHandler<PrintBill> getErrorHandler() {
		return this.handler;
	}

	@Override
	protected IVerifyHandler<PrintBill, PrintBillEntry> getVerifyHandler() {
		return this.verifyHandler;
	}

	@Override
	public final void onDataLoaded(List<PrintBill> data) {
		// Without a verify handler nothing is prepared, so every bill later fails in execute.
		if (this.verifyHandler == null) {
			return;
		}
		logger.debug("verify(List<PrintBill>) - start");

		Iterator<PrintBill> iterator = data.iterator();
		while (iterator.hasNext()) {
			PrintBill printBill = iterator.next();
			try {
				PrintBillEntry printBillEntry = getVerifyHandler().verify(printBill);
				if (printBillEntry != null) {
					// Keyed by the bill object, so execute must be passed a bill that is equal to
					// this one to find its entry.
					this.pendingEntries.put(printBill, printBillEntry);
				}

			} catch (Exception e) {
				String errorMessage = String.format("data is invalid %s", e.getMessage());
				logger.error(errorMessage, e);
				// Invalid bills leave the list here so execute never sees them.
				iterator.remove();
				getErrorHandler().handleError(printBill, errorMessage);
			}

		}

		logger.debug("verify(List<PrintBill>) - end");
	}
	

}
