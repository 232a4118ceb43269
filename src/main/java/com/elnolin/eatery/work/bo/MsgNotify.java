/*
 * Stores a notification tied to an order, a waiting order and a customer registration, described
 * by kind, operation type, source and status codes. Through IChangeObject it reports whether it
 * differs from an earlier snapshot. isChanged compares every field declared here plus getIsValid
 * from BaseDiff, using the null-safe helper same.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

public class MsgNotify extends BaseDiff implements IChangeObject {

	private static final long serialVersionUID = 1L;

	private String customerRegisterId;
	private Short kind;
	/**
	 * opType is an Integer while kind and orderFrom are Shorts. Compare each against a value of
	 * its own wrapper type, because equals across wrapper types returns false.
	 */
	private Integer opType;
	private Short orderFrom;
	private String orderId;
	private Integer status;
	private String waitingOrderId;

	public String getCustomerRegisterId() {
		return customerRegisterId;
	}

	public void setCustomerRegisterId(String customerRegisterId) {
		this.customerRegisterId = customerRegisterId;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public Integer getOpType() {
		return opType;
	}

	public void setOpType(Integer opType) {
		this.opType = opType;
	}

	public Short getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(Short orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getWaitingOrderId() {
		return waitingOrderId;
	}

	public void setWaitingOrderId(String waitingOrderId) {
		this.waitingOrderId = waitingOrderId;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// A null or differently typed argument fails instanceof, so a missing previous state
		// counts as a change.
		if (!(before instanceof MsgNotify)) {
			return true;
		}
		MsgNotify last = (MsgNotify) before;
		// One differing field is enough to make the result true. Inherited state other than
		// getIsValid is not compared, so a change made only there reports unchanged.
		return !(same(getIsValid(), last.getIsValid())
				&& same(customerRegisterId, last.customerRegisterId)
				&& same(kind, last.kind)
				&& same(opType, last.opType)
				&& same(orderFrom, last.orderFrom)
				&& same(orderId, last.orderId)
				&& same(status, last.status)
				&& same(waitingOrderId, last.waitingOrderId));
	}

	/**
	 * Two nulls match and null against a value does not; otherwise the values' own equals decides,
	 * so Short 1 and Integer 1 do not match.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
