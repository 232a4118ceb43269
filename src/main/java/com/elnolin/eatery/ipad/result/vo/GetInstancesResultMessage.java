package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.work.bo.Instance;

import java.util.List;

/**
 * Result of fetching an order's confirmed dishes; the list is null until set.
 */
public class GetInstancesResultMessage extends ResultMessage {

	private List<Instance> instances;

	public GetInstancesResultMessage(boolean result, String message) {
		super(result, message);
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}
}
