/*
 * Hands out named priority blocking queues that are created on first request and kept in a shared
 * map, so every thread asking for the same id receives the same queue instance. Subclasses supply
 * the ordering through getComparator, which is called once for each newly created queue. Spring
 * normally builds the map in afterPropertiesSet, but getQueue also builds it lazily through
 * checkMap. destroy empties every queue and then the map, after which getQueue starts creating
 * fresh queues.
 */
package com.elnolin.eatery.print.queue;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * 默认队列初始化工厂类
 * 
 * 1、对列自动创建
 * 2、每个队列的引用都保存在缓存中，以实现跨线程共享
 */
public abstract class DefaultQueueFactory<T> implements DisposableBean, InitializingBean {
	private final Logger logger = LoggerFactory.getLogger(getClass());
	private Map<String, BlockingQueue<T>> queues;
	/**
	 * Static, so the element index sequence given to every queue is shared by all factory
	 * instances and subclasses, and indexes stay unique across the process.
	 */
	private static final AtomicLong queueSequence = new AtomicLong();

	/**
	 * 获取指定类型的比较器
	 */
	protected abstract Comparator<T> getComparator();

	@Override
	public void destroy() {
		logger.debug("destroy() - start"); //$NON-NLS-1$

		synchronized (this) {
			for (BlockingQueue<T> queue : queues.values()) {
				queue.clear();
			}
			queues.clear();
		}
		logger.debug("destroy() - end"); //$NON-NLS-1$
	}

	@Override
	public void afterPropertiesSet() {
		logger.debug("afterPropertiesSet() - start"); //$NON-NLS-1$
		queues = new ConcurrentHashMap<String, BlockingQueue<T>>();
		logger.debug("afterPropertiesSet() - end"); //$NON-NLS-1$
	}

	public Collection<BlockingQueue<T>> getQueues() {
		return queues.values();
	}

	/**
	 * 获取指定名称的对列引用
	 * 
	 * @param queueId
	 */
	public final synchronized BlockingQueue<T> getQueue(String queueId) {
		logger.debug("getQueue(String, String) - start"); //$NON-NLS-1$
		checkMap();
		// The lookup runs under the factory's monitor, so two threads cannot both create a queue
		// for one id. A null id throws NullPointerException from ConcurrentHashMap.
		if (queues.containsKey(queueId) == false) {
			synchronized (queueId.intern()) {
				InternalPriorityBlockingQueue<T> queue = new InternalPriorityBlockingQueue<T>(queueId, queueSequence,
						getComparator());
				queues.put(queue.getId(), queue);
			}
		}

		BlockingQueue<T> queue = queues.get(queueId);
		logger.debug("getQueue(String, String) - end"); //$NON-NLS-1$
		return queue;
	}

	/**
	 * 检测对象初始化状态
	 */
	private void checkMap() {
		logger.debug("checkMap() - start"); //$NON-NLS-1$

		if (queues == null) {
			synchronized (this) {
				try {
					afterPropertiesSet();
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		}
		logger.debug("checkMap() - end"); //$NON-NLS-1$
	}
}
