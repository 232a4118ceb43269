/*
 * Looks up, by queue id, a blocking queue whose elements are whole lists of print bill entries.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.PrintBillEntry;

import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * 打印项队列工厂，队列的每个元素是一整批打印项
 */
public interface IPrintBillQueueFactory {

	BlockingQueue<List<PrintBillEntry>> getQueue(String queueId);
}
