/*
 * Looks up the blocking queue of document entries that is registered under a queue id.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.DocumentEntry;

import java.util.concurrent.BlockingQueue;

/**
 * 打印文档队列工厂（DOCUMENTINFO、PRINTABLE_DOCUMENTINFO、SUCCESS、FAILURE 及各打印机的队列）
 */
public interface IDocumentInfoQueueFactory {

	BlockingQueue<DocumentEntry> getQueue(String queueId);
}
