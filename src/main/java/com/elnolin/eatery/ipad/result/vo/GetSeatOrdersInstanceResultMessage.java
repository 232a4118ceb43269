/*
 * Result message carrying an array of OrderInstanceNameVO next to ResultMessage's success flag and
 * text.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.vo.OrderInstanceNameVO;

public class GetSeatOrdersInstanceResultMessage extends ResultMessage {

	/**
	 * The array is stored and returned without copying, so writes by any holder change what this
	 * message carries.
	 */
	private OrderInstanceNameVO[] orderInstanceVOs;

	public OrderInstanceNameVO[] getOrderInstanceVOs() {
		return orderInstanceVOs;
	}

	public void setOrderInstanceVOs(OrderInstanceNameVO[] orderInstanceVOs) {
		this.orderInstanceVOs = orderInstanceVOs;
	}

	public GetSeatOrdersInstanceResultMessage(boolean result, String message) {
		super(result, message);
	}

}
