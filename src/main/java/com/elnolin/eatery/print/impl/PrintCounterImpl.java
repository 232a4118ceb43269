/*
 * Counts printed settlement copies on the TotalPay record inside a writable transaction. A finance
 * bill reloads the record and raises printnum2 by one, treating null as zero. Any failure there is
 * rethrown as BizException with code MULTI_001038. A customer bill raises printnum1 the same way,
 * but only logs a failure, and then asks the seat service to update the seat's print count for
 * that TotalPay id. Other change types change nothing.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.print.IPrintCounter;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.work.bo.TotalPay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 打印计数器
 * 
 */
public class PrintCounterImpl implements IPrintCounter {

	private static final Logger logger = LoggerFactory.getLogger(PrintCounterImpl.class);
	
	@Autowired
	private IBaseService baseService;
	
	/**
	 * DI ISeatService
	 */
	@Autowired(required = true)
	private ISeatService seatService;

	@Override
	@Transactional(readOnly = false)
	public final void updatePrintCount(DocumentEntry documentEntry) {
		// 统计打印数量 
		ChangeType changeType = documentEntry.getChangeType();
		if (changeType == ChangeType.FINANCE_BILL) {
			// 财务联
			long start = System.currentTimeMillis();
			TotalPay totalPay = documentEntry.getTotalPay();
			try {
				TotalPay update = baseService.get(TotalPay.class, totalPay.getId());
				// The count is read fresh from the service rather than from the passed-in
				// TotalPay. A stored null becomes 1 and a stored 2 becomes 3.
				int printnum2 = update.getPrintnum2() == null?0:update.getPrintnum2();
				update.setPrintnum2(printnum2 + 1);
				baseService.update(update);
			} catch(Exception e) {
				throw new BizException("MULTI_001038", e);
			} finally {
				logger.debug("修改财务联打印标记用时：{}ms",
						System.currentTimeMillis() - start);
			}
		} else if (changeType == ChangeType.CUSTOMER_BILL) {
			
			// 客户联 
			TotalPay totalPay = documentEntry.getTotalPay();
			long start = System.currentTimeMillis();
			logger.debug("打印客户联{} 修改打印标记开始 {}ms", new Object[]{totalPay.getId(), start});
			try {
				TotalPay update = baseService.get(TotalPay.class, totalPay.getId());
				// The reloaded record replaces the local reference. If the load throws, the
				// original TotalPay's id is still used for the seat update below.
				totalPay = update;
				int printnum1 = update.getPrintnum1() == null?0:update.getPrintnum1();
				update.setPrintnum1(printnum1 + 1);
				baseService.update(update);
			} catch(Exception e) {
				logger.error("修改客户联打印标记失败！", e);
			}
			
			// Runs whether or not the customer-copy count update succeeded.
			seatService.updateSeatStatusPrintCount(totalPay.getId());
			
			logger.debug("打印客户联{} 修改打印标记用时 {}ms", new Object[]{totalPay.getId(),System.currentTimeMillis() - start});
		}
	}

}
