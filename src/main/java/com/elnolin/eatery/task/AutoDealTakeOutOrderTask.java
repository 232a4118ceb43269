/*
 * Timer task that, on each run, sets the shop customer kind and entity id on Platform and then
 * asks the take-out order service to process orders. Both values are read from the first valid
 * Shop and Entity and cached in static fields.
 */
package com.elnolin.eatery.task;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Entity;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IAutoDealTakeOutOrderService;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.query.QueryBuilder;

import java.util.List;
import java.util.TimerTask;

import org.springframework.beans.factory.annotation.Autowired;

/** 
  * 类名称: AutoDealTakeOutOrderTask 
  */
public class AutoDealTakeOutOrderTask extends TimerTask {
	
	@Autowired(required = true)
	private IAutoDealTakeOutOrderService autoDealTakeOutOrderService;
	
	@Autowired(required = true)
	private IBaseService baseService; 
	
	/**
	 * Static, so the cache is shared by every instance of the task. While it stays null, for
	 * example when no valid shop was found, each run queries again.
	 */
	private static Short shopCustomerKind = null;
	private static String uuidEntityId=null;

	@Override
	public void run() {
		// Cleared at the start of each run, before the cached values are set.
		Platform.setEntityId(null);
		// the first valid shop and entity are looked up once and cached
		if(shopCustomerKind == null){
			QueryBuilder query = new QueryBuilder();
			query.eq("ISVALID", Base.TRUE);
			List<Shop> shops = baseService.query(Shop.class, query);
			if(shops!=null && !shops.isEmpty()){
				shopCustomerKind = shops.get(0).getCustomerKind();
				if(Shop.CLOUD_CUSTOMER.equals(shopCustomerKind)){
					new QueryBuilder().eq("ISVALID", Base.TRUE);
					List<Entity> entities = baseService.query(Entity.class, query);
					if(entities!=null && !entities.isEmpty()){
						uuidEntityId = entities.get(0).getId();
					}
				}
			}
		}
		// Runs on every run, even when the values are still null because nothing was found.
		Platform.setShopCustomerKind(shopCustomerKind);
		Platform.setUuidEntityId(uuidEntityId);
		autoDealTakeOutOrderService.autoDealTakeOutOrders();
	}
}
