/*
 * Priority blocking queue that stamps each indexable element with a sequence number from a counter
 * supplied by its creator before inserting it. It logs every insert and removal with the queue id
 * and a per-instance number. The blocking removals rethrow InterruptedException without declaring
 * it, so callers of take and poll handle no checked exception.
 */
package com.elnolin.eatery.print.queue;

import com.elnolin.eatery.print.IIndexable;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class InternalPriorityBlockingQueue<T> extends PriorityBlockingQueue<T> {
	private static final AtomicLong instanceCounter = new AtomicLong();
	private final String id;
	private final AtomicLong indexCounter;
	private static final Logger logger = LoggerFactory.getLogger(InternalPriorityBlockingQueue.class);

	/**
	 * Taken from the static instanceCounter in the constructor, so instances are numbered from 1;
	 * it is used only in log output to tell instances apart.
	 */
	private long queueNumber = 0L;

	private static final long serialVersionUID = -4193154132967802477L;

	InternalPriorityBlockingQueue(String id, AtomicLong indexCounter, Comparator<T> comparator) {
		super(11, comparator);
		this.indexCounter = indexCounter;
		this.id = id;
		queueNumber = instanceCounter.incrementAndGet();
	}

	public final String getId() {
		return id;
	}

	/**
	 * Only an index of 0 counts as unassigned, so an element offered again keeps its first index.
	 * The index is set before super.offer, so the comparator already sees it when placing the
	 * element. add and put of PriorityBlockingQueue also route through this method.
	 */
	public final boolean offer(T element) {
		if (element instanceof IIndexable) {
			IIndexable ele = (IIndexable) element;
			if (ele.getIndex() == 0L) {
				ele.setIndex(indexCounter.incrementAndGet());
				logger.debug("queue: {}:{}; element: {}; index: {} ",
						new Object[] { getId(), queueNumber, String.valueOf(element), ele.getIndex() });
			} else {
				logger.debug("queue: {}:{}; element: {} ",
						new Object[] { getId(), queueNumber, String.valueOf(element) });
			}
		} else {
			logger.debug("queue: {}:{}; element: {} ", new Object[] { getId(), queueNumber, String.valueOf(element) });
		}
		boolean result = false;
		if ((result = super.offer(element))) {
			logger.debug("return: {}", result); //$NON-NLS-1$
		} else {
			logger.debug("queue: {}:{}; offer element: {} ",
					new Object[] { getId(), queueNumber, String.valueOf(element) });
		}
		return result;
	}

	public final T poll(long timeout, TimeUnit unit) {
		try {
			logger.debug("queue: {}:{}", getId(), queueNumber); //$NON-NLS-1$
			T result = super.poll(timeout, unit);
			logger.debug("queue: {}:{}; element: {} ", //$NON-NLS-1$
					new Object[] { getId(), queueNumber, String.valueOf(result) });
			return result;
		} catch (Throwable e) {
			// sneakyThrow never returns; writing throw on its result only satisfies the compiler's
			// flow analysis.
			throw InternalPriorityBlockingQueue.<RuntimeException>sneakyThrow(e);
		}
	}

	public final T take() {
		try {
			logger.debug("queue: {}:{}", getId(), queueNumber); //$NON-NLS-1$
			T result = super.take();
			logger.debug("queue: {}:{}; element: {} ", //$NON-NLS-1$
					new Object[] { getId(), queueNumber, String.valueOf(result) });
			return result;
		} catch (Throwable e) {
			throw InternalPriorityBlockingQueue.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Rethrows the given throwable unchanged, checked exceptions included.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		// The cast to E is erased at runtime and E is inferred as RuntimeException at the call
		// sites, so checked exceptions pass through without being wrapped.
		throw (E) thrown;
	}
}
