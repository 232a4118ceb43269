/*
 * Declares queries and changes for set meals held as a parent Instance with child Instances.
 * Parents are created by addSuit, addBookSuit, addParentSuit, addSelfSuit or addOffLineInstance
 * and are later addressed by suitInstanceId. Children are addressed by childInstanceId once they
 * exist. Most update, change and remove calls take an Integer version along with the ids. Nearly
 * every change also carries an operatorId, and many carry a workerId.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.menu.bo.SuitMenuProp;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.work.bo.Instance;

/**
 * 套餐接口
 * 
 * 
 */
public interface ISuitMenuService extends IKeepClass {

	/**
	 * 查询套餐总数
	 * 
	 * @param suitInstanceId
	 * @return
	 */
	KindMenuVO[] querySuitTotal(String suitInstanceId);

	/**
	 * 根据套餐id获得套餐信息
	 * 
	 * @param menuId
	 * @return
	 */
	SuitMenuProp getSuitMenuById(String menuId);

	/**
	 * 获得套餐子项信息
	 * 
	 * @param suitInstanceId
	 * @return
	 */
	Instance[] getInstanceDetails(String suitInstanceId, String orderId);

	/**
	 * 根据套餐id获得套餐详情
	 * 定义v-object去作为返回类型
	 * @param suitMenuDetailId
	 * @return
	 */
	SuitMenuDetail getSuitMenuDetail(String suitMenuDetailId);

	/**
	 * Builds the set meal from caller-supplied fields (name, priceMode, price) instead of a
	 * menuId, unlike addSuit.
	 */
	Instance addSelfSuit(String orderId, String name, Double num,
			Short priceMode, Double price, Short isRatio, String taste,
			String memo, String workerId, String operatorId);

	/**
	 * Mirrors addSelfSuit's fields, keyed by suitInstanceId, and adds isLimit and version.
	 */
	Instance updateSelfSuit(String suitInstanceId, String name, Double num,
			Short priceMode, Double price, Short isRatio, String taste,
			String memo, boolean isLimit, Integer version, String workerId, String operatorId);

	/**
	 * Creates the parent from an existing menuId. The isGive and isLimit flags are primitive
	 * booleans, so a value must always be passed.
	 */
	Instance addSuit(String orderId, String menuId, Double num,
			String taste, boolean isGive, boolean isLimit,
			String workerId, String operatorId);

	/**
	 * Changes only quantity, taste and memo. Use updateSuitWithName when the name or price must
	 * change too.
	 */
	Instance updateSuit(String suitInstanceId, Double num, String taste,
			String memo, Integer version, boolean isLimit, String workerId, String operatorId);

	/**
	 * Same as updateSuit, plus name and price.
	 */
	Instance updateSuitWithName(String suitInstanceId, String name, Double num,
			Double price, String taste, String memo, Integer version,
			boolean isLimit, String workerId, String operatorId);

	/**
	 * Takes the same arguments as addSuit, except that the item is identified by bookMenuId rather
	 * than menuId.
	 */
	Instance addBookSuit(String orderId, String bookMenuId, Double num,
			String taste, boolean isGive, boolean isLimit,
			String workerId, String operatorId);

	/**
	 * Adds several children in one call from an array of menuIds and returns them as an array. It
	 * takes no quantities, specs or makes, unlike addChildInstance.
	 */
	Instance[] addChildInstances(String suitInstanceId, String[] menuIds, String operatorId);

	/**
	 * Adds a single child with its own quantity, accountNum, spec and make.
	 */
	Instance addChildInstance(String suitInstanceId, String menuId, String childId,
			Double num, Double accountNum, String specId, String makeId, String makeName,
			String taste, boolean isLimit, String workerId, String operatorId);

	/**
	 * Returns nothing and takes no version, unlike changeChildInstance.
	 */
	void updateChildInstance(String childInstanceId, Double num, Double accountNum,
			String taste, String makeId, String makeName, String specId,
			boolean isLimit, String operatorId);

	/**
	 * Differs from updateChildInstance by also taking a new menuId, a workerId and a version.
	 */
	void changeChildInstance(String childInstanceId, String menuId, Double num,
			Double accountNum, String makeId, String makeName, String workerId,
			String specId, boolean isLimit, Integer version, String taste, String operatorId);

	/**
	 * Takes accountNumber and buyNumber together with the version.
	 */
	void removeChildInstance(String childInstanceId, Double accountNumber,
			Double buyNumber, Integer version, String operatorId);

	/**
	 * Has no price argument. addSelfChildInstanceWithPrice below is identical apart from its
	 * Double price.
	 */
	Instance addSelfChildInstance(String suitInstanceId, String name, Double num,
			String unit, Double accountNum, String accountUnit,
			String kindMenuId, String taste, String memo,
			String prodPlanId,String workerId, String operatorId);

	Instance addSelfChildInstanceWithPrice(String suitInstanceId, String name,
			Double num, String unit, Double accountNum, String accountUnit,
			Double price, String kindMenuId, String taste, String memo,
			String prodPlanId,String workerId, String operatorId);

	/**
	 * Has the same split as the add pair: this variant has no price, while the WithPrice variant
	 * takes one. Both take a version.
	 */
	Instance updateSelfChildInstance(String childInstanceId, String name,
			Double num, String unit, Double accountNum, String accountUnit,
			String kindMenuId, String taste, String memo,
			String prodPlanId, Integer version, String workerId, String operatorId);

	Instance updateSelfChildInstanceWithPrice(String childInstanceId, String name,
			Double num, String unit, Double accountNum, String accountUnit,
			Double price, String kindMenuId, String taste, String memo,
			String prodPlanId, Integer version, String workerId, String operatorId);

	/**
	 * Takes exactly the same parameter list as addSuit.
	 */
	Instance addParentSuit(String orderId, String menuId, Double num,
			String taste, boolean isGive, boolean isLimit,
			String workerId, String operatorId);

	/**
	 * Receives a complete parent Instance and its children array in one call, plus an isBook flag.
	 */
	Instance addOffLineInstance(Instance instance, Instance[] children,
			boolean isBook, String operatorId);

	/**
	 * Takes the same inputs as addOffLineInstance but has no isBook flag.
	 */
	Instance changeOffLineInstance(Instance instance, Instance[] children,
			String operatorId);
}
