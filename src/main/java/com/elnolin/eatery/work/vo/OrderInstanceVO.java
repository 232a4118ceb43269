/*
 * Pairs an order id with its list of Instance entities; the list is stored and returned as the
 * same reference, so changes made through either side are shared.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;
import java.util.List;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Instance;

/**
 * The instances of one order (BusinessViewAction.find).
 */
public class OrderInstanceVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private List<Instance> instances;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}
}
