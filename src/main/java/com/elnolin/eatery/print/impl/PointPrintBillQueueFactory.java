package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IPointPrintBillQueueFactory;
import com.elnolin.eatery.print.queue.DefaultQueueFactory;

import java.util.Comparator;

/**
 * 下发队列工厂
 * 
 */
public class PointPrintBillQueueFactory extends DefaultQueueFactory<PointPrintBillEntry> implements IPointPrintBillQueueFactory {

	/**
	 * One shared instance for every queue this factory builds.
	 */
	private static final Comparator<PointPrintBillEntry> comparator = new PointPrintBillEntryComparator();

	@Override
	protected Comparator<PointPrintBillEntry> getComparator() {
		return comparator;
	}

}
