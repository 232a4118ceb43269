package com.elnolin.manager.setting.service;

import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.kitchen.bo.PantryPlanArea;

import java.util.List;

/**
 * 供应区的接口
 */
public interface IPantryService {
	
	/**
	 * 获得所有供应区
	 * @return
	 */
	List<Pantry> listPantries();
	
	/**
	 * 保存供应区
	 * @param pantry
	 * @param produceAreSetting
	 * @param pantyKindSetting
	 */
	void savePantry(Pantry pantry, String[] produceAreSetting, String[] pantyKindSetting);
	
	/**
	 * 修改供应区
	 * @param pantry
	 * @param produceAreSetting
	 * @param pantyKindSetting
	 */
	void updatePantry(Pantry pantry, String[] produceAreSetting,
			String[] pantyKindSetting);
	
	/**
	 * 删除供应区
	 * @param uid
	 */
	void deletePantries(String[] uid);
	
	/**
	 * 某一供应区绑定的餐区方案
	 * @param pantryId
	 * @return
	 */
	List<PantryPlanArea> listPantryPlanAreas(String pantryId);
	
	/**
	 * 所有的餐区方案
	 * @param id
	 * @return
	 */
	List<PantryPlan> listPantryPlans(String id);
}
