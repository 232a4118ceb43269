/*
 * Wraps an IAccountService so that callers never receive an exception from it. Read calls delegate
 * and, on any Throwable, pass it to the exception handler and return null. Writing calls take
 * CashLock, open a transaction on the platform database, delegate, and in finally end the
 * transaction with a success flag before releasing the lock; their failures go to the handler
 * together with the database. endPay and cancelPay use the monitored lock, filter change message 1
 * on success and unlock with a broadcast of the outcome. netPay chains the remote call to
 * netPaySave, which runs in its own locked transaction.
 */
package com.elnolin.embed.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.helper.DBHelper;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.vo.PayDetailVO;
import com.elnolin.embed.cash.lock.CashLock;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.message.change.SimpleObjectChangedRegist;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.vo.AlipayResult;
import com.elnolin.embed.vo.CheckPermissionResult;
import com.elnolin.embed.vo.ServiceBillVO;

import java.util.List;

public class AccountServiceProxy implements IAccountService {

	/**
	 * Delegate that does the real work; every call here forwards to it.
	 */
	private IAccountService accountService;// 帐单业务实现类
	/**
	 * Receives every Throwable caught here, with the database for transactional calls.
	 */
	private IExceptionHandler exceptionHandler;// 异常拦截器
	/**
	 * Change-message registry singleton, used only by endPay and cancelPay.
	 */
	private SimpleObjectChangedRegist socr = SimpleObjectChangedRegist.getInstance();

	public AccountServiceProxy(IAccountService accountService,
			IExceptionHandler exceptionHandler) {
		this.accountService = accountService;
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	public ServiceBillVO getServiceBillVO(String totalPayId) {
		try {
			return accountService.getServiceBillVO(totalPayId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public ServiceBillVO getOrderBillByOrderId(String orderId) {
		try {
			return accountService.getOrderBillByOrderId(orderId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public Double getUserForceRatio(String userId) {
		try {
			return accountService.getUserForceRatio(userId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public Double getUserRatio(String userId) {
		try {
			return accountService.getUserRatio(userId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public List<String> getUserDiscountPlans(String userId) {
		try {
			return accountService.getUserDiscountPlans(userId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public CheckPermissionResult checkHasRatioPermission(String userName, String password,
		        Boolean isForce, Double ratio) {
		try {
			return accountService.checkHasRatioPermission(userName, password, isForce, ratio);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public CheckPermissionResult checkHasRatioPermissionByCard(String cardNo, Boolean isForce,
			Double ratio) {
		try {
			return accountService.checkHasRatioPermissionByCard(cardNo, isForce, ratio);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public CheckPermissionResult checkHasDiscountPlanPermission(String userName, String password,
	        String discountPlanId) {
		try {
			return accountService.checkHasDiscountPlanPermission(userName, password, discountPlanId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public CheckPermissionResult checkHasDiscountPlanPermissionByCard(String cardNo,
			String discountPlanId) {
		try {
			return accountService.checkHasDiscountPlanPermissionByCard(cardNo, discountPlanId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public void calculateAll(String totalPayId, double ratio, boolean isForce,
	        String agioReason, String operatorId) {
		// The database handle is fetched before locking, and the transaction begins only once the
		// lock is held.
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		// Stays true unless the catch runs, and tells endTransaction whether the delegate
		// completed.
		boolean isSuccess = true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			accountService.calculateAll(totalPayId, ratio, isForce, agioReason, operatorId);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);// 释放事务资源
			// The lock is released only after the transaction has ended, so the next lock holder
			// never starts inside this transaction.
			CashLock.unlock();// 解锁
		}
	}

	@Override
	public void calculateInstances(String totalPayId, String[] instanceIds, double ratio,
	        boolean isForce, String agioReason, String operatorId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			accountService.calculateInstances(totalPayId, instanceIds,
					ratio, isForce, agioReason, operatorId);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();// 解锁
		}
	}

	@Override
	public void calculateByCard(String totalPayId, String cardId, String cardEntityId,
			String operatorId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			accountService.calculateByCard(totalPayId, cardId, cardEntityId, operatorId);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();// 解锁
		}
	}

	@Override
	public void calculateByDiscountPlan(String totalPayId, String discountPlanId, boolean isForce,
	        String agioReason, String operatorId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			accountService.calculateByDiscountPlan(totalPayId, discountPlanId, isForce, agioReason, operatorId);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();// 解锁
		}
	}

	@Override
	public boolean endPay(String totalPayId, Double invoiceAmount, String operatorId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lockWithMonitor();// 加锁
			db.beginTransaction();// 开启事务
			// The finally block still runs before this value is returned, so the transaction ends
			// and the lock is released first.
			return accountService.endPay(totalPayId, invoiceAmount, operatorId);
		}
		catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		}
		finally {
			DBHelper.endTransaction(isSuccess, db);// 释放事务资源
			if (isSuccess) {
				// The message filter is applied only after a successful transaction; a failed one
				// sends no change message.
				socr.filterMessage(new int[]{1});
			}
			// The outcome is passed on so the broadcast reflects success or failure.
			CashLock.unlockWithBroadcast(isSuccess);// 解锁
		}
		return false;
	}

	@Override
	public void cancelPay(String totalPayId, String operatorId, String checkedUserId,
	        String cancelReason) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lockWithMonitor();// 加锁
			db.beginTransaction();// 开启事务
			accountService.cancelPay(totalPayId, operatorId, checkedUserId, cancelReason);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);
			if (isSuccess) {
				socr.filterMessage(new int[]{1});
			}
			CashLock.unlockWithBroadcast(isSuccess);
		}
	}

	@Override
	public void invoicing(String totalPayId, String operatorId, double invoiceAmount) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			accountService.invoicing(totalPayId, operatorId, invoiceAmount);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);// 释放事务资源
			CashLock.unlock();// 解锁
		}
	}

	@Override
	public Pay saveOrUpdatePay(String kindPayId, double payFee, double charge,
	        String totalPayId, List<PayDetailVO> payDetailVOs, String operator, String opUserId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			return accountService.saveOrUpdatePay(kindPayId, payFee, charge, totalPayId,
			        payDetailVOs, operator, opUserId);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);
			CashLock.unlock();
		}
		return null;
	}

	@Override
	public void clearPay(String totalPayId) {
		SQLiteDatabase db = Platform.getDbHelper().getDatabase();
		boolean isSuccess = true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			accountService.clearPay(totalPayId);
		} catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		} finally {
			DBHelper.endTransaction(isSuccess, db);// 释放事务资源
			CashLock.unlock();
		}
	}

	@Override
	public Pay getPay(String totalPayId, String kindPayId) {
		try {
			return accountService.getPay(totalPayId, kindPayId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public PayDetail getPayDetail(String payId, String kindPayDetailId) {
		try {
			return accountService.getPayDetail(payId, kindPayDetailId);
		} catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public AlipayResult netPay(String totalpayId, double amount, String entityPwd, String opUserId, String entityId) {
		try {
			// The remote call runs without the lock or a transaction; only the save step below is
			// locked.
			AlipayResult alipayResult=accountService.netPay(totalpayId, amount, entityPwd, opUserId, entityId);
			// netPaySave catches its own failures, so the result is still returned even when
			// saving it failed.
			netPaySave(totalpayId, opUserId, alipayResult);
			return alipayResult;
		}
		catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public AlipayResult queryAlipayOeder(String qrcode, String opUserId, String entityId, String entityPwd) {
		try {
			return accountService.queryAlipayOeder(qrcode, opUserId, entityId, entityPwd);
		}
		catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public AlipayResult alipayRefund(String qrcode, Double amount, boolean whole, String opUserId, String entityId, String entityPwd) {
		try {
			return accountService.alipayRefund(qrcode, amount, whole, opUserId, entityId, entityPwd);
		}
		catch (Throwable t) {
			exceptionHandler.handlerException(t);
			return null;
		}
	}

	@Override
	public void netPaySave(String totalpayId, String opUserId, AlipayResult alipayResult) {
		SQLiteDatabase db=Platform.getDbHelper().getDatabase();
		boolean isSuccess=true;
		try {
			CashLock.lock();// 加锁
			db.beginTransaction();// 开启事务
			accountService.netPaySave(totalpayId, opUserId, alipayResult);
		}
		catch (Throwable t) {
			isSuccess = false;
			exceptionHandler.handlerException(t, db);
		}
		finally {
			DBHelper.endTransaction(isSuccess, db);// 释放事务资源
			CashLock.unlock();
		}
	}
	
	
}
