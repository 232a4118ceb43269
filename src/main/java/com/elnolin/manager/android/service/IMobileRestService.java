package com.elnolin.manager.android.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.kitchen.bo.Pantry;

/**
 * Paired save and update operations for menus, kind menus, suit menu details, discount plans, fee
 * plans and pantries. Each pair takes the same arguments. The Legacy kind-menu methods are
 * deprecated in favour of the versions that also take additionId.
 */
public interface IMobileRestService {

	/**
	 * 
	 * <p>Description: 保存 特色套餐基本信息</p>
	 * @param menu
	 * @param makeArr
	 * @param specArr 
	 */
	Menu saveMenu(Menu menu, String[] makeArr, String[] specArr);

	/**
	 * 
	 * <p>Description: 更新 特色套餐信息</p>
	 * @param menu
	 * @param makeArr
	 * @param specArr
	 */
	Menu updateMenu(Menu menu, String[] makeArr, String[] specArr);

	/**
	 * @description 多规格 保存
	 * @param kindMenu
	 * @param tasteId
	 */
	@Deprecated
	void saveKindMenuLegacy(KindMenu kindMenu,String[] tasteId);

	/**
	 * @description 特色套餐多规格升级，保存
	 * @param kindMenu
	 * @param tasteId
	 * @param additionId
	 */
	void saveKindMenu(KindMenu kindMenu,String[] tasteId,String[] additionId);

	/**
	 * @description 多规格 修改
	 * @param kindMenu
	 * @param tasteId
	 */
	@Deprecated
	void updateKindMenuLegacy(KindMenu kindMenu,String[] tasteId);

	/**
	 * @descriptin 特色套餐多规格升级，更新
	 * @param kindMenu
	 * @param tasteId
	 * @param additionId
	 */
	void updateKindMenu(KindMenu kindMenu,String[] tasteId,String[] additionId);

	/**
	 * 
	 * <p>Description: 套餐 新增  的保存方法</p>
	 * @param suitMenuDetail
	 * @param detailMenuIds
	 */
	void saveSuitMenuDetail(SuitMenuDetail suitMenuDetail,String[] detailMenuIds);
	
	/**
	 * @description 打折 保存
	 * @param plan
	 * @param isAllKind
	 * @param detail
	 * @param users
	 */
	void saveDiscountPlan(DiscountPlan plan, Short isAllKind,String[] detail,String[] users);
	
	/**
	 * @description 打折 修改
	 * @param plan
	 * @param isAllKind
	 * @param detail
	 * @param users
	 */
	void updateDiscountPlan(DiscountPlan plan, Short isAllKind,String[] detail,String[] users);

	/**
	 * @param feePlan
	 * @param areaIds
	 * @param afp 
	 */
	void saveFeePlan(FeePlan feePlan, String[] areaIds, AreaFeePlan afp);

	/**
	 * @param feePlan
	 * @param areaIds
	 * @param afp
	 */
	void updateFeePlan(FeePlan feePlan, String[] areaIds, AreaFeePlan afp);

	/**
	 * @param pantry
	 * @param kindIds
	 * @param menuIds
	 */
	void savePantry(Pantry pantry, String[] kindIds, String[] menuIds);

	/**
	 * @param pantry
	 * @param kindIds
	 * @param menuIds
	 */
	void updatePantry(Pantry pantry, String[] kindIds, String[] menuIds);

}
