/*
 * Result message for order lookups: a list of orders, a Short flag and an Integer error code on
 * top of ResultMessage's success flag and text.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

public class GetOrderResultMessage extends ResultMessage {
	/**
	 * Shared constant that callers can put into errCode; nothing in this class assigns it.
	 */
	public static final Integer ERRCODE_OPEN = 1;
	private List<Order> orders;
	/**
	 * Starts at 0, not null, so getErrCode returns 0 unless setErrCode assigns another value.
	 */
	private Integer errCode = 0;
	private Short isAllowMultiOrder;

	public GetOrderResultMessage(boolean result, String message) {
		super(result, message);
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public Short getIsAllowMultiOrder() {
		return isAllowMultiOrder;
	}

	public void setIsAllowMultiOrder(Short isAllowMultiOrder) {
		this.isAllowMultiOrder = isAllowMultiOrder;
	}

	public Integer getErrCode() {
		return errCode;
	}

	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}

}
