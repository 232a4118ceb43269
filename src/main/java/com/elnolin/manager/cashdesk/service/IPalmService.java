/*
 * Contract for Palm records: list them as PalmVO views, and save or update a Palm with a numeric
 * point id and a menu id.
 */
package com.elnolin.manager.cashdesk.service;

import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.setting.vo.PalmVO;

import java.util.List;

/**
 * 功能描述 ： IPalmService
 */
public interface IPalmService {

	List<PalmVO> listPalms();
    
	void savePalm(Palm palm, Integer pointId, String menuId);

	void updatePalm(Palm palm, Integer pointId, String menuId);

	/**
	 * Deletion takes ids together with an Integer status array; a separate call lists Point
	 * records.
	 */
	void deletePalmsWithVersions(String[] ids, Integer[] status);
	
	List<Point> getPointList();
}
