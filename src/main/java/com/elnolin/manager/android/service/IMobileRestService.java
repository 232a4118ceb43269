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
 * deprecated in favour of the versions that also take editType.
 */
public interface IMobileRestService {

	/**
	 * 
	 * <p>Description: 保存 特色套餐基本信息</p>
	 * @param menu
	 * @param material
	 * @param editTypes 
	 */
	Menu saveMenu(Menu menu, String[] material, String[] editTypes);

	/**
	 * 
	 * <p>Description: 更新 特色套餐信息</p>
	 * @param menu
	 * @param material
	 * @param editTypes
	 */
	Menu updateMenu(Menu menu, String[] material, String[] editTypes);

	/**
	 * @description 多规格 保存
	 * @param kindMenu
	 * @param imgs
	 */
	@Deprecated
	void saveKindMenuLegacy(KindMenu kindMenu,String[] imgs);

	/**
	 * @description 特色套餐多规格升级，保存
	 * @param kindMenu
	 * @param imgs
	 * @param editType
	 */
	void saveKindMenu(KindMenu kindMenu,String[] imgs,String[] editType);

	/**
	 * @description 多规格 修改
	 * @param kindMenu
	 * @param imgs
	 */
	@Deprecated
	void updateKindMenuLegacy(KindMenu kindMenu,String[] imgs);

	/**
	 * @descriptin 特色套餐多规格升级，更新
	 * @param kindMenu
	 * @param imgs
	 * @param editType
	 */
	void updateKindMenu(KindMenu kindMenu,String[] imgs,String[] editType);

	/**
	 * 
	 * <p>Description: 套餐 新增  的保存方法</p>
	 * @param suitMenuDetail
	 * @param optionIdArr
	 */
	void saveSuitMenuDetail(SuitMenuDetail suitMenuDetail,String[] optionIdArr);
	
	/**
	 * @description 打折 保存
	 * @param discountPlan
	 * @param weekbite
	 * @param checkIds
	 * @param weekBites
	 */
	void saveDiscountPlan(DiscountPlan discountPlan, Short weekbite,String[] checkIds,String[] weekBites);
	
	/**
	 * @description 打折 修改
	 * @param discountPlan
	 * @param weekbite
	 * @param checkIds
	 * @param weekBites
	 */
	void updateDiscountPlan(DiscountPlan discountPlan, Short weekbite,String[] checkIds,String[] weekBites);

	/**
	 * @param feePlan
	 * @param checkIds
	 * @param default_ 
	 */
	void saveFeePlan(FeePlan feePlan, String[] checkIds, AreaFeePlan default_);

	/**
	 * @param feePlan
	 * @param checkIds
	 * @param default_
	 */
	void updateFeePlan(FeePlan feePlan, String[] checkIds, AreaFeePlan default_);

	/**
	 * @param pantry
	 * @param showName
	 * @param categorys
	 */
	void savePantry(Pantry pantry, String[] showName, String[] categorys);

	/**
	 * @param pantry
	 * @param showName
	 * @param categorys
	 */
	void updatePantry(Pantry pantry, String[] showName, String[] categorys);

}
