/*
 * Holds the fields common to waiting-order messages as plain properties, abstract so that only
 * subclasses are built. Direction, operation type and status are Short codes left uninterpreted
 * here, and each may be null.
 */
package com.elnolin.eatery.server.message.base;

import com.elnolin.bo.BaseDiff;

/**
 * A message about a waiting order as the message server sends it, read with Gson.
 */
public abstract class BaseWaitingMessage extends BaseDiff {

	/**
	 * Fixed at 1, so serialized subclasses stay readable after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/** 排队单id */
	private String orderId;

	/** 方向 */
	private Short msgDirection;

	/** 操作类别 */
	private Short opType;

	/** 备注 */
	private String memo;

	/** 信息状态 */
	private Short status;

	/** 会员注册id */
	private String customerRegisterId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Short getMsgDirection() {
		return msgDirection;
	}

	public void setMsgDirection(Short msgDirection) {
		this.msgDirection = msgDirection;
	}

	public Short getOpType() {
		return opType;
	}

	public void setOpType(Short opType) {
		this.opType = opType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getCustomerRegisterId() {
		return customerRegisterId;
	}

	public void setCustomerRegisterId(String customerRegisterId) {
		this.customerRegisterId = customerRegisterId;
	}
}
