/*
 * Handles a failed point print bill entry by retiring each underlying point print bill and
 * recording an error copy of it. For each item, the bill's matching properties are copied into a
 * new PrintBill2. The copy's batch number is "ERROR_" plus the source id, its printbillId points
 * back to the source, and its memo holds the truncated message. The source is then flagged invalid
 * and updated before the copy is saved.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IPointPrintBillErrorHandler;
import com.elnolin.eatery.produce.bo.PrintBill2;
import com.elnolin.eatery.work.bo.PointPrintBill;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * 点单错误
 * 
 */
public class PointPrintBillErrorHandler extends AbstractErrorHandler implements
		IPointPrintBillErrorHandler {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public final void handleError(Object obj, String message) {
		PointPrintBillEntry t = (PointPrintBillEntry) obj;
		String errorMessage = message;
		PointPrintBillEntry data = t;
		PointPrintBillErrorHandler handler = this;
		handler.logger.debug("error(PointPrintBill, String) - start");

		PrintBillEntry[] items = data.getItems();
		// An entry with no items records nothing at all.
		if (items == null || items.length == 0) { // 如果没有下发项
			return;
		}
		for (PrintBillEntry item : items) { // 遍历所有下发项
			PointPrintBill pointPrintBill = item.getPointPrintBill();
			PrintBill2 printBill = new PrintBill2();
			BeanUtils.copyProperties(pointPrintBill, printBill);
			// For example, a source id of P7 gives the batch number ERROR_P7.
			printBill.setBatchNo(String.format("ERROR_%s", pointPrintBill.getId()));
			printBill.setPrintbillId(pointPrintBill.getId());
			printBill.setMemo(handler.truncateMessage(errorMessage));
			pointPrintBill.setIsValid(PointPrintBill.FALSE);
			handler.baseDAO.update(pointPrintBill);
			handler.logger.error("Deleted PointPrintBill: {}:{}", pointPrintBill.getId(),
					pointPrintBill.getLastVer());
			handler.baseDAO.save(printBill);
			handler.logger.error("PointPrintBill: {} ==>> PrintBill2: {}; Message: {}", new Object[] {
					pointPrintBill.getId(), printBill.getId(), errorMessage });
		}
	
		handler.logger.debug("error(PointPrintBill, String) - end");
	}

}
