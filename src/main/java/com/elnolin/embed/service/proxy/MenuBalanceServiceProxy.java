/*
 * Guards an IMenuBalanceService with one fixed pattern. Each write fetches the platform database,
 * takes CashLock through lockWithMonitor, begins a transaction and delegates. Finally ends the
 * transaction with a success flag, posts code 21 to the shared change registry only on success,
 * and unlocks with a broadcast of that flag. Reads skip the lock and transaction, every failure
 * goes to the exception handler, and null is returned where a value is expected.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.message.change.SimpleObjectChangedRegist;
import com.elnolin.embed.service.IMenuBalanceService;

import java.util.List;

/**
 * 菜品余量服务代理
 */
public class MenuBalanceServiceProxy implements IMenuBalanceService {

    private IMenuBalanceService menuBalanceService;

    private IExceptionHandler exceptionHandler;

    /**
     * Registry obtained from getInstance(); it receives code 21 after each write that did not
     * throw.
     */
    private SimpleObjectChangedRegist socr = SimpleObjectChangedRegist.getInstance();

    /**
     * 构造函数
     *
     * @param menuBalanceServic 菜品余量服务
     * @param exceptionHandler  异常处理
     */
    public MenuBalanceServiceProxy(IMenuBalanceService menuBalanceServic,
                                   IExceptionHandler exceptionHandler) {
        // Stored as given with no null check.
        this.menuBalanceService = menuBalanceServic;
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * 新增或更新菜品余量
     *
     * @param menuId 菜品ID
     * @param number 更新值
     * @param mode   更新方式
     * @return 返回更新后的MenuBalance实体
     */
    @Override
    public MenuBalance saveOrUpdate(String menuId, Double number, Short mode) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // mode is passed through uninterpreted; whichever branch the delegate takes, a call
            // that does not throw posts code 21.
            return menuBalanceService.saveOrUpdate(menuId, number, mode);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            // Null here means the save threw and the handler returned; the transaction has then
            // been ended with false.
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
    public void clear(String[] ids) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // The ids array reaches the delegate as is, null or empty included; the notification
            // depends only on whether a Throwable occurred.
            menuBalanceService.clear(ids);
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
    public void clearAll() {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();
            db.beginTransaction();
            // Same guard sequence as clear, with no arguments to forward.
            menuBalanceService.clearAll();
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
    public List<MenuBalance> getAllMenuBalances() {
        try {
            // Null on failure, not an empty list.
            return menuBalanceService.getAllMenuBalances();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public MenuBalance getMenuBalanceByMenuId(String menuId) {
        try {
            return menuBalanceService.getMenuBalanceByMenuId(menuId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }


}
