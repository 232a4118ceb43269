package com.elnolin.eatery.print;

import com.elnolin.eatery.work.bo.PointPrintBill;

import java.util.Comparator;

/**
 * 下发单的排序器
 */
public interface IPointPrintBillComparator extends Comparator<PointPrintBill> {
}
