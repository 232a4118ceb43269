/*
 * Serves freeze-time operations. It reads the freeze time directly and wraps freeze, unfreeze and
 * three assert checks in the cash lock and a transaction on the shared Platform database. freeze
 * and unfreeze mark the transaction successful only after the delegate returns, while the three
 * assert methods never mark it. Every transactional method passes false to DBHelper.endTransaction
 * and then releases the lock in the finally block.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.service.IFreezeTimeService;

import java.util.Date;

/**
 * Every method except getFreezeTime runs the delegate under the cash lock inside a database
 * transaction. Any throw, including a failing assert* check, goes to the handler; the cash
 * register's RethrowExceptionHandler throws it on to the caller.
 */
public class FreezeTimeServiceProxy implements IFreezeTimeService {

    private IFreezeTimeService freezeTimeService;

    private IExceptionHandler exceptionHandler;

    public FreezeTimeServiceProxy(IFreezeTimeService freezeTimeService, IExceptionHandler exceptionHandler) {
        this.freezeTimeService = freezeTimeService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public Date getFreezeTime() {
        try {
            return freezeTimeService.getFreezeTime();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
        }
        // Reached only when the handler returns after a throw.
        return null;
    }

    @Override
    public void unfreeze() {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        try {
            CashLock.lock();
            db.beginTransaction();
            freezeTimeService.unfreeze();
            // Set only after the delegate returns, so a throw from unfreeze leaves the transaction
            // without the success mark before the finally block ends it.
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t, db);
        } finally {
            // Passes false even after a successful unfreeze; only the setTransactionSuccessful
            // call above tells the two outcomes apart.
            DBHelper.endTransaction(false, db);
            CashLock.unlock();
        }
    }

    @Override
    public void freeze(Date freezeTime) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        try {
            CashLock.lock();
            db.beginTransaction();
            freezeTimeService.freeze(freezeTime);
            // Follows the same pattern as unfreeze: freezeTime reaches the delegate unchecked, and
            // the success mark follows only a normal return.
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(false, db);
            CashLock.unlock();
        }
    }

    @Override
    public void assertTotalPay(TotalPay totalPay) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        try {
            CashLock.lock();
            db.beginTransaction();
            // The assert methods never call setTransactionSuccessful, so this method leaves no
            // success mark whether the check passes or fails.
            freezeTimeService.assertTotalPay(totalPay);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(false, db);
            CashLock.unlock();
        }
    }

    @Override
    public void assertFreezeTotalPay(TotalPay totalPay) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        try {
            CashLock.lock();
            db.beginTransaction();
            freezeTimeService.assertFreezeTotalPay(totalPay);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(false, db);
            CashLock.unlock();
        }
    }

    @Override
    public void assertNotFreeze(Date optDate) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        try {
            CashLock.lock();
            db.beginTransaction();
            // optDate goes to the delegate as given, including null, inside the same lock and
            // transaction bracket as the other asserts.
            freezeTimeService.assertNotFreeze(optDate);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(false, db);
            CashLock.unlock();
        }
    }

}
