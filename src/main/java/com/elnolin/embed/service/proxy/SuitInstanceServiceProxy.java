/*
 * Wraps another ISuitInstanceService so that callers get null instead of an exception, and each
 * failure is handed to the injected IExceptionHandler. The four read methods only delegate inside
 * a try/catch. Every write method follows a fixed order: take the CashLock, begin a transaction on
 * the database from Platform's DbHelper, and delegate. Then, in finally, it ends the transaction
 * with a success flag and releases the lock. The set-meal and child-instance writes also post
 * change code 21 through the shared change registry on success, and they use the monitor/broadcast
 * form of the lock. The self-child writes use plain lock/unlock and post nothing.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.message.change.SimpleObjectChangedRegist;
import com.elnolin.embed.service.ISuitInstanceService;

public class SuitInstanceServiceProxy implements ISuitInstanceService {
    /**
     * Real implementation that every call is forwarded to. The constructor stores it without a
     * null check, so it must be non-null for any method to work.
     */
    private ISuitInstanceService suitInstanceService;
    /**
     * Receives every Throwable caught here. The read methods pass only the error; the write
     * methods use the overload that also takes the database.
     */
    private IExceptionHandler exceptionHandler;
    /**
     * Change registry fetched once when the proxy is built. Only the set-meal and child-instance
     * writes use it, after the delegate returns normally.
     */
    private SimpleObjectChangedRegist socr = SimpleObjectChangedRegist.getInstance();

    public SuitInstanceServiceProxy(ISuitInstanceService suitInstanceService, IExceptionHandler exceptionHandler) {
        this.suitInstanceService = suitInstanceService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public KindMenuVO[] querySuitTotal(String suitInstanceId) {
        // Catches Throwable rather than Exception, so even Errors from the delegate end in the
        // handler. The caller cannot tell a failure from a delegate that itself returned null.
        try {
            return suitInstanceService.querySuitTotal(suitInstanceId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public SuitMenuProp getSuitMenuById(String menuId) {
        try {
            return suitInstanceService.getSuitMenuById(menuId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public Instance[] getInstanceDetails(String orderId, String suitInstanceId) {
        try {
            return suitInstanceService.getInstanceDetails(orderId, suitInstanceId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public SuitMenuDetail getSuitMenuDetail(String suitMenuDetailId) {
        try {
            return suitInstanceService.getSuitMenuDetail(suitMenuDetailId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public Instance addSuit(String orderId, String suitMenuId, Double buyNum, String taste, boolean isGive, boolean isLimit, String workerId, String operatorId) {

        // The database is fetched before the try so that the finally block can end the transaction
        // on the same handle, whatever happens inside.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        // Starts true and is cleared only in the catch, so it records whether anything from lock
        // to delegate threw.
        boolean isSuccess = true;
        try {
            // The lock is taken before the transaction begins and is released after the
            // transaction has ended, so the whole transaction runs under the lock.
            CashLock.lockWithMonitor();
            db.beginTransaction();

            // The delegate's result is computed here, but it reaches the caller only after the
            // finally block has ended the transaction and released the lock.
            return suitInstanceService.addSuit(orderId, suitMenuId, buyNum, taste, isGive, isLimit, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            // The handler gets the database while its transaction is still open; the transaction
            // is ended afterwards in finally.
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            // The transaction is ended first, so the change message and unlock below happen only
            // after it has been closed with its outcome. For example, when the delegate throws,
            // isSuccess is false: the message is skipped, but the lock is still released.
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Posted only when no Throwable was caught, so listeners hear nothing about a call
                // that failed.
                socr.filterMessage(new int[]{21});
            }
            // The success flag is passed to the unlock as well, and the unlock runs on both
            // success and failure.
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance updateSuit(String suitInstanceId, Double buyNum, String taste, String memo, boolean isLimit, String workerId, String operatorId) {
        // Same lock, transaction, notify and unlock sequence as addSuit. Returns the delegate's
        // updated instance, or null if anything threw.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return suitInstanceService.updateSuit(suitInstanceId, buyNum, taste, memo, isLimit, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{21});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance updateSuitWithName(String suitInstanceId, String name, Double buyNum, Double price, String taste, String memo, boolean isLimit, String workerId, String operatorId) {
        // Same sequence as updateSuit. The name and price are forwarded unchanged alongside the
        // other fields.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return suitInstanceService.updateSuitWithName(suitInstanceId, name, buyNum, price, taste, memo, isLimit, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{21});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance addChildInstance(String suitInstanceId, String menuId, Double buyNum, Double accountNum, String specId, String makeId, String makeName, String taste, boolean isLimit, String workerId, String operatorId) {
        // Same guarded sequence. The child is added under the given suitInstanceId, and a success
        // posts the same code 21 as the set-meal writes.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return suitInstanceService.addChildInstance(suitInstanceId, menuId, buyNum, accountNum, specId, makeId, makeName, taste, isLimit, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{21});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance updateChildInstance(String instanceId, Double buyNumber, Double accountNumber, String taste, String makeId, String makeName, String specId, boolean isLimit, String operatorId) {
        // Same guarded sequence as addChildInstance, forwarding the changed quantities, spec and
        // make values to the delegate.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return suitInstanceService.updateChildInstance(instanceId, buyNumber, accountNumber, taste, makeId, makeName, specId, isLimit, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{21});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance changeChildInstance(String instanceId, String menuId, Double buyNum, Double accountNum, String specId, String makeId, String makeName, String taste, boolean isLimit, String workerId, String operatorId) {
        // Same guarded sequence. The delegate receives both the instance to change and the new
        // menuId.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return suitInstanceService.changeChildInstance(instanceId, menuId, buyNum, accountNum, specId, makeId, makeName, taste, isLimit, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{21});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public void removeChildInstance(String instanceId, Double number, Double buyNumber, String opUserId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();

            // Nothing is returned, so the caller learns of a failure only through the exception
            // handler. The message and unlock in finally still depend on isSuccess.
            suitInstanceService.removeChildInstance(instanceId, number, buyNumber, opUserId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{21});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance addSelfChildInstance(String suitInstanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, String kindMenuId, String taste, String memo, String producePlanId, String workerId, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Uses plain lock and unlock instead of the monitor/broadcast pair. The finally block
            // posts no change message, unlike the set-meal and child-instance writes above.
            CashLock.lock();
            db.beginTransaction();
            return suitInstanceService.addSelfChildInstance(suitInstanceId, name, buyNum, buyUnit, accountNum, accountUnit, kindMenuId, taste, memo, producePlanId, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            // Unlock takes no success flag here, so the lock is released the same way after
            // success or failure.
            CashLock.unlock();
        }
    }

    @Override
    public Instance addSelfChildInstanceWithPrice(String suitInstanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, Double price, String kindMenuId, String taste, String memo, String producePlanId, String workerId, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lock();
            db.beginTransaction();
            // Same plain-lock sequence as addSelfChildInstance, with an explicit price forwarded
            // to the delegate.
            return suitInstanceService.addSelfChildInstanceWithPrice(suitInstanceId, name, buyNum, buyUnit, accountNum, accountUnit, price, kindMenuId, taste, memo, producePlanId, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }

    @Override
    public Instance updateSelfChildInstance(String instanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, String kindMenuId, String taste, String memo, String producePlanId, Integer lastVer, String workerId, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lock();
            db.beginTransaction();
            // lastVer is forwarded to the delegate unchanged; this proxy does no comparison of its
            // own.
            return suitInstanceService.updateSelfChildInstance(instanceId, name, buyNum, buyUnit, accountNum, accountUnit, kindMenuId, taste, memo, producePlanId, lastVer, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }

    @Override
    public Instance updateSelfChildInstanceWithPrice(String instanceId, String name, Double buyNum, String buyUnit, Double accountNum, String accountUnit, Double price, String kindMenuId, String taste, String memo, String producePlanId, Integer lastVer, String workerId, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lock();
            db.beginTransaction();
            // Same plain-lock sequence as updateSelfChildInstance, adding the price argument.
            return suitInstanceService.updateSelfChildInstanceWithPrice(instanceId, name, buyNum, buyUnit, accountNum, accountUnit, price, kindMenuId, taste, memo, producePlanId, lastVer, workerId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }
}
