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
	 * @param mode 扣减方式，MenuBalance.MODE_BY_BUY 按点菜数量，MODE_BY_ACCOUNT 按结账数量
	 * @return
	 */
	MenuBalance saveOrUpdate(String menuId, Double number, Short mode);

	/**
	 * 清空
	 *
	 * @param menuBalanceIds MenuBalance ID数组
	 */
	void clear(String[] menuBalanceIds);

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
