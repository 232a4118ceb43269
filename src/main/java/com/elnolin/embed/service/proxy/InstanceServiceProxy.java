/*
 * Wraps an IInstanceService so that each call runs under shared guards and no Throwable escapes
 * straight from the delegate. Write calls fetch the platform database, take the CashLock, begin a
 * transaction and delegate. In finally they end the transaction with a success flag and only then
 * release the lock, and failures go to the exception handler together with the database. Calls
 * that lock with lockWithMonitor also post fixed codes to the shared SimpleObjectChangedRegist on
 * success and unlock with a broadcast carrying the flag. Read calls take no lock or transaction,
 * report failures to the handler alone and return null or false.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.message.change.SimpleObjectChangedRegist;
import com.elnolin.embed.service.IInstanceService;

import java.util.List;

/**
 * <p>
 * InstanceService服务代理
 * </p>
 *
 */
public class InstanceServiceProxy implements IInstanceService {

    /**
     * Delegate that does the real work; every method here forwards its arguments to it unchanged.
     */
    private IInstanceService instanceService;

    /**
     * Receives every Throwable caught here; write paths also pass the database, read paths pass
     * only the Throwable.
     */
    private IExceptionHandler exceptionHandler;

    /**
     * Registry obtained from getInstance(); it is told of changes only after a write whose success
     * flag stayed true.
     */
    private SimpleObjectChangedRegist socr = SimpleObjectChangedRegist.getInstance();

    /**
     * Both references are stored as given with no null check, so a null delegate shows up only as
     * a Throwable caught inside each call.
     */
    public InstanceServiceProxy(IInstanceService instanceService, IExceptionHandler exceptionHandler) {
        super();
        this.instanceService = instanceService;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void editInstaceNumber(String instanceId, Double buyNumber,
                                  Double accountNumber, String operatorId) {
        // Fetched outside try, so a failure here propagates to the caller with no lock taken and
        // no transaction begun.
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        // Starts true and is cleared only in catch, so it reflects only whether a Throwable
        // occurred; finally passes it to endTransaction.
        boolean isSuccess = true;
        try {
            // The lock is taken before beginTransaction and released after endTransaction, so the
            // whole transaction runs while it is held.
            CashLock.lock();
            db.beginTransaction();
            instanceService.editInstaceNumber(instanceId, buyNumber, accountNumber, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            // The handler also gets the database; whether it returns or throws, finally still
            // runs.
            exceptionHandler.handlerException(t, db);
        } finally {
            // Order matters: the transaction is finished before the lock is given up.
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }
    }

    @Override
    public Instance getInstanceById(String id) {
        // Read path with no lock and no transaction, so a null result can also mean the lookup
        // threw and the handler returned.
        try {
            return instanceService.getInstanceById(id);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public void confirmInstances(String[] instanceIds, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Same guarded sequence as editInstaceNumber, using the plain lock and posting no
            // change codes.
            CashLock.lock();
            db.beginTransaction();
            instanceService.confirmInstances(instanceIds, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }

    }

    @Override
    public Instance addInstance(Instance instance, boolean isLimit,
                                String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // lockWithMonitor is paired with unlockWithBroadcast(isSuccess) in finally, which
            // receives the same flag as endTransaction.
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // The delegate's result is computed before finally runs, so on success the caller
            // receives it only after the transaction is ended, code 21 is posted and the lock is
            // released.
            return instanceService.addInstance(instance, isLimit, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            // Reached only if the handler returns normally; isSuccess is already false, so finally
            // ends the transaction with false, skips the notification and unlocks with false.
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Codes are posted after endTransaction and before unlocking, and only while
                // isSuccess is still true.
                socr.filterMessage(new int[]{21});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance addGiveInstance(Instance instance, boolean isLimit,
                                    String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Same guard sequence as addInstance, including the single code 21; only the delegate
            // call differs.
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return instanceService.addGiveInstance(instance, isLimit, operatorId);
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
    public boolean cancelInstance(String instanceId, Double buyNumber,
                                  Double accountNumber, String memo, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // Example: the delegate returns true, so finally calls endTransaction(true, db), posts
            // codes 21, 31 and 32, calls unlockWithBroadcast(true), and true reaches the caller;
            // if it throws and the handler returns, the caller gets false after
            // endTransaction(false, db) and no codes.
            return instanceService.cancelInstance(instanceId, buyNumber,
                    accountNumber, memo, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return false;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            // A false returned by the delegate itself still counts as success here, so the codes
            // are posted for it too.
            if (isSuccess) {
                socr.filterMessage(new int[]{21, 31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public List<Instance> getInstances(String orderId, Short isIncludeBack) {
        try {
            // isIncludeBack is passed through untouched, null included; on failure the result is
            // null rather than an empty list.
            return instanceService.getInstances(orderId, isIncludeBack);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }


    @Override
    public List<Instance> getConfirmInstances(String orderId,
                                              Short isIncludeBack) {
        try {
            // Same read pattern as getInstances, with the same null-on-failure result.
            return instanceService.getConfirmInstances(orderId, isIncludeBack);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }


    @Override
    public boolean confirmInstances(Instance[] instances, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Unlike the overload taking ID strings, this one uses the monitor lock and posts
            // codes 21 and 31 on success.
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return instanceService.confirmInstances(instances, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return false;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{21, 31});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }


    @Override
    public void updateInstanceWithDetail(String instanceId,
                                         Double number, Double accountNumber, String makeId, String makeName,
                                         String specId, String taste, boolean isLimit, boolean isGiving, String operatorId, Short isWait) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // All eleven arguments are forwarded in declared order; none is checked in this proxy.
            instanceService.updateInstanceWithDetail(instanceId, number, accountNumber, makeId, makeName, specId, taste, isLimit, isGiving, operatorId, isWait);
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
    public void affirmProcess(String orderId, List<Instance> instanceList,
                              String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Plain lock with no change codes, like the other methods that use lock() and
            // unlock().
            CashLock.lock();
            db.beginTransaction();
            instanceService.affirmProcess(orderId, instanceList, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }

    }

    @Override
    public void urgeInstances(String[] instanceIds, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // Posts codes 31 and 32 but not 21, unlike the add and update paths.
            instanceService.urgeInstances(instanceIds, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {

            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public Instance urgeInstance(String instanceId, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            return instanceService.urgeInstance(instanceId, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);

        } finally {

            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
        // Reached only after a caught Throwable whose handler returned, since the successful path
        // returns from inside try.
        return null;
    }

    @Override
    public void editInstancePrice(String instanceId, Double newPrice,
                                  String memo, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Plain lock with no change codes; the new price goes to the delegate without any
            // check here.
            CashLock.lock();
            db.beginTransaction();
            instanceService.editInstancePrice(instanceId, newPrice, memo, operatorId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            CashLock.unlock();
        }

    }

    @Override
    public boolean isCanEditPrice(String instanceId) {
        try {
            // A failure reads as false, the same value a refusal from the delegate would give.
            return instanceService.isCanEditPrice(instanceId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return false;
        }
    }

    @Override
    public Instance addSelfInstance(String orderId, String name, Double buyNum,
                                    String buyUnit, Double accountNum, String accountUnit, Double price,
                                    Short isRatio, String kindMenuId, String taste, String memo,
                                    String producePlanId, String workerId, String operatorId) {

        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // Fourteen arguments are forwarded in order under the plain lock, and no change codes
            // are posted.
            CashLock.lock();
            db.beginTransaction();
            return instanceService.addSelfInstance(orderId, name, buyNum, buyUnit,
                    accountNum, accountUnit, price, isRatio, kindMenuId,
                    taste, memo, producePlanId, workerId, operatorId);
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
    public Instance updateSelfInstance(String instanceId, String name,
                                       Double buyNum, String buyUnit, Double accountNum,
                                       String accountUnit, Double price, Short isRatio,
                                       String kindMenuId, String taste, String memo,
                                       String producePlanId, Integer lastVer, String workerId, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // lastVer is forwarded untouched and no version check happens in this proxy; a
            // Throwable from the delegate yields null.
            CashLock.lock();
            db.beginTransaction();
            return instanceService.updateSelfInstance(instanceId, name, buyNum, buyUnit,
                    accountNum, accountUnit, price, isRatio, kindMenuId, taste, memo,
                    producePlanId, lastVer, workerId, operatorId);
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
