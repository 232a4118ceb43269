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

	/**
	 * Only the two *Success methods add locking and a transaction. Every other call is passed
	 * straight through, so its exceptions reach the caller without going to the exception handler.
	 */
	private IPrintService printService;
	private IExceptionHandler exceptionHandler;
	
	public PrintServiceProxy(IPrintService printService, IExceptionHandler exceptionHandler){
		this.printService = printService;
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	public byte[] printInstanceGetBill(String billId, int charNum,
			int printerType, String voucherTitle, int fontSize, String omdelId) {
		// No lock, transaction or exception handling here. The byte array from the service is
		// returned unchanged.
		return printService.printInstanceGetBill(billId,charNum,
				printerType,voucherTitle,fontSize,omdelId);
	}

	@Override
	public byte[] printOrder(String orderId, int nChar, int nType, String caption,
			int nFontSize, String opt) {
		return printService.printOrder(orderId,nChar,
				 nType,caption,nFontSize,opt);
	}

	@Override
	public byte[] printAccount(String payId, int nChar, int nType,
			String caption, int nFontSize, String opt) {
		return printService.printAccount(payId,nChar,
				 nType,caption,nFontSize,opt);
	}

	@Override
	public byte[] printFinance(String payId, int nChar, int nType,
			String caption, int nFontSize, String opt) {
		return printService.printFinance(payId,nChar,
				 nType,caption,nFontSize,opt);
	}

	@Override
	public void printAccountSuccess(String payId, String txt) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try{
			// Uses plain lock and unlock, not lockWithMonitor and unlockWithBroadcast as the order
			// proxy does. It also publishes no change codes.
			CashLock.lock();//获取收银锁
			// The transaction starts only once the lock is held. On failure isSuccess is false, so
			// endTransaction gets the failed outcome and the handler receives the database.
			db.beginTransaction();
			printService.printAccountSuccess(payId, txt);
		} catch(Throwable t){
			isSuccess = false;
			this.exceptionHandler.handlerException(t, db);
		} finally{
			DBHelper.endTransaction(isSuccess, db);
			// Unlocking after endTransaction keeps other locked writes out until this transaction
			// is finished.
			CashLock.unlock();
		}
		
	}

	@Override
	public void printFinanceSuccess(String payId, String txt) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try{
			CashLock.lock();//获取收银锁
			db.beginTransaction();
			// Same lock, transaction and delegate sequence as printAccountSuccess.
			printService.printFinanceSuccess(payId, txt);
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
		// Passed through without lock or transaction.
		printService.reload();
	}

	@Override
	public byte[] printShiftStat(String areaId, String casherId,int nChar, int nType,
			String caption, int nFontSize, String opt) {
		return printService.printShiftStat(areaId,casherId,
				nChar, nType, caption, nFontSize, opt);
	}

	@Override
	public byte[] printBillStat(String areaId, String kindPayId, int type,
			Short printTotalBill, String beginTime, String endTime,
			String casherId, int nChar, int nType, String caption,
			int nFontSize, String opt) {
		return printService.printBillStat(areaId,kindPayId,type,printTotalBill,beginTime,endTime,casherId,
				nChar, nType, caption, nFontSize, opt);
	}

	@Override
	public byte[] printBillDetail(String areaId, String kindPayId, int type,
			Short printPayMent, String beginTime, String endTime,
			String casherId, int nChar, int nType, String caption,
			int nFontSize, String opt) {
		return printService.printBillDetail(areaId,kindPayId,type,printPayMent,beginTime,endTime,casherId,
				nChar, nType, caption, nFontSize, opt);
	}

	@Override
	public byte[] printShiftDetail(String areaId, String casherId,int nChar, int nType,
			String caption, int nFontSize, String opt) {
		return printService.printShiftDetail(areaId,casherId,
				nChar, nType, caption, nFontSize, opt);
	}
}
