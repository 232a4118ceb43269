package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IPointPrintBillQuery;
import com.elnolin.eatery.work.bo.PointPrintBill;

/**
 * 点单查询器
 * 
 */
public class PointPrintBillQueryCallable extends AbstractQueryCallable<PointPrintBill> implements IPointPrintBillQuery {

}
