package com.elnolin.eatery.print;

import com.elnolin.eatery.work.bo.PrintBill;

/**
 * 处理无法打印的打印单
 */
public interface IPrintBillErrorHandler extends IErrorHandler<PrintBill> {
}
