/*
 * A contract for numbering queue elements, so that queues can order them by index.
 */
package com.elnolin.eatery.print;

/**
 * 进入打印队列时编号的元素；0 表示尚未编号
 */
public interface IIndexable {

	long getIndex();

	void setIndex(long index);
}
