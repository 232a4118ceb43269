/*
 * Runs a daemon worker that waits for the Spring context refresh and then, once a second, scans a
 * named queue of document entries without removing them. Entries are grouped by order id. For each
 * seat-change or order-combine entry, the entries grouped under its old order id take its new
 * order id, area, seat and order, and so do their items. The thread starts in afterPropertiesSet
 * and stops on interrupt in destroy.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class WholeBillHandler implements Runnable, DisposableBean, InitializingBean,
		ApplicationListener<ContextRefreshedEvent> {

	@Autowired
	private IDocumentInfoQueueFactory documentInfoQueueFactory;

	/**
	 * Obtained by name in afterPropertiesSet; this class only snapshots it.
	 */
	private BlockingQueue<DocumentEntry> documentEntryQueue;

	@Autowired
	private IBaseService baseService;

	private Thread workerThread;

	/**
	 * Set by onApplicationEvent and volatile so the worker sees it; it ends only the start-up
	 * wait.
	 */
	private volatile boolean stopRequested = false;

	@Override
	public void run() {
		// 等待context启动完成
		while (!this.stopRequested && !Thread.currentThread().isInterrupted()) {
			try {
				Thread.sleep(10);
			} catch (final InterruptedException e) {
				// The interrupt is kept, so it ends this wait and the loop below.
				Thread.currentThread().interrupt();
			}
		}
		// Thread.interrupted clears the flag as it tests it; an interrupt still set after the wait
		// above ends this loop at once.
		while (!Thread.interrupted()) {
			final DocumentEntry[] array = this.documentEntryQueue.toArray(new DocumentEntry[0]);
			// 按照order 分组document info
			final Map<String, List<DocumentEntry>> orderDocumentInfoMap = new HashMap<String, List<DocumentEntry>>();
			// 需要修改的
			final List<DocumentEntry> forUpdates = new ArrayList<DocumentEntry>();
			for (final DocumentEntry documentEntry : array) {
				List<DocumentEntry> list = orderDocumentInfoMap.get(documentEntry.getDocumentInfo()
						.getOrderId());
				if (list == null) {
					orderDocumentInfoMap.put(documentEntry.getDocumentInfo().getOrderId(), list = new ArrayList<DocumentEntry>());
				}
				list.add(documentEntry);
				// Example: a combine entry with order id "o2" and old order id "o1" makes every
				// entry grouped under "o1" take "o2" and that entry's seat, area and order.
				if (documentEntry.getChangeType() == ChangeType.ORDER_CHANGE_SEAT || documentEntry.getChangeType() == ChangeType.ORDER_COMBINE) {
					forUpdates.add(documentEntry);
				}
			}
			for (final DocumentEntry forUpdate : forUpdates) {
				final List<DocumentEntry> list = orderDocumentInfoMap.get(forUpdate
						.getDocumentInfo().getOldOrderId());
				if (list == null) {
					continue;
				}
				// The map was built before any rewrite, so entries changed in this pass stay
				// listed under their old id until the next snapshot.
				for (final DocumentEntry documentEntry : list) {

					documentEntry.getDocumentInfo().setOrderId(
							forUpdate.getDocumentInfo().getOrderId());
					documentEntry.getPointPrintBillEntry().getDocumentInfo()
							.setOrderId(forUpdate.getDocumentInfo().getOrderId());
					documentEntry.getPointPrintBillEntry().setArea(
							forUpdate.getPointPrintBillEntry().getArea());
					documentEntry.getPointPrintBillEntry().setSeat(
							forUpdate.getPointPrintBillEntry().getSeat());
					documentEntry.getPointPrintBillEntry().setOrder(
							forUpdate.getPointPrintBillEntry().getOrder());
					for (final PrintBillEntry entry : documentEntry.getPointPrintBillEntry()
							.getItems()) {
						entry.setOrder(forUpdate.getPointPrintBillEntry().getOrder());
						if (entry.getOrder() != null)
							entry.setWaiter(this.baseService.get(User.class, entry.getOrder().getWorkerId()));
						entry.setSeat(forUpdate.getPointPrintBillEntry().getSeat());
						entry.setArea(forUpdate.getPointPrintBillEntry().getArea());
						entry.setOldSeat(forUpdate.getPointPrintBillEntry().getOldSeat());
						entry.setOldArea(forUpdate.getPointPrintBillEntry().getOldArea());
					}
				}		
				
			}			
			try {
				Thread.sleep(1000);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void destroy() {
		// The interrupt ends the loop, also when it lands during a sleep.
		this.workerThread.interrupt();
	}

	public void afterPropertiesSet() {
		this.documentEntryQueue = this.documentInfoQueueFactory.getQueue("DOCUMENTINFO.QUEUE");
		this.workerThread = new Thread(this);
		// As a daemon, the worker does not keep the JVM alive if destroy is never called.
		this.workerThread.setDaemon(true);
		this.workerThread.start();
	}

	public void onApplicationEvent(final ContextRefreshedEvent applicationEvent) {
		// Releases the start-up wait in run; later refresh events change nothing.
		this.stopRequested = true;
	}

}
