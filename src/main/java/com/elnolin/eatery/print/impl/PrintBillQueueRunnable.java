package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IPrintBillDispatcher;
import com.elnolin.eatery.print.IPrintBillQueueFactory;

import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Takes each batch of print entries from PRINT_BILL.QUEUE and hands it to the dispatcher, which
 * groups the entries per printer into POINT_PRINT_BILL.QUEUE. Each bean starts one thread.
 */
public final class PrintBillQueueRunnable implements Runnable, DisposableBean, InitializingBean {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired(required = true)
	private IPrintBillQueueFactory printBillQueueFactory;

	@Autowired(required = true)
	private IPrintBillDispatcher dispatcher;

	private Thread thread;

	@Override
	public void run() {
		BlockingQueue<List<PrintBillEntry>> queue = printBillQueueFactory.getQueue("PRINT_BILL.QUEUE");
		while (!Thread.interrupted()) {
			List<PrintBillEntry> batch;
			try {
				batch = queue.take();
			} catch (InterruptedException e) {
				break;
			}
			if (batch.isEmpty()) {
				continue; // a change with nothing to print (the dispatcher's queue takes at least one)
			}
			try {
				dispatcher.dispatch(batch);
			} catch (Exception e) {
				logger.error("dispatch print bills error", e);
			}
		}
		logger.debug("run() - end");
	}

	@Override
	public void afterPropertiesSet() {
		thread = new Thread(this, "Print bill dispatcher: PRINT_BILL.QUEUE");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void destroy() {
		thread.interrupt();
	}
}
