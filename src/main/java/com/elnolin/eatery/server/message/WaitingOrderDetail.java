/*
 * Groups one WaitingOrder, its list of WaitingInstance lines and the WaitingMessage that carried
 * it; arrays of these, with a ReserveSet, are turned into docking messages by
 * IWaitingOrderService.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.core.IKeepClassMember;

import java.util.List;

public class WaitingOrderDetail implements IKeepClassMember {
	
	/**
	 * 1,订单
	 */
	private WaitingOrder waitingOrder;
	
	/**
	 * 2，订单加菜
	 */
	private List<WaitingInstance> waitingInstances;
	
	/**
	 * 3,信息单
	 */
	private WaitingMessage waitingMessage;

	public WaitingOrderDetail() {
		super();
	}

	/**
	 * Keeps the three references exactly as given; the list is not copied, so later changes to it
	 * show through getWaitingInstances.
	 */
	public WaitingOrderDetail(WaitingOrder waitingOrder,
			List<WaitingInstance> waitingInstances, WaitingMessage waitingMessage) {
		super();
		this.waitingOrder = waitingOrder;
		this.waitingInstances = waitingInstances;
		this.waitingMessage = waitingMessage;
	}

	public WaitingOrder getWaitingOrder() {
		return waitingOrder;
	}

	public void setWaitingOrder(WaitingOrder waitingOrder) {
		this.waitingOrder = waitingOrder;
	}

	public List<WaitingInstance> getWaitingInstances() {
		return waitingInstances;
	}

	public void setWaitingInstances(List<WaitingInstance> waitingInstances) {
		this.waitingInstances = waitingInstances;
	}

	public WaitingMessage getWaitingMessage() {
		return waitingMessage;
	}

	public void setWaitingMessage(WaitingMessage waitingMessage) {
		this.waitingMessage = waitingMessage;
	}

	
	

}
