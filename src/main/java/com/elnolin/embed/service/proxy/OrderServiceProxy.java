/*
 * Wraps an IOrderService so every call gets uniform error handling, and every write runs under the
 * cash lock inside one SQLite transaction. Reads either pass straight to the delegate, returning
 * null after the exception handler has seen the failure, or (for normal orders) return a cached
 * list that is reloaded only while a flag is set. Each write keeps one order: lock, begin
 * transaction, delegate, then in finally end the transaction with its outcome, publish change
 * codes only on success, and unlock with that outcome. The constructor registers the instance as
 * an internal listener, so an incoming message with code 1 marks the cache stale.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.exception.ILog;
import com.elnolin.embed.exception.LogFactory;
import com.elnolin.embed.listener.IInternalMessageListener;
import com.elnolin.embed.listener.ListenerRegister;
import com.elnolin.embed.message.change.SimpleObjectChangedRegist;
import com.elnolin.embed.service.IOrderService;

import java.util.Date;
import java.util.List;

/**
 * 订单服务代理
 */
public class OrderServiceProxy implements IOrderService, IInternalMessageListener {

    /**
     * Used only by getNormalOrders, which logs and rethrows instead of going through the exception
     * handler.
     */
    private static final ILog log = LogFactory.getLog(OrderServiceProxy.class);

    /**
     * Delegate doing the real work; every method here ends up calling it.
     */
    private IOrderService orderService;

    private IExceptionHandler exceptionHandler;

    /**
     * Last list the delegate returned from getNormalOrders, handed back as the same reference
     * until the flag is set again; null before the first load.
     */
    private List<Order> orderCache;

    /**
     * Starts true so the first getNormalOrders call loads from the delegate; cleared after a
     * successful load and set again by onMessageReceive.
     */
    private boolean isOrderNeedRefresh = true;

    /**
     * Shared instance used to publish change codes after successful writes.
     */
    private SimpleObjectChangedRegist socr = SimpleObjectChangedRegist.getInstance();

    public OrderServiceProxy(IOrderService orderService, IExceptionHandler exceptionHandler) {
        this.orderService = orderService;
        this.exceptionHandler = exceptionHandler;
        // Registering in the constructor means each proxy receives internal messages from creation
        // on.
        ListenerRegister.getInstance().registInternalListener(this);
    }

    @Override
    public void onMessageReceive(Message msg) {
        // Any other message code leaves the cache flag untouched.
        if (msg.what == 1) {
            // 订单缓存更新标志位设置为真，供下次读取使用
            isOrderNeedRefresh = true;
        }
    }

    @Override
    public List<Order> getNormalOrders() {
        try {
            // If the delegate throws, the flag stays true, so the next call tries the load again.
            if (isOrderNeedRefresh) {
                orderCache = orderService.getNormalOrders();
                // Cleared only after the assignment succeeded, so a failed load never leaves an
                // old or null cache marked fresh.
                isOrderNeedRefresh = false;
            }
            return orderCache;
        } catch (Throwable t) {
            log.e("getNormalOrders", t);
            // Unlike the other reads, failure becomes a BizException carrying the cause's message,
            // so the caller gets an exception rather than null.
            throw new BizException("出错原因：" + t.getMessage());
        }
    }

    @Override
    public List<Order> getNormalRetailOrders() {
        try {
            return orderService.getNormalRetailOrders();
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            // Null here means the handler has already seen the failure; the delegate could also
            // return null itself.
            return null;
        }
    }

    @Override
    public Order createOrder(Order order, String operatorId, Short bookType) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            // The lock is taken before the transaction begins and released after it ends, so the
            // whole transaction runs inside the locked span.
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            // Returning from inside try still runs finally, so the transaction is ended and the
            // lock released before the caller gets the order.
            Order o = orderService.createOrder(order, operatorId, bookType);
            return o;
        } catch (Throwable t) {
            // The only place the outcome flips; the handler also gets db so it can act while the
            // transaction is still open.
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            // Runs before publishing, so change codes go out only after the transaction has been
            // ended.
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Code 1 is the same value onMessageReceive treats as a signal to reload the
                // cache.
                socr.filterMessage(new int[]{1});
            }
            // Runs last on both paths and passes the outcome along.
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public void confirmOrder(String orderId, String userId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            orderService.confirmOrder(orderId, userId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Publishes codes 31 and 32 but not 1, unlike createOrder.
                socr.filterMessage(new int[]{31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }

    }

    @Override
    public Order urgeOrder(String orderId, String userId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            Order o = orderService.urgeOrder(orderId, userId);
            return o;
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Only code 32 is published for an urge.
                socr.filterMessage(new int[]{32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }

    }

    @Override
    public void cancelOrder(String orderId, String reason, String userId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            orderService.cancelOrder(orderId, reason, userId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Cancel publishes all three codes the create, confirm and urge paths use
                // separately.
                socr.filterMessage(new int[]{1, 31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public void mergeOrder(String soruceOrderId, String targetOrderId, String userId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            // Parameter name kept as spelled; both ids go to the delegate unchanged.
            orderService.mergeOrder(soruceOrderId, targetOrderId, userId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{1, 31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }

    }

    @Override
    public void mergeOrders(String targetOrderId, List<String> sourceOrderIds, String userId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            // The source id list is passed as given; empty or null lists are left to the delegate.
            orderService.mergeOrders(targetOrderId, sourceOrderIds, userId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                socr.filterMessage(new int[]{1, 31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }

    }

    @Override
    public List<KindMenuVO> queryMenuTotal(String orderId) {
        try {
            return orderService.queryMenuTotal(orderId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public Order editOrder(String orderId, String seatId, Integer peopleNum, String memo, String feeplanId,
            String menuTimeId, Short isWait, Short isPrint, String operatorId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            // All nine arguments go to the delegate in the same order, with no checks here.
            Order o = orderService.editOrder(orderId, seatId, peopleNum, memo, feeplanId, menuTimeId, isWait,
                    isPrint, operatorId);
            return o;
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // Same codes as cancel and merge.
                socr.filterMessage(new int[]{1, 31, 32});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public List<Order> getOrdersBySeat(String seatId) {
        try {
            return orderService.getOrdersBySeat(seatId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public List<MenuTime> getValidMenuTime(Date currentDate) {
        try {
            return orderService.getValidMenuTime(currentDate);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public MenuTime getParticiuleMenuTime(Date currentDate) {
        try {
            return orderService.getParticiuleMenuTime(currentDate);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

    @Override
    public SeatStatus clearSeat(String seatId) {
        SQLiteDatabase db = Platform.getDbHelper().getDatabase();
        boolean isSuccess = true;
        try {
            CashLock.lockWithMonitor();// 获取收银锁
            db.beginTransaction();
            // Returned straight from try; finally still ends the transaction and unlocks first.
            return orderService.clearSeat(seatId);
        } catch (Throwable t) {
            isSuccess = false;
            exceptionHandler.handlerException(t, db);
            return null;
        } finally {
            DBHelper.endTransaction(isSuccess, db);
            if (isSuccess) {
                // A seat clear publishes only code 5, none of the order codes.
                socr.filterMessage(new int[]{5});
            }
            CashLock.unlockWithBroadcast(isSuccess);
        }
    }

    @Override
    public SeatStatus getSeatStatus(String seatId) {
        try {
            return orderService.getSeatStatus(seatId);
        } catch (Throwable t) {
            exceptionHandler.handlerException(t);
            return null;
        }
    }

}
