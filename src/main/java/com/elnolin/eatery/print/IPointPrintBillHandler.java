/*
 * Accepts one list of point print bills per call and groups them into the queue.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.work.bo.PointPrintBill;

import java.util.List;

/**
 * 把下发单分组放入 POINT_PRINT_BILL.QUEUE
 */
public interface IPointPrintBillHandler {

	void execute(List<PointPrintBill> data);
}
