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
	 * @param shopId
	 * @return
	 */
	KindMenuVO[] querySuitTotal(String shopId);

	/**
	 * 根据套餐id获得套餐信息
	 * 
	 * @param suitId
	 * @return
	 */
	SuitMenuProp getSuitMenuById(String suitId);

	/**
	 * 获得套餐子项信息
	 * 
	 * @param suitId
	 * @return
	 */
	Instance[] getInstanceDetails(String suitId, String shopId);

	/**
	 * 根据套餐id获得套餐详情
	 * 定义v-object去作为返回类型
	 * @param suitId
	 * @return
	 */
	SuitMenuDetail getSuitMenuDetail(String suitId);

	/**
	 * Suit creation keyed by kind id and shop id. The update form below takes the suit id instead
	 * of a kind id.
	 */
	Instance addSelfSuit(String name, String kindId, Double price,
			Short taxCode, Double upRate, Short noCalc, String theDesc,
			String thePic, String thePicCheck, String shopId);

	/**
	 * Besides thePic it takes a separate clearPic flag, plus version and user id, so callers must
	 * set both picture arguments consistently.
	 */
	Instance updateSelfSuit(String suitId, String name, Double price,
			Short taxCode, Double upRate, Short noCalc, String theDesc,
			String thePic, boolean clearPic, Integer version, String shopId, String userId);

	/**
	 * addSuit, addBookSuit and addParentSuit have identical parameter lists. A call compiles
	 * against any of them, so choose the method deliberately.
	 */
	Instance addSuit(String name, String kindId, Double topUpRate,
			String theDesc, boolean doNotCal, boolean childsUnfixed,
			String picFile, String shopId);

	/**
	 * Takes makeId and doNotCal but no name. Use updateSuitWithName to change the name.
	 */
	Instance updateSuit(String suitId, Double upRate, String makeId,
			String theDesc, Integer version, boolean doNotCal, String shopId, String userId);

	/**
	 * This is the only suit update that takes both name and currentCost.
	 */
	Instance updateSuitWithName(String suitId, String name, Double upRate,
			Double currentCost, String theDesc, String thePic, Integer version,
			boolean childsUnfixed, String shopId, String userId);

	Instance addBookSuit(String name, String kindId, Double topUpRate,
			String theDesc, boolean doNotCal, boolean childsUnfixed,
			String picFile, String shopId);

	/**
	 * Batch form that takes only sub-menu ids and returns all created children as one array.
	 */
	Instance[] addChildInstances(String menuId, String[] subMenuIds, String shopId);

	/**
	 * The last argument is an entity id. updateChildInstance takes a shop id in the same position.
	 */
	Instance addChildInstance(String menuId, String btmMenuId, String makeId,
			Double upRate, Double cost, String name, String makeMemo, String theDesc,
			String specDetailId, boolean directCrearcy, String tasteId, String entityId);

	/**
	 * Returns nothing and takes no version or taste id, unlike changeChildInstance.
	 */
	void updateChildInstance(String menuId, Double upRate, Double cost,
			String name, String makeMemo, String theDesc, String specDetailId,
			boolean directCrearcy, String shopId);

	/**
	 * Also replaces btmMenuId and tasteId, and carries a version.
	 */
	void changeChildInstance(String menuId, String btmMenuId, Double upRate,
			Double cost, String name, String makeMemo, String theDesc,
			String specDetailId, boolean directCrearcy, Integer version, String tasteId, String entityId);

	/**
	 * Needs the current cost and weight as well as the menu id.
	 */
	void removeChildInstance(String menuId, Double currentCost,
			Double currentWeight, Integer version, String shopId);

	/**
	 * No price argument. The WithPrice variant below adds currentCost.
	 */
	Instance addSelfChildInstance(String menuId, String name, Double count,
			String attrMemo, Double accountNum, String makeId,
			String makeMemo, String specDetailId, String dicountUser,
			String dicountRemark,String tasteId, String entityId);

	Instance addSelfChildInstanceWithPrice(String menuId, String name,
			Double count, String attrMemo, Double accountNum, String makeId,
			Double currentCost, String makeMemo, String specDetailId, String dicountUser,
			String dicountRemark,String tasteId, String entityId);

	/**
	 * Identifies the child by instanceId.
	 */
	Instance updateSelfChildInstance(String instanceId, String name,
			Double count, String attrMemo, Double accountNum, String makeId,
			String makeMemo, String specDetailId, String dicountUser,
			String dicountRemark, Integer version, String tasteId, String entityId);

	/**
	 * Its first parameter is a menuId, not an instanceId as in updateSelfChildInstance.
	 */
	Instance updateSelfChildInstanceWithPrice(String menuId, String name,
			Double count, String attrMemo, Double accountNum, String makeId,
			Double currentCost, String makeMemo, String specDetailId, String dicountUser,
			String dicountRemark, Integer version, String tasteId, String entityId);

	Instance addParentSuit(String name, String kindId, Double topUpRate,
			String theDesc, boolean doNotCal, boolean childsUnfixed,
			String picFile, String shopId);

	/**
	 * The parent instance and its children travel together. add takes clearPic and shopId, while
	 * change takes userId.
	 */
	Instance addOffLineInstance(Instance instance, Instance[] childs,
			boolean clearPic, String shopId);

	Instance changeOffLineInstance(Instance instance, Instance[] childs,
			String userId);
}
