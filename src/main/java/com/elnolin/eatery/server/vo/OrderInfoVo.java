/*
 * Groups one Order with a list of Instance objects and a seat code string, all replaceable through
 * setters; unlike the list holders beside it, it does not implement Serializable.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

public class OrderInfoVo {

	private Order order;

	private List<Instance> instances;
	
	private String seatCode;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}

	public String getSeatCode() {
		return seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}
	
	
}
