/*
 * Takes the failed entry as a plain Object, along with a message describing the failure.
 */
package com.elnolin.eatery.print;

/**
 * 处理生成打印文档失败的下发项（{@link com.elnolin.eatery.print.impl.PointPrintBillEntry}）
 */
public interface IPointPrintBillErrorHandler {

	void handleError(Object entry, String message);
}
