/*
 * Implements the print service with methods that do no printing: every byte-array print method
 * returns null instead of print data, the printer list and test result queries return null, and
 * the test and success callbacks have empty bodies. No state is held, so calls can come in any
 * order and repeated calls give the same result. Callers must check for null before using any
 * returned value.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.server.IPrintService;

import java.util.List;

/**
 * The class has no fields, so any two instances behave the same.
 */
public class PrintServiceEmptyImpl implements IPrintService {

	/**
	 * printerIds is ignored and no test starts, so getTestResult has nothing to report.
	 */
	@Override
	public void testPrinter(String[] printerIds) {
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

	/**
	 * All arguments, including printByServer, are ignored; the result is null for server-side and
	 * client-side printing alike.
	 */
	@Override
	public byte[] printAccount(String printerId, String totalPayId, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printFinance(String printerId, String totalPayId, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printBillStat(String printerId, String kpId, String areaId, String userId, int beginDate, Short billStatus, String beginTime, String endTime, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printBillDetail(String printerId, String kpId, String areaId, String userId, int beginDate, Short billStatus, String beginTime, String endTime, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printShiftStat(String printerId, String areaId, String userId, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printShiftDetail(String printerId, String areaId, String userId, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printOrder(String printerId, String orderId, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printHistoryAccount(String printerId, String innerCode, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printHistoryFinance(String printerId, String innerCode, String operatorId, boolean printByServer) {
		return null;
	}

	/**
	 * pay and cardDetail are never read, so null values are accepted without error.
	 */
	@Override
	public byte[] printConsumeBill(String printerId, Pay pay, CardDetail cardDetail, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printGuestQueueBill(String printerId, String queueId, boolean printByServer) {
		return null;
	}

	/**
	 * charNum and printerType are not checked, so zero or negative widths and unknown printer
	 * types still return null instead of throwing.
	 */
	@Override
	public byte[] printMobileOrder(String orderId, int charNum, int printerType, String operatorId) {
		return null;
	}

	@Override
	public byte[] printMobileAccount(String totalPayId, int charNum, int printerType, String operatorId) {
		return null;
	}

	@Override
	public byte[] printMobileFinance(String totalPayId, int charNum, int printerType, String operatorId) {
		return null;
	}

	@Override
	public byte[] printMobileTest(int charNum, int printerType) {
		return null;
	}

	/**
	 * Success callbacks are ignored; no task state is recorded.
	 */
	@Override
	public void printMobileAccountSuccess(String totalPayId, String operatorId, boolean updateStatus) {
	}

	/**
	 * Like the account callback, this records no finance print.
	 */
	@Override
	public void printMobileFinanceSuccess(String totalPayId, String operatorId) {
	}

	@Override
	public byte[] printMerchantSale(String printerId, int dateIndex, String operator, boolean printByServer) {
		return null;
	}

	/**
	 * This longer printAccount overload ignores customerRatio and tbOnlinePayUrl and returns null,
	 * the same as the shorter overload.
	 */
	@Override
	public byte[] printAccount(String printerId, String totalPayId, String customerRatio, String tbOnlinePayUrl, String operatorId, boolean printByServer) {
		return null;
	}

	@Override
	public byte[] printInvoice(String printerId, String totalPayId, String operatorId, boolean printByServer) {
		return null;
	}

	/**
	 * Print results are discarded whether isSuccess is true or false.
	 */
	@Override
	public void printResult(String totalPayId, int billPrint, String operatorId, boolean isSuccess) {

	}
}
