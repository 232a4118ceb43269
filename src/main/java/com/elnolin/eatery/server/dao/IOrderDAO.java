/*
 * Declares order queries. Shop orders are fetched by status and code, optionally with an areaId.
 * Orders are fetched by seat, and instances by order or by a set of ids.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.vo.ShopOrder;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

public interface IOrderDAO {

	/**
	 * 查询已就绪的出品点菜单
	 * 
	 * @return
	 */
	List<ShopOrder> queryShopOrdersByStatus(Short status, Integer code);

	/**
	 * 查询已就绪的出品点菜单
	 * 
	 * @param areaId
	 * @return
	 */
	List<ShopOrder> queryShopOrdersByShop(String areaId, Short status, Integer code);

	/**
	 * Is keyed by seatId and returns Order records.
	 */
	List<Order> queryOrders(String seatId);

	List<Instance> queryInstancesByOrder(String orderId);

	/**
	 * Fetches several instances at once from an array of ids, while queryInstancesByOrder takes a
	 * single orderId.
	 */
	List<Instance> queryInstancesByIds(String[] ids);
}
