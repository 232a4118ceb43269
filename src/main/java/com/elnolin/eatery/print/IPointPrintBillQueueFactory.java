/*
 * Looks up the blocking queue of point print bill entries that is registered under a queue id.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.PointPrintBillEntry;

import java.util.concurrent.BlockingQueue;

/**
 * 下发队列工厂
 */
public interface IPointPrintBillQueueFactory {

	BlockingQueue<PointPrintBillEntry> getQueue(String queueId);
}
