/*
 * Result message carrying a list of OrderStatVO rows with ResultMessage's success flag and text;
 * the list reference is stored as given, so later changes to it show through the getter.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.server.vo.OrderStatVO;
import com.elnolin.eatery.util.ResultMessage;

import java.util.List;

public class GetOrderStatResultMessage extends ResultMessage {

	private List<OrderStatVO> orderStatVOs;

	public GetOrderStatResultMessage(boolean result, String message) {
		super(result, message);
	}

	public List<OrderStatVO> getOrderStatVOs() {
		return orderStatVOs;
	}

	public void setOrderStatVOs(List<OrderStatVO> orderStatVOs) {
		this.orderStatVOs = orderStatVOs;
	}

}
