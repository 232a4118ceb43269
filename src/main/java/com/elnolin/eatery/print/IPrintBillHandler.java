/*
 * PrintBillChanedService calls onDataLoaded and then execute, passing the same loaded list of
 * print bills to both.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.work.bo.PrintBill;

import java.util.List;

/**
 * 把打印单展开为各打印机的打印项，整批放入 PRINT_BILL.QUEUE
 */
public interface IPrintBillHandler {

	void execute(List<PrintBill> data);

	void onDataLoaded(List<PrintBill> data);
}
