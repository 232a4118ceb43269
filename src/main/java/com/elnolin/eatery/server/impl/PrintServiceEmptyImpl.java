package com.elnolin.eatery.server.impl;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.server.IPrintService;

import java.util.List;

public class PrintServiceEmptyImpl implements IPrintService {

	@Override
	public void testPrinter(String[] ips) {
	}

	@Override
	public List<String> getTestResult() {
		// Returns null, not an empty list.
		return null;
	}

	@Override
	public Printer[] getPrinterList() {
		// Returns null, not an empty array.
		return null;
	}

	@Override
	public byte[] printAccount(String ip, String orderTime, String accountTime, boolean force) {
		return null;
	}

	@Override
	public byte[] printFinance(String ipAddr, String orderTime, String acountTime, boolean isForce) {
		return null;
	}

	@Override
	public byte[] printBillStat(String ip, String betweenTime, String endTime, String paramId, int paramType, Short paramIsDealed, String objectVersionSql, String executorType, String jobId, boolean force) {
		return null;
	}

	@Override
	public byte[] printBillDetail(String ip, String betweenTime, String endTime, String paramId, int paramType, Short paramIsDealed, String objectVersionSql, String executorType, String jobId, boolean force) {
		return null;
	}

	@Override
	public byte[] printShiftStat(String ip, String betweenTime, String endTime, String paramId, boolean paramType) {
		return null;
	}

	@Override
	public byte[] printShiftDetail(String ip, String betweenTime, String endTime, String paramId, boolean paramType) {
		return null;
	}

	@Override
	public byte[] printOrder(String ipAddr, String orderNo, String isUpgrade, boolean isForce) {
		return null;
	}

	@Override
	public byte[] printHistoryAccount(String ipAddr, String orderTime, String accountTime, boolean isForce) {
		return null;
	}

	@Override
	public byte[] printHistoryFinance(String ipAddr, String orderTime, String accountTime, boolean isForce) {
		return null;
	}

	@Override
	public byte[] printConsumeBill(String ip, Pay pay, CardDetail cardDetail, String businessTaskId, boolean forceRealTime) {
		return null;
	}

	@Override
	public byte[] printGuestQueueBill(String ipAddr, String anyValue, boolean isForce) {
		return null;
	}

	@Override
	public byte[] printMobileOrder(String ip, int type, int index, String taskId) {
		return null;
	}

	@Override
	public byte[] printMobileAccount(String ipAddr, int printCount, int tenantType, String taskId) {
		return null;
	}

	@Override
	public byte[] printMobileFinance(String ipAddr, int printCount, int tenantType, String taskId) {
		return null;
	}

	@Override
	public byte[] printMobileTest(int printCount, int tenantType) {
		return null;
	}

	/**
	 * Success callbacks are ignored; no task state is recorded.
	 */
	@Override
	public void printMobileAccountSuccess(String objectId, String taskId, boolean invalidWhenException) {
	}

	@Override
	public void printMobileFinanceSuccess(String objectId, String taskId) {
	}

	@Override
	public byte[] printMerchantSale(String ipAddr, int printCount, String taskId, boolean isRepeat) {
		return null;
	}

	@Override
	public byte[] printAccount(String ipAddr, String orderTime, String accountTime, String atId, String pcNo, boolean isForce) {
		return null;
	}

	@Override
	public byte[] printInvoice(String ipAddr, String billNo, String isUpgrade, boolean isForce) {
		return null;
	}

	/**
	 * Print results are discarded whether isSuccess is true or false.
	 */
	@Override
	public void printResult(String taskId, int tenantType, String ipAddr, boolean isSuccess) {

	}
}
