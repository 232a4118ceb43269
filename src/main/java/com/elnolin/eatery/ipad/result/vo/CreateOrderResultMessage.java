/*
 * Result message returned for order creation: besides ResultMessage's success flag and text it
 * carries a single order, a list of orders and a Short flag, each null until its setter runs.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

public class CreateOrderResultMessage extends ResultMessage {

	private Order order;

	private List<Order> orders;

	/**
	 * Boxed Short, so callers reading it must allow for null when it was never set.
	 */
	private Short isAllowMultiOrder;

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public CreateOrderResultMessage(boolean result, String message) {
		super(result, message);
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public Short getIsAllowMultiOrder() {
		return isAllowMultiOrder;
	}

	public void setIsAllowMultiOrder(Short isAllowMultiOrder) {
		this.isAllowMultiOrder = isAllowMultiOrder;
	}

}
