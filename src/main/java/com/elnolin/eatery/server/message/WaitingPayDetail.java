/*
 * Pairs a docking WaitingPay with the local WaitingMessage that carried it; arrays of these feed
 * the payment overload of buildWaitingMessages along with a NetPayConfig.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.docking.bo.WaitingPay;

public class WaitingPayDetail {

	private WaitingPay waitingPay;
	
	private WaitingMessage waitingMessage;

	public WaitingPay getWaitingPay() {
		return waitingPay;
	}

	public void setWaitingPay(WaitingPay waitingPay) {
		this.waitingPay = waitingPay;
	}

	public WaitingMessage getWaitingMessage() {
		return waitingMessage;
	}

	public void setWaitingMessage(WaitingMessage waitingMessage) {
		this.waitingMessage = waitingMessage;
	}
	
	
}
