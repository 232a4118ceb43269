/*
 * Receives each non-empty batch taken from PRINT_BILL.QUEUE and dispatches it per printer.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.PrintBillEntry;

import java.util.List;

/**
 * 把一批打印项按打印机归入下发队列
 */
public interface IPrintBillDispatcher {

	void dispatch(List<PrintBillEntry> data);
}
