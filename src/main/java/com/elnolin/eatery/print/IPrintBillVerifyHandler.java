package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.PrintBillEntry;
import com.elnolin.eatery.work.bo.PrintBill;

/**
 * 校验打印单并准备打印项
 */
public interface IPrintBillVerifyHandler extends IVerifyHandler<PrintBill, PrintBillEntry> {
}
