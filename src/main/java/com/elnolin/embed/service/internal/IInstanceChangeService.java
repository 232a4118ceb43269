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
	 * @param instanceStatus
	 * @param buyNumber
	 * @param number
	 * @param isLimit
	 */
	public void processMenuBalance(String menuId, Short instanceStatus, Double buyNumber,
			Double number, boolean isLimit);

	/**
	 * 删除菜品变化
	 * 
	 * @param instanceId
	 * @param areaId
	 * @param opNum
	 * @param memo
	 */
	public void removeInstanceChange(String instanceId, String areaId,
			Integer opNum, Double buyNumber, Double number,
			boolean isPrint, String operatorId, String memo);

	/**
	 * 增加菜品变化
	 * 
	 * @param instanceId
	 * @param areaId
	 * @param opType
	 */
	public void addInstanceChange(String instanceId, String areaId,
			Integer opType, Double buyNumber, Double number,
			boolean isPrint, String operatorId);

	public void transInstanceChange(String instanceId, String targetInstanceId,
			String fromOrderId, String toOrderId, Double buyNumber,
			Double number, String operatorId);

	/**
	 * 处理套菜剩余数
	 * 
	 * @param suitInstanceId
	 * @param instanceStatus
	 * @param number
	 * @param oldNumber
	 * @param menuId
	 */
	public void processSuitMenuBalance(String suitInstanceId, Short instanceStatus, Double number,
			Double oldNumber, String menuId, boolean isLimit);

	/**
	 * Work on child instances is handed back through the given InstanceCallback.
	 */
	public void processSuitChildInstance(String instanceInfoId, String areaId,
			InstanceCallback callback);

	/**
	 * The two kitchen-message entry points differ only in whether a kitchen point id and instance
	 * are supplied.
	 */
	public void addKitchenMessageWithoutKitchenPointId(PrintBill printBill);

	public void addKitchenMessage(PrintBill printBill, Instance instance,
			String areaId);
}
