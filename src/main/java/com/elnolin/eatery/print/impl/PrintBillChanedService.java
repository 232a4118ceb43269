/*
 * Loads every valid print bill, ordered by create time and then operation time. The list goes to
 * the print bill handler, first through onDataLoaded and then through execute. When no valid bill
 * exists, nothing is called.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.print.IPrintBillChanedService;
import com.elnolin.eatery.print.IPrintBillHandler;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 事务提交后读出所有有效的打印单，先校验（准备打印项），再展开为各打印机的打印项放入打印队列。
 * 处理过的打印单由持久层删除，不会再次读出。
 */
public class PrintBillChanedService implements IPrintBillChanedService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired(required = true)
	private IBaseService baseService;

	@Autowired(required = true)
	private IPrintBillHandler printBillHandler;

	/**
	 * synchronized serializes calls on this bean, so one load and handoff finishes before the next
	 * query runs.
	 */
	@Override
	public final synchronized void sendPrint() {
		QueryBuilder qb = new QueryBuilder();
		qb.eq("ISVALID", Base.TRUE);
		// Create time and then operation time decide the order in which the bills reach the
		// handler.
		qb.orderByAsc("CREATETIME,OPTIME");
		List<PrintBill> printBills = baseService.query(PrintBill.class, qb);
		// A null or empty result returns early, so the handler is never called without bills.
		if (printBills == null || printBills.isEmpty()) {
			return;
		}
		logger.debug("sendPrint: {} print bills", printBills.size());
		printBillHandler.onDataLoaded(printBills);
		printBillHandler.execute(printBills);
	}
}
