/*
 * Serializable batch of ShopOrder snapshots built from a list of Orders and stamped with a time
 * value passed in by the caller. Each order is converted in list order. A null or empty input
 * leaves shopOrders null, not an empty list.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopOrders implements IKeepClassMember, Serializable {

	/**
	 * @Fields long serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private long lastTime;
	private List<ShopOrder> shopOrders;

	public ShopOrders(long lastTime, List<Order> orders) {
		super();
		this.lastTime = lastTime;
		if (null != orders && !orders.isEmpty()) {
			this.shopOrders = new ArrayList<ShopOrder>();
			for (Order order : orders) {
				this.shopOrders.add(new ShopOrder(order));
			}
		}
	}

	public long getLastTime() {
		return lastTime;
	}

	public List<ShopOrder> getShopOrders() {
		return shopOrders;
	}

}
