/*
 * Serializable pairing of an Order with the list of InstanceGetBill objects tied to it. The
 * one-argument constructor starts an empty list, and the two-argument one keeps the given list as
 * is. The no-argument constructor leaves the list null until addInstanceGetBill creates it.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.kitchen.bo.InstanceGetBill;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderKitchen implements IKeepClassMember, Serializable {

	/**
	 * @Fields long serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private Order order;

	private List<InstanceGetBill> instanceGetBills;

	public OrderKitchen() {
		super();
	}

	public OrderKitchen(Order order) {
		super();
		this.order = order;
		this.instanceGetBills = new ArrayList<InstanceGetBill>();
	}

	public OrderKitchen(Order order, List<InstanceGetBill> instanceGetBills) {
		super();
		this.order = order;
		this.instanceGetBills = instanceGetBills;
	}

	/**
	 * getOrder
	 * 
	 * @return Order
	 */
	public Order getOrder() {
		return this.order;
	}

	/**
	 * setOrder
	 * 
	 * @param order
	 */
	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * getInstanceGetBills
	 * 
	 * @return List<InstanceGetBill>
	 */
	public List<InstanceGetBill> getInstanceGetBills() {
		return this.instanceGetBills;
	}

	/**
	 * setInstanceGetBills
	 * 
	 * @param instanceGetBills
	 */
	public void setInstanceGetBills(List<InstanceGetBill> instanceGetBills) {
		this.instanceGetBills = instanceGetBills;
	}

	/**
	 * Creates the list on first use, so adding works whichever constructor was used, and also
	 * after setInstanceGetBills(null). The bill is appended to whatever list the field holds,
	 * including a list the caller supplied.
	 */
	public void addInstanceGetBill(InstanceGetBill instanceGetBill) {
		if (this.instanceGetBills == null) {
			this.instanceGetBills = new ArrayList<InstanceGetBill>();
		}
		this.instanceGetBills.add(instanceGetBill);
	}

}
