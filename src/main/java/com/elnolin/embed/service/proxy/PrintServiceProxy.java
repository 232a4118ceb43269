/*
 * Wraps an IPrintService. Calls that build print output as byte arrays, and reload, pass straight
 * to the delegate with no lock, transaction or error handling, so delegate exceptions reach the
 * caller. Only printAccountSuccess and printFinanceSuccess write: each takes CashLock, runs the
 * delegate in an SQLite transaction, hands any throwable with the db to the exception handler, and
 * in finally ends the transaction with the outcome and unlocks. Unlike the order proxy, these use
 * plain lock and unlock and publish no change codes.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.service.IPrintService;

/**
 * 打印服务代理
 */
public class PrintServiceProxy implements IPrintService {

	private IPrintService printService;
	private IExceptionHandler exceptionHandler;
	
	public PrintServiceProxy(IPrintService printService, IExceptionHandler exceptionHandler){
		this.printService = printService;
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	public byte[] printInstanceGetBill(String instanceGetBillId, int charNum,
			int printerType, String printerIp, int printerPort, String userId) {
		// No try here: any exception from the delegate propagates to the caller untouched.
		return printService.printInstanceGetBill(instanceGetBillId,charNum,
				printerType,printerIp,printerPort,userId);
	}

	@Override
	public byte[] printOrder(String orderId, int charNum, int printerType, String printerIp,
			int printerPort, String userId) {
		return printService.printOrder(orderId,charNum,
				 printerType,printerIp,printerPort,userId);
	}

	@Override
	public byte[] printAccount(String totalPayId, int charNum, int printerType,
			String printerIp, int printerPort, String userId) {
		return printService.printAccount(totalPayId,charNum,
				 printerType,printerIp,printerPort,userId);
	}

	@Override
	public byte[] printFinance(String totalPayId, int charNum, int printerType,
			String printerIp, int printerPort, String userId) {
		return printService.printFinance(totalPayId,charNum,
				 printerType,printerIp,printerPort,userId);
	}

	@Override
	public void printAccountSuccess(String totalPayId, String userId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try{
			// Plain lock rather than lockWithMonitor, and the matching unlock takes no outcome.
			CashLock.lock();//获取收银锁
			db.beginTransaction();
			printService.printAccountSuccess(totalPayId, userId);
		} catch(Throwable t){
			isSuccess = false;
			// Sets the outcome so endTransaction below sees the failure; the exception is not
			// rethrown.
			this.exceptionHandler.handlerException(t, db);
		} finally{
			// The transaction is ended before the lock is released, on both paths.
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();
		}
		
	}

	@Override
	public void printFinanceSuccess(String totalPayId, String userId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try{
			CashLock.lock();//获取收银锁
			db.beginTransaction();
			printService.printFinanceSuccess(totalPayId, userId);
		} catch(Throwable t){
			isSuccess = false;
			this.exceptionHandler.handlerException(t, db);
		} finally{
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();
		}
		
	}

	@Override
	public void reload() {
		// Reload runs without the cash lock or a transaction.
		printService.reload();
	}

	@Override
	public byte[] printShiftStat(String areaId, String casherId,int charNum, int printerType,
			String printerIp, int printerPort, String userId) {
		return printService.printShiftStat(areaId,casherId,
				charNum, printerType, printerIp, printerPort, userId);
	}

	@Override
	public byte[] printBillStat(String areaId, String kindPayId, int dateType,
			Short shiftStatus, String fromTimeStr, String endTimeStr,
			String casherId, int charNum, int printerType, String printerIp,
			int printerPort, String userId) {
		// All twelve arguments go to the delegate in the same order; the time strings are not
		// parsed or checked here.
		return printService.printBillStat(areaId,kindPayId,dateType,shiftStatus,fromTimeStr,endTimeStr,casherId,
				charNum, printerType, printerIp, printerPort, userId);
	}

	@Override
	public byte[] printBillDetail(String areaId, String kindPayId, int dateType,
			Short shiftStatus, String fromTimeStr, String endTimeStr,
			String casherId, int charNum, int printerType, String printerIp,
			int printerPort, String userId) {
		return printService.printBillDetail(areaId,kindPayId,dateType,shiftStatus,fromTimeStr,endTimeStr,casherId,
				charNum, printerType, printerIp, printerPort, userId);
	}

	@Override
	public byte[] printShiftDetail(String areaId, String casherId,int charNum, int printerType,
			String printerIp, int printerPort, String userId) {
		// Same pass-through shape as printShiftStat, with no lock or error handling.
		return printService.printShiftDetail(areaId,casherId,
				charNum, printerType, printerIp, printerPort, userId);
	}
}
