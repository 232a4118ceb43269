/*
 * Wraps a delegate IKitchenService so that its failures reach an IExceptionHandler instead of the
 * caller. Read methods forward the call inside try/catch, and on any Throwable they return a
 * default: 0 for the count, null for everything else. Write methods share one sequence: take the
 * database from Platform's DBHelper, take CashLock, begin a transaction, call the delegate, then
 * in finally end the transaction with the success flag and release the lock. The two relate
 * methods use the monitored lock, send change code 31 on success and pass the flag to the
 * broadcasting unlock.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.bo.Page;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.message.change.SimpleObjectChangedRegist;
import com.elnolin.embed.service.IKitchenService;
import com.elnolin.eatery.server.vo.InstanceGetBillVO;
import com.elnolin.embed.vo.KitchenMessage;
import com.elnolin.eatery.vo.KitchenResult;
import com.elnolin.eatery.vo.KitchenWaitOrders;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.Pantry;

import java.util.List;

public class KitchenServiceProxy implements IKitchenService {

    /**
     * Delegate for all calls. Writes are wrapped here in CashLock and a transaction; reads get
     * only error handling.
     */
    private IKitchenService kitchenService;

    /**
     * Receives every Throwable caught here; write paths also pass the database so the handler sees
     * the open transaction.
     */
    private IExceptionHandler exceptionHandler;

    /**
     * Taken once per proxy and used only by the two relate methods, to send change code 31 after a
     * successful write.
     */
    private SimpleObjectChangedRegist socr = SimpleObjectChangedRegist.getInstance();

    /**
     * Neither argument is checked. Each call uses whatever delegate and handler are given here.
     */
    public KitchenServiceProxy(IKitchenService kitchenService,
                               IExceptionHandler exceptionHandler) {
        super();
        this.kitchenService = kitchenService;
        this.exceptionHandler = exceptionHandler;
    }


    /**
     * Returns 0 on failure, so an error looks the same as an empty count.
     */
    @Override
    public int countInstanceGetBill(String pantryPointId) {
        // The catch covers any Throwable, not only exceptions, so Errors from the delegate are
        // also routed to the handler.
        try {
            return kitchenService.countInstanceGetBill(pantryPointId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return 0;
        }
    }

    /**
     * Null on failure, so callers cannot tell an error from a delegate that returned null.
     */
    @Override
    public KitchenWaitOrders queryKitchOrders(String pantryPointId) {
        try {
            return kitchenService.queryKitchOrders(pantryPointId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }


    /**
     * Null rather than an empty list signals failure.
     */
    @Override
    public List<Pantry> getPantrys() {
        try {
            return kitchenService.getPantrys();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    /**
     * Monitored lock, with code 31 sent on success. The try block returns on success, so the
     * trailing return null is reached only after a failure.
     */
    @Override
    public KitchenResult relateInstanceGetBill(String instanceGetBillId,
                                               String cardNo, boolean isForce) {
        // The database is fetched before the lock so the finally block can end the transaction on
        // it whatever happens inside try.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        // Starts true and is cleared only in catch. A return from try leaves it true, so finally
        // ends the transaction as successful.
        boolean isSuccess = true;
        try {
            // The monitored lock is paired with unlockWithBroadcast below, unlike the plain
            // lock/unlock of the other write methods.
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // The finally block runs before this value reaches the caller. The transaction has
            // ended, code 31 is sent and the lock is released by the time the caller sees the
            // result.
            return kitchenService.relateInstanceGetBill(instanceGetBillId,
                    cardNo, isForce);
        } catch (Throwable t) {
            isSuccess = false;
            // Called while the transaction is still open, before finally ends it.
            exceptionHandler.handlerException(t, db);
        } finally {
            // Success path: endTransaction(true, db), then filterMessage([31]), then
            // unlockWithBroadcast(true), then the result is returned. Failure path: handler,
            // endTransaction(false, db), no code, unlockWithBroadcast(false), null.
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Sent only after the transaction has ended, so code 31 never follows a failed
                // write.
                socr.filterMessage(new int[]{31});
            }
            // Released last, after the transaction and the change code.
            CashLock.unlockWithBroadcast(isSuccess);
        }
        return null;
    }


    /**
     * Plain lock and no change codes. The null after the finally block means the delegate threw.
     */
    @Override
    public InstanceGetBillVO changeInstanceGetBill(String cardNo,
                                                   Short status) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Lock first, then transaction. The finally block undoes them in reverse order.
            CashLock.lock();
            db.beginTransaction();
            // As in the relate methods, finally runs before the result is returned.
            return kitchenService.changeInstanceGetBill(cardNo, status);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
        return null;
    }

    /**
     * Null on failure.
     */
    @Override
    public List<KitchenMessage> queryKitchMessages(String pantryPointId) {
        try {
            return kitchenService.queryKitchMessages(pantryPointId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }


    /**
     * Plain lock, so no change codes are sent and no broadcast follows.
     */
    @Override
    public void changeInstanceGetBillSeat(String orderId,
                                          String targetSeat) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lock();
            db.beginTransaction();
            // No result here, so the caller only notices a failure through the exception handler.
            kitchenService.changeInstanceGetBillSeat(orderId, targetSeat);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            // Receives false only if the delegate or an earlier step threw.
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }

    /**
     * The transaction ends before the lock is released. No other CashLock holder runs between the
     * delegate's writes and the end of their transaction.
     */
    @Override
    public void mergeOrder(String sourceId, String targetId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lock();
            db.beginTransaction();
            // The whole merge runs in one transaction, so endTransaction is told once whether all
            // of it succeeded.
            kitchenService.mergeOrder(sourceId, targetId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }


    /**
     * Null on failure.
     */
    @Override
    public List<InstanceGetBill> getOrderInstanceGetBills(String orderId) {
        try {
            return kitchenService.getOrderInstanceGetBills(orderId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    /**
     * Null on failure.
     */
    @Override
    public List<InstanceGetOp> getInstanceGetOps(String instanceGetBillId) {
        try {
            return kitchenService.getInstanceGetOps(instanceGetBillId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public void endOrder(String orderId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lock();
            db.beginTransaction();
            // Same lock and transaction sequence as mergeOrder.
            kitchenService.endOrder(orderId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            // Released after the transaction ends, on both the success and failure paths.
            CashLock.unlock();
        }
    }

    /**
     * Arguments are forwarded unchecked. Null, not an empty page, signals failure.
     */
    @Override
    public Page<InstanceGetBill> getPageInstanceGetBills(String pantryPointId,
                                                         int time, int pageNum, int pageSize) {
        try {
            return kitchenService.getPageInstanceGetBills(pantryPointId, time, pageNum, pageSize);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    /**
     * Null on failure.
     */
    @Override
    public String getPrintMessage(String instanceGetBillId) {
        try {
            return kitchenService.getPrintMessage(instanceGetBillId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    /**
     * Null on failure.
     */
    @Override
    public List<InstanceGetBill> queryInstanceGetBills(String pantryCardCode) {
        try {
            return kitchenService.queryInstanceGetBills(pantryCardCode);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    /**
     * Same handling as the card-number overload: monitored lock, code 31 on success, and null only
     * on failure.
     */
    @Override
    public KitchenResult relateInstanceGetBill(String instanceGetBillId,
                                               boolean isForce) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Same sequence as the card-number overload. Only the delegate call differs.
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return kitchenService.relateInstanceGetBill(instanceGetBillId,
                    isForce);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Same change code as the card-number overload, so listeners cannot tell the two
                // overloads apart.
                socr.filterMessage(new int[]{31});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
        // Reached only after the catch block.
        return null;
    }

    /**
     * Read only: no lock and no transaction. Null signals failure.
     */
    @Override
    public Page<InstanceGetBill> queryOperatedInstanceGetBill(String pantryId,
                                                              String keyword, int pageNum, int pageSize, String opUserId) {
        try {
            // All five arguments, including the page values, are forwarded unchanged.
            return kitchenService.queryOperatedInstanceGetBill(pantryId,
                    keyword, pageNum, pageSize, opUserId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }

    }
}
