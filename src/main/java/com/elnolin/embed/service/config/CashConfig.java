/*
 * Sets up and tears down the shared entity cache: buildConfig registers twelve entity types with
 * one CacheManager, sets a capacity for five of them and hands the manager to CacheUtils, while
 * destroyConfig releases it through CacheUtils.destroy, so buildConfig is meant to run before
 * destroyConfig.
 */
package com.elnolin.embed.service.config;

import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.cache.CacheManager;
import com.elnolin.embed.util.CacheUtils;
import com.elnolin.kitchen.bo.InstanceGetBill;

public class CashConfig {

	public static final String CLUSTER_ROOT = "http://10.1.1.100:8080/zmcluster";

	public void buildConfig(){
		// 缓存需要单表读取的表。
		CacheManager cm = new CacheManager(new Class<?>[] { Order.class, TotalPay.class,
				Instance.class, InstanceGetBill.class, MenuBalance.class,Pay.class, KindPay.class, SeatStatus.class, FeePlan.class, DiscountPlan.class, SuitMenuProp.class, SuitMenuDetail.class});
		// Only these five types get a setCapacity call; the other seven registered types are left
		// without one.
		cm.setCapacity(Instance.class, 200);
		cm.setCapacity(InstanceGetBill.class, 200);
		cm.setCapacity(SeatStatus.class, 100);
		cm.setCapacity(SuitMenuProp.class, 100);
		cm.setCapacity(SuitMenuDetail.class, 100);
		// The manager is handed over only after every capacity is set, so CacheUtils receives it
		// fully configured.
		CacheUtils.initCacheManager(cm);
	}

	public void destroyConfig(){
		CacheUtils.destroy();
	}
}
