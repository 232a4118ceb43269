package com.elnolin.embed.service.internal;

import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.PrintBill;

/**
 * Every method returns void. Callers see the effects only through stored data or thrown
 * exceptions.
 */
public interface IInstanceChangeService {
	/**
	 * 处理剩余
	 * 
	 * @param menuId
	 * @param type
	 * @param delta
	 * @param buyNumber
	 * @param isLock
	 */
	public void processMenuBalance(String menuId, Short type, Double delta,
			Double buyNumber, boolean isLock);

	/**
	 * 删除菜品变化
	 * 
	 * @param orderId
	 * @param instanceId
	 * @param binding
	 * @param srcOrderId
	 */
	public void removeInstanceChange(String orderId, String instanceId,
			Integer binding, Double price, Double memberPrice,
			boolean is_activate, String accountId, String srcOrderId);

	/**
	 * 增加菜品变化
	 * 
	 * @param orderId
	 * @param instanceId
	 * @param quantity
	 */
	public void addInstanceChange(String orderId, String instanceId,
			Integer quantity, Double price, Double memberPrice,
			boolean is_activate, String accountId);

	public void transInstanceChange(String inOrderId, String outOrderId,
			String inInstanceId, String outInstanceId, Double num,
			Double price, String accountId);

	/**
	 * 处理套菜剩余数
	 * 
	 * @param menuId
	 * @param type
	 * @param delta
	 * @param buyNumber
	 * @param suitId
	 */
	public void processSuitMenuBalance(String menuId, Short type, Double delta,
			Double buyNumber, String suitId, boolean isAdd);

	/**
	 * Work on child instances is handed back through the given InstanceCallback.
	 */
	public void processSuitChildInstance(String orderId, String instanceId,
			InstanceCallback callback);

	/**
	 * The two kitchen-message entry points differ only in whether a kitchen point id and instance
	 * are supplied.
	 */
	public void addKitchenMessageWithoutKitchenPointId(PrintBill printObj);

	public void addKitchenMessage(PrintBill printBill, Instance instance,
			String kitchenPointId);
}
