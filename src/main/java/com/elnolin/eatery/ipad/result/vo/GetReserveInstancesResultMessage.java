/*
 * Result message holding a list of ReserveInstance objects plus ResultMessage's success flag and
 * text; the list is null until setReserveInstances runs, and the constructor only forwards its two
 * arguments to the superclass.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.util.ResultMessage;

import java.util.List;

public class GetReserveInstancesResultMessage extends ResultMessage {

	private List<ReserveInstance> reserveInstances;

	public List<ReserveInstance> getReserveInstances() {
		return reserveInstances;
	}

	public void setReserveInstances(List<ReserveInstance> reserveInstances) {
		this.reserveInstances = reserveInstances;
	}

	public GetReserveInstancesResultMessage(boolean result, String message) {
		super(result, message);
	}

}
