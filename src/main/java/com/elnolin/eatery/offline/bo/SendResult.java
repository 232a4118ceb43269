/*
 * Bundles the outcome of an offline tablet order: the Order, the successful instance ids and the
 * error messages. The no-argument constructor leaves all three null. The three-argument
 * constructor stores the given lists by reference, not as copies.
 */
package com.elnolin.eatery.offline.bo;

import com.elnolin.eatery.work.bo.Order;

import java.io.Serializable;
import java.util.List;

/**
 * 平板离线点菜下单的结果。
 */
public class SendResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No list is created here, so callers must check for null before adding to errorMsgs.
	 */
	private List<String> errorMsgs;
	private Order order;
	private List<String> successInstanceIds;

	public SendResult() {
	}

	public SendResult(Order order, List<String> successInstanceIds, List<String> errorMsgs) {
		this.order = order;
		this.successInstanceIds = successInstanceIds;
		this.errorMsgs = errorMsgs;
	}

	public List<String> getErrorMsgs() {
		return errorMsgs;
	}

	public void setErrorMsgs(List<String> errorMsgs) {
		this.errorMsgs = errorMsgs;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public List<String> getSuccessInstanceIds() {
		return successInstanceIds;
	}

	public void setSuccessInstanceIds(List<String> successInstanceIds) {
		this.successInstanceIds = successInstanceIds;
	}
}
