/*
 * Compares PointPrintBill records entirely through inherited BaseComparator logic, declaring no
 * members of its own.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IPointPrintBillComparator;
import com.elnolin.eatery.work.bo.PointPrintBill;

import java.util.Comparator;

public final class PointPrintBillComparator extends BaseComparator<PointPrintBill> implements IPointPrintBillComparator, Comparator<PointPrintBill> {


}
