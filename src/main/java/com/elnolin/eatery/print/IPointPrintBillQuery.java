package com.elnolin.eatery.print;

/**
 * 有效下发单的查询
 */
public interface IPointPrintBillQuery {
}
