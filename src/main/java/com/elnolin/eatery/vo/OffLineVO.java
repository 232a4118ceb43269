/*
 * Serializable holder that groups an Order with an array of OffLineInstanceVO entries and plain
 * identifiers for the offline record, its booking type and its operator. It has no logic, and each
 * accessor only reads or replaces one field.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Order;

import java.io.Serializable;

public class OffLineVO implements IKeepClassMember, Serializable {

	/**
	 * @Fields long serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private Order order;

	/**
	 * The setter keeps the caller's array itself and does not copy it, so later changes to that
	 * array's elements show through this object. The field is null until it is set.
	 */
	private OffLineInstanceVO[] offLineInstances;

	private String offLineId;

	private Short BookType;

	private String operatorId;

	public Short getBookType() {
		return this.BookType;
	}

	public void setBookType(Short bookType) {
		this.BookType = bookType;
	}

	public String getOperatorId() {
		return this.operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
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
	 * getOffLineInstances
	 * 
	 * @return OffLineInstanceVO[]
	 */
	public OffLineInstanceVO[] getOffLineInstances() {
		return this.offLineInstances;
	}

	/**
	 * setOffLineInstances
	 * 
	 * @param offLineInstances
	 */
	public void setOffLineInstances(OffLineInstanceVO[] offLineInstances) {
		this.offLineInstances = offLineInstances;
	}

	/**
	 * getOffLineId
	 * 
	 * @return String
	 */
	public String getOffLineId() {
		return this.offLineId;
	}

	/**
	 * setOffLineId
	 * 
	 * @param offLineId
	 */
	public void setOffLineId(String offLineId) {
		this.offLineId = offLineId;
	}

}
