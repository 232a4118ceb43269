/*
 * Wraps another IRemoteService so that a reply Gson cannot parse does not propagate as
 * JsonSyntaxException. For each method that exception is logged and passed to the
 * IExceptionHandler, and the method returns null or simply returns. loginShop instead rethrows it
 * as BizException. BizException and any other exceptions from the wrapped service pass through
 * unchanged.
 */
package com.elnolin.embed.remote.impl;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.exception.IExceptionHandler;
import com.elnolin.embed.remote.IRemoteService;
import com.elnolin.embed.remote.bo.LoginShop;
import com.elnolin.embed.remote.bo.ResultItem;

import java.io.File;
import java.util.List;

public class RemoteServiceProxy implements IRemoteService {

	private IRemoteService remoteService;
	private IExceptionHandler exceptionHandler;

	public RemoteServiceProxy(IRemoteService remoteService, IExceptionHandler exceptionHandler) {
		this.remoteService = remoteService;
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	public String assignService(String shopCode) {
		try {
			return remoteService.assignService(shopCode);
		} catch (JsonSyntaxException t) {
			Log.e("CashDesk", t.getMessage());
			t.printStackTrace();
			exceptionHandler.handlerException(t);

			return null;
		}
	}
	@Override
	public String assignServiceByEntityId(String entityId) {
		try {
			return remoteService.assignServiceByEntityId(entityId);
		} catch (JsonSyntaxException t) {
			Log.e("CashDesk", t.getMessage());
			t.printStackTrace();
			exceptionHandler.handlerException(t);
			
			return null;
		}
	}

	@Override
	public LoginShop initShop(String shopCode, String password,String key) {
		try {
			return remoteService.initShop(shopCode, password,key);
		} catch (JsonSyntaxException t) {
			Log.e("CashDesk", t.getMessage());
			t.printStackTrace();
			exceptionHandler.handlerException(t);

			return null;
		}
		
	}

	@Override
	public String getShopSyncFilename(String entityId, String key) {
		try {
			return remoteService.getShopSyncFilename(entityId, key);
		} catch (JsonSyntaxException t) {
			Log.e("CashDesk", t.getMessage());
			t.printStackTrace();
			exceptionHandler.handlerException(t);

			return null;
		}
	}

	@Override
	public void confirmSync(String entityId, String key, List<ResultItem> resultItems) {
		try {
			remoteService.confirmSync(entityId, key, resultItems);
		} catch (JsonSyntaxException t) {
			Log.e("CashDesk", t.getMessage());
			t.printStackTrace();
			exceptionHandler.handlerException(t);

		}
	}

	@Override
	public void submitData(String entityId, String key, File file) {
		try {
			remoteService.submitData(entityId, key, file);
		} catch (JsonSyntaxException t) {
			Log.e("CashDesk", t.getMessage());
			t.printStackTrace();
			exceptionHandler.handlerException(t);

		}
	}

	@Override
	public LoginShop loginShop(String shopId, String key) {
		try {
			return remoteService.loginShop(shopId, key);
		} catch (JsonSyntaxException t) {
			// Unlike the other methods, loginShop does not call the exception handler; the failure
			// reaches the caller as BizException.
			Log.e("CashDesk", t.getMessage());
			t.printStackTrace();
			throw new BizException("登录服务器失败！");
		}
	}
}
