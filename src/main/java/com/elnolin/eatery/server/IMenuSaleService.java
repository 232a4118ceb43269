package com.elnolin.eatery.server;

import com.elnolin.eatery.work.bo.MenuSale;

import java.util.List;

/**
 * Unlike most services in this package, it does not extend IKeepClass.
 */
public interface IMenuSaleService {
	
	/**
	 * 查询当天各菜品的销售情况
	 * @param date   日期
	 */
	public List<MenuSale> queryMenuSales(String date);
	/**
	 * 查询指定某天的所有门店的菜品销售情况
	 * 
	 * @param date
	 */
	public List<MenuSale> queryMenuSalesOfDay(String date);
	/**
	 * 查询当前时间段内的菜品销售情况
	 * @param date   日期
	 */
	public List<MenuSale> queryMenuSalesSummary(String date);

}
