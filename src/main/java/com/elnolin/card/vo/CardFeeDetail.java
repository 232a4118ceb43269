/*
 * Pairs a waiting order with its waiting instances as the result of a member-card fee calculation.
 * The array is stored and returned as the same reference, so later changes by a caller show
 * through.
 */
package com.elnolin.card.vo;

import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingOrder;

public class CardFeeDetail {
	WaitingOrder waitingOrder;
	WaitingInstance[] waitingInstances;

	public CardFeeDetail(WaitingOrder waitingOrder,
			WaitingInstance[] waitingInstances) {
		this.waitingOrder = waitingOrder;
		this.waitingInstances = waitingInstances;
	}

	public WaitingOrder getWaitingOrder() {
		return waitingOrder;
	}

	public void setWaitingOrder(WaitingOrder waitingOrder) {
		this.waitingOrder = waitingOrder;
	}

	public WaitingInstance[] getWaitingInstances() {
		return waitingInstances;
	}

	public void setWaitingInstances(WaitingInstance[] waitingInstances) {
		this.waitingInstances = waitingInstances;
	}

}
