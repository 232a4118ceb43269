package com.elnolin.eatery.server.dao;

/**
 * 厨房相关查询接口
 * 
 * 
 */
public interface IKitchenDAO {

	/**
	 * 重置做法关联的菜品
	 * 
	 * @param cardNo 取餐卡号
	 */
	public void resetKitchen(String cardNo);
}
