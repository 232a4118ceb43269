package com.elnolin.embed.service;

import com.elnolin.eatery.menu.bo.MenuBalance;

import java.util.List;

/**
 * 库存服务
 */
public interface IMenuBalanceService {
	/**
	 * 保存。若本地库存表已存在本地MENU，更新库存数量及状态，若不存在，增加一条记录
	 *
	 * @param menuId 菜品ID
	 * @param number 当前库存数量
	 * @param status 停售同义 1 正常 0 停售
	 * @return
	 */
	MenuBalance saveOrUpdate(String menuId, Double number, Short status);

	/**
	 * 清空
	 *
	 * @param menuIds 菜品ID数组
	 */
	void clear(String[] menuIds);

	/**
	 * 清空所有
	 */
	void clearAll();

	/**
	 * 取所有MENUBALANCE
	 *
	 * @return
	 */
	List<MenuBalance> getAllMenuBalances();


	/**
	 * 根据菜品ID取MenuBalance
	 *
	 * @param menuId 菜品ID
	 * @return
	 */
	MenuBalance getMenuBalanceByMenuId(String menuId);

}
