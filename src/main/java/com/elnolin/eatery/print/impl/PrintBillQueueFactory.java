/*
 * Supplies DefaultQueueFactory with a comparator that orders batches of print entries by each
 * batch's earliest create time.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IPrintBillQueueFactory;
import com.elnolin.eatery.print.queue.DefaultQueueFactory;

import java.util.Comparator;
import java.util.List;

/**
 * 打印项队列工厂：每个元素是一整批打印项，最早创建的一批先出队。
 */
public class PrintBillQueueFactory extends DefaultQueueFactory<List<PrintBillEntry>> implements IPrintBillQueueFactory {

	private static final Comparator<List<PrintBillEntry>> comparator = new Comparator<List<PrintBillEntry>>() {
		@Override
		public int compare(List<PrintBillEntry> o1, List<PrintBillEntry> o2) {
			// Example: batches whose earliest times are 500 and 300 put the 300 batch first; an
			// empty batch counts as 0 and leads.
			return Long.compare(earliest(o1), earliest(o2));
		}
	};

	/**
	 * 一批中最早的创建时间；空批次为 0
	 */
	private static long earliest(List<PrintBillEntry> entries) {
		long result = Long.MAX_VALUE;
		for (PrintBillEntry entry : entries) {
			if (entry.getCreateTime() != null) {
				result = Math.min(result, entry.getCreateTime().longValue());
			}
		}
		// Batches with no entries, or with only null times, map to 0 and come ahead of every timed
		// batch.
		return result == Long.MAX_VALUE ? 0L : result;
	}

	@Override
	protected Comparator<List<PrintBillEntry>> getComparator() {
		return comparator;
	}
}
