/*
 * Declares MenuBalance operations: save or update by menu id, clear by ids or entirely, and count
 * and query by shop.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.vo.MenuBalanceView;

import java.util.List;

public interface IMenuBalanceService  extends IKeepClass {
	
	public MenuBalance saveOrUpdate(String menuId, Double balanceNum, Short calMode);
	
	public void clear(String[]ids);
	

	public void clearAll();
	
	public int count(String shopId);
	
	/**
	 * startRow and rows select one page of results, which come back as an array.
	 */
	public MenuBalanceView[] query(String shopId, String queryTxt,int startRow, int rows);
	
	public List<MenuBalanceView> queryAll();
	public List<MenuBalance> getAllMenuBalances();


}
