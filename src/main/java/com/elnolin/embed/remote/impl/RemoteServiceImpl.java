/*
 * Talks to the remote server over HTTP. Each method fills a URL template with the server root,
 * ids, key and session id, posts it with MobileUtils, and parses the JSON reply with Gson. The
 * assign methods ask the cluster root for a server. initShop and loginShop store the returned
 * session id in CashPlatform, and the sync, confirm and upload URLs then carry it. When a reply
 * asks for relogin, those three log in again with the stored shop id and repeat the call with the
 * new session id.
 */
package com.elnolin.embed.remote.impl;

import com.google.gson.Gson;
import com.elnolin.eatery.Platform;
import com.elnolin.embed.cash.CashPlatform;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.remote.IMobileOfflineClientService;
import com.elnolin.embed.remote.IRemoteService;
import com.elnolin.embed.remote.bo.EateryResult;
import com.elnolin.embed.remote.bo.LoginShop;
import com.elnolin.embed.remote.bo.ResultItem;
import com.elnolin.embed.util.KeyUtils;
import com.elnolin.embed.util.MobileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteServiceImpl implements IRemoteService {
	/**
	 * Arguments fill each template in order; the m parameter selects the server operation.
	 */
	private static final String ASSIGN_URL = "%s/AssignPadServer?code=%s&key=%s";
	private static final String ASSIGN_BY_ENTITYID_URL = "%s/AssignPadServer?eId=%s&key=%s";
	private static final String INIT_URL = "%s/eatery?m=1&code=%s&pwd=%s&key=%s";
	private static final String LOGIN_URL = "%s/eatery?m=2&sid=%s&key=%s";
	private static final String SYNC_URL = "%s/eatery?m=3&eId=%s&key=%s&jsid=%s";
	private static final String CONFIRM_URL = "%s/eatery?m=4&eId=%s&key=%s&jsid=%s";
	private static final String UPLOAD_URL = "%s/eatery?m=5&eId=%s&key=%s&jsid=%s";

	/**
	 * Gson instances can be shared across threads, so all calls use this one.
	 */
	private static final Gson gson = new Gson();

	private IMobileOfflineClientService mobileOfflineClientService;

	public RemoteServiceImpl(IMobileOfflineClientService mobileOfflineClientService) {
		this.mobileOfflineClientService = mobileOfflineClientService;
	}

	@Override
	public String assignService(String shopCode) {
		// The key comes from the shop code and is sent with it; the post has no body and a
		// 5-second timeout.
		String key = KeyUtils.generatorKey(shopCode);
		String url = String.format(ASSIGN_URL, CashPlatform.getClusterRoot(), shopCode, key);
		String source = MobileUtils.post(url, null, 5000);
		AssignResult assignResult = gson.fromJson(source, AssignResult.class);
		// Any code other than CODE_SUCCESS throws BizException with the server's message.
		if (assignResult.getCode() == AssignResult.CODE_SUCCESS) {
			return assignResult.getServerRoot();
		}
		throw new BizException(assignResult.getMessage());
	}
	@Override
	public String assignServiceByEntityId(String entityId) {
		String key = KeyUtils.generatorKey(entityId);
		String url = String.format(ASSIGN_BY_ENTITYID_URL, CashPlatform.getClusterRoot(), entityId, key);
		String source = MobileUtils.post(url, null, 5000);
		AssignResult assignResult = gson.fromJson(source, AssignResult.class);
		if (assignResult.getCode() == AssignResult.CODE_SUCCESS) {
			return assignResult.getServerRoot();
		}
		throw new BizException(assignResult.getMessage());
	}
	
	@Override
	public LoginShop initShop(String shopCode, String password,String key) {
		String encodedPassword;
		try {
			// Encoding keeps characters such as & or = in the password from breaking the query
			// string; every Java platform supports UTF-8.
			encodedPassword = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String url = String.format(INIT_URL, Platform.getServerRoot(), shopCode, encodedPassword,key);
		String result = MobileUtils.post(url, null, 60 * 3 * 1000);
		EateryResult eateryResult = getResultWithSuccessCheck(result);
		// data holds a JSON string that is parsed a second time into LoginShop.
		String data = (String)eateryResult.getData();
		LoginShop loginShop = gson.fromJson(data, LoginShop.class);
		// Later sync, confirm and upload URLs read this session id from CashPlatform.
		CashPlatform.setSessionId(loginShop.getSessionId());
		return loginShop;
		
	}

	@Override
	public LoginShop loginShop(String shopId, String key) {
		String url = String.format(LOGIN_URL, Platform.getServerRoot(), shopId,key);
		String result = MobileUtils.post(url, null, 60 * 1000);
		EateryResult eateryResult = getResultWithSuccessCheck(result);
		String data = (String)eateryResult.getData();
		LoginShop loginShop = gson.fromJson(data, LoginShop.class);
		CashPlatform.setSessionId(loginShop.getSessionId());
		return loginShop;
	}

	/**
	 * Throws unless isSuccess is set; used only by the login calls.
	 */
	private EateryResult getResultWithSuccessCheck(String source) {
		EateryResult eateryResult = gson.fromJson(source, EateryResult.class);
		if (!eateryResult.isSuccess()) {
			throw new BizException(eateryResult.getMsg());
		}
		return eateryResult;
	}
	
	/**
	 * Only code 101 throws; every other reply, relogin requests included, is returned for the
	 * caller to inspect.
	 */
	private EateryResult getResultWithErrotCheck(String source){
		 EateryResult eateryResult = gson.fromJson(source, EateryResult.class);
		if(eateryResult.getCode()==101){
			 throw new BizException(eateryResult.getMsg());
		 }
		return eateryResult;
	}

	@Override
	public String getShopSyncFilename(String entityId, String key) {
		String url = String.format(SYNC_URL, Platform.getServerRoot(), entityId, key,CashPlatform.getSessionId());
		String result = MobileUtils.post(url, null, 300 * 1000);
		//需要重新登录处理
		EateryResult  eateryResult = getResultWithErrotCheck(result);
		// loginShop stores a new session id, and the recursive call then builds its URL with that
		// id.
		if(eateryResult.isNeedRelogin()){
			//重新登录
			loginShop(CashPlatform.getShopId(), key);
			return getShopSyncFilename(entityId,key);
		}
		return (String)eateryResult.getData();
	}

	@Override
	public void confirmSync(String entityId, String key, List<ResultItem> resultItems) {
		// The result items go to the server as a JSON array in the form field "content".
		String confirmJson = gson.toJson(resultItems);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", confirmJson);
		confirmSync(entityId, key, params);
	}
	
	private void confirmSync(String entityId,String key, Map<String, Object> params){
		String url = String.format(CONFIRM_URL, Platform.getServerRoot(), entityId, key,CashPlatform.getSessionId());
		String result = MobileUtils.post(url, params, 300 * 1000);
		//需要重新登录处理
		EateryResult eateryResult = getResultWithErrotCheck(result);
		// There is no success check beyond code 101, so any other reply that is not a relogin
		// request returns normally.
		if(eateryResult.isNeedRelogin()){
			loginShop(CashPlatform.getShopId(), key);
			confirmSync(entityId, key, params);
		}
	}

	@Override
	public void submitData(String entityId, String key, File file) {
		String url = String.format(UPLOAD_URL, Platform.getServerRoot(), entityId, key,CashPlatform.getSessionId());
		String result = MobileUtils.postFile(url, file, 300 * 1000);
		//需要重新登录处理
		EateryResult eateryResult = getResultWithErrotCheck(result);
		if(eateryResult.isNeedRelogin()){
			//重新登录后再次提交
			 loginShop(CashPlatform.getShopId(),key);
			 submitData(entityId, key, file);
			return;
		}
		// Only code 100 counts as an accepted upload, and only then are the local upload files
		// deleted; any other code throws with the server's message.
		if(eateryResult.getCode()==100){
			mobileOfflineClientService.clearUploadFiles();
			return;
		}
		
		throw new BizException(eateryResult.getMsg());
	}

}
