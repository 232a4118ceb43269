/*
 * Server calls used by SyncClient: choosing a server root by shop code or entity id, initializing
 * or logging into a shop, getting the name of the pending sync package, confirming applied
 * records, and submitting data files.
 */
package com.elnolin.embed.remote;

import com.elnolin.embed.remote.bo.LoginShop;
import com.elnolin.embed.remote.bo.ResultItem;

import java.io.File;
import java.util.List;

public interface IRemoteService 
{
   	public String assignService(String shopCode);
   	
   	public String assignServiceByEntityId(String eId);
   	
	public LoginShop initShop(String shopCode, String password, String sendKey);

	public LoginShop loginShop(String shopCode,String password);
	
	public String getShopSyncFilename(String eId, String sendKey);

	/**
	 * Each ResultItem carries the table name, id and version of one record saved locally.
	 */
	public void confirmSync(String eId, String sendKey,	List<ResultItem> resultItems);
	
	/**
	 * 提交数据文件
	 * 
	 * @param eId 
	 * @param sendKey 
	 * @param file 
	 */
	public void submitData(String eId, String sendKey, File file);
	
}
