/*
 * Read-only print settings: the dish sort style, whether statistics print on customer, shift and
 * finance bills, cash drawer options, menu balance display and printer beep.
 */
package com.elnolin.eatery.print;

/**
 * 系统打印参数
 */
public interface ISystemPrintConfig {

	/**
	 * 点菜单中菜品的排列方式
	 */
	enum SortStyle {
		/** 按点菜时间 */
		TIME,
		/** 按菜类 */
		KIND
	}

	SortStyle getSortStyle();

	boolean isCustomerBillPrintStatistics();

	boolean isShiftBillPrintStatistics();

	boolean isFinanceBillPrintStatistics();

	int getPrintAccountOpenCashDrawer();

	int getPrintFinanceOpenCashDrawer();

	boolean getPrintMenuBalance();

	boolean getPrintMenuBalanceAfterName();

	boolean isPrinterBeep();
}
