/*
 * Parks a failing print bill. It copies the bill into a PrintBill2 error record and marks the
 * original invalid, so the ISVALID query in PrintBillChanedService no longer loads it. It then
 * logs both ids.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IPrintBillErrorHandler;
import com.elnolin.eatery.produce.bo.PrintBill2;
import com.elnolin.eatery.work.bo.PrintBill;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * 无法打印的打印单：置为无效，并以批次号 "ERROR_&lt;id&gt;" 和出错信息另存一条 PrintBill2 记录。
 */
public class PrintBillErrorHandler extends AbstractErrorHandler<PrintBill> implements IPrintBillErrorHandler {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public final void handleError(PrintBill printBill, String message) {
		PrintBill2 error = new PrintBill2();
		// Properties are copied first, so the batch number, bill link and memo set afterwards
		// override the copied values.
		BeanUtils.copyProperties(printBill, error);
		error.setBatchNo(String.format("ERROR_%s", printBill.getId()));
		error.setPrintbillId(printBill.getId());
		error.setMemo(truncateMessage(message));
		printBill.setIsValid(PrintBill.FALSE);
		baseDAO.update(printBill);
		baseDAO.save(error);
		// error.getId() is logged after the save, so any id assigned by saving appears in the log.
		logger.error("PrintBill: {} ==>> PrintBill2: {}; Message: {}",
				new Object[] { printBill.getId(), error.getId(), message });
	}
}
