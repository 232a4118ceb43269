package com.elnolin.eatery.print;

/**
 * 处理出错的数据
 */
public interface IErrorHandler<T> {

	/**
	 * 记录数据 t 的错误
	 */
	void handleError(T t, String message);
}
