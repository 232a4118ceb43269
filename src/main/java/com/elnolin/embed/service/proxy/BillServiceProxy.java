/*
 * Forwards bill totals, bill detail lists, shift statistics and cashier lookups to a wrapped
 * IBillService. Any Throwable goes to the handler, and the method returns null if the handler
 * returns. shift is the one write path: it takes the cash lock, opens a transaction on the shared
 * Platform database, runs the delegate, and ends the transaction with a success flag that any
 * throw clears. The lock is released only after the transaction ends, so the whole transaction
 * runs inside the locked region.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.service.IBillService;
import com.elnolin.embed.vo.BillDetail;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.embed.vo.ShiftStat;

import java.util.List;

public class BillServiceProxy implements IBillService {
    private IBillService billService;
    private IExceptionHandler exceptionHandler;

    public BillServiceProxy(IBillService billService, IExceptionHandler exceptionHandler) {
        this.billService = billService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public BillTotal getBillTotal(int afterCurrentDay) {
        try {
            return billService.getBillTotal(afterCurrentDay);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public BillTotal getLastBillTotal() {
        try {
            return billService.getLastBillTotal();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    /**
     * All eight filters reach the delegate in the same order. shiftStatus is a boxed Short, so a
     * null passes through unchanged.
     */
    @Override
    public List<BillDetail> getBillDetails(String kindPayId, String areaId,
                                           String userId, int dateType,
                                           Short shiftStatus, String fromTimeStr,
                                           String endTimeStr, String operatorId) {
        try {
            return billService.getBillDetails(kindPayId, areaId, userId, dateType, shiftStatus, fromTimeStr, endTimeStr, operatorId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public ShiftStat getBillStat(String kindPayId, String areaId,
                                 String userId, int dateType,
                                 Short shiftStatus, String fromTimeStr,
                                 String endTimeStr, String operatorId) {
        try {
            return billService.getBillStat(kindPayId, areaId, userId, dateType, shiftStatus, fromTimeStr, endTimeStr, operatorId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public ShiftStat getShiftStat(String areaId, String userId, String operatorId) {
        try {
            return billService.getShiftStat(areaId, userId, operatorId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public List<BillDetail> getShiftBills(String areaId, String userId, String operatorId) {
        try {
            return billService.getShiftBills(areaId, userId, operatorId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }

    @Override
    public void shift(String areaId, String userId, String operatorId) {
        // The database is fetched before the try, so a failure here propagates straight to the
        // caller instead of reaching the handler.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        // Stays true unless locking, beginning the transaction or the delegate throws;
        // DBHelper.endTransaction receives it as the outcome.
        boolean isSuccess = true;
        try {
            // The lock is taken before beginTransaction and released after endTransaction in the
            // finally block, so the transaction is nested inside the locked region.
            CashLock.lock();
            db.beginTransaction();
            billService.shift(areaId, userId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            // Unlike the read methods, this uses the two-argument handler overload, which is also
            // given the open database.
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }

    /**
     * A null result can mean either that the delegate returned null or that the handler returned
     * after a failure.
     */
    @Override
    public String getAllCurrentCashier() {
        try {
            return billService.getAllCurrentCashier();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        return null;
    }
}
