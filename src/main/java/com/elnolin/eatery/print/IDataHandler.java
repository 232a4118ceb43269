package com.elnolin.eatery.print;

import java.util.List;

/**
 * 处理打印数据的处理器
 */
public interface IDataHandler<T> {
	/**
	 * 立即处理
	 */
	void handleItems(List<T> documentList);

	/**
	 * 延后处理
	 */
	void handleItemsLater(List<T> documentList);
}
