/*
 * Declares operations that create and change order items (Instance). One pair works on a whole
 * Instance object; the other pair takes each item field as a separate argument and returns the
 * resulting Instance.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.work.bo.Instance;

public interface ISelfMenuService extends IKeepClass {
	/**
	 * 添加新菜
	 * 
	 * @param instance
	 * @return
	 */
	String addInstance(Instance instance);

	/**
	 * 修改菜品
	 * 
	 * @param instance
	 */
	void updateInstance(Instance instance);
	

	/**
	 * Unlike addInstance, the caller passes every field separately along with the owning orderId,
	 * and gets back an Instance instead of a String.
	 */
	Instance addSelfInstance(String orderId, String name, Double num,
			String unit, Double accountNum, String accountUnit,
			Double price, Short isRatio,String kindMenuId,
			String taste,String memo, String prodPlanId,
			String workerId, String kothUri);
	


	/**
	 * Addresses the item by instanceId rather than orderId and carries lastVer, which the add call
	 * has no counterpart for.
	 */
	Instance updateSelfInstance(String instanceId, String name,
			Double num, String unit, Double accountNum,
			String accountUnit, Double price,
			Short isRatio,String kindMenuId,String taste,
			String memo, String prodPlanId, Integer lastVer,
			String workerId, String kothUri);
	
}
