/*
 * Supplies DefaultQueueFactory with a comparator for document entries.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.queue.DefaultQueueFactory;

import java.util.Comparator;

/**
 * 打印文档队列工厂：高优先级的文档先出队，同优先级按入队顺序。
 */
public class DocumentInfoQueueFactory extends DefaultQueueFactory<DocumentEntry> implements IDocumentInfoQueueFactory {

	private static final Comparator<DocumentEntry> comparator = new Comparator<DocumentEntry>() {
		@Override
		public int compare(DocumentEntry o1, DocumentEntry o2) {
			// Enum order puts HIGHT before NORMAL: a HIGHT entry with index 9 leaves before a
			// NORMAL entry with index 2.
			int result = o1.getPriority().compareTo(o2.getPriority());
			if (result == 0) {
				// Ties fall back to index, so unnumbered entries (index 0) come first within their
				// priority.
				result = Long.compare(o1.getIndex(), o2.getIndex());
			}
			return result;
		}
	};

	@Override
	protected Comparator<DocumentEntry> getComparator() {
		return comparator;
	}
}
