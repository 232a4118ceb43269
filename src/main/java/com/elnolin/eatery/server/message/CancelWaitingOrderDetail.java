/*
 * Wraps one WaitingMessage for a cancellation; arrays of these feed buildCancelWaitingMessages.
 */
package com.elnolin.eatery.server.message;

public class CancelWaitingOrderDetail {
	private WaitingMessage waitingMessage;

	public WaitingMessage getWaitingMessage() {
		return waitingMessage;
	}

	public void setWaitingMessage(WaitingMessage waitingMessage) {
		this.waitingMessage = waitingMessage;
	}
	
}
