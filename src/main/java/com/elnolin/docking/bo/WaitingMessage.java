/*
 * Holds one message exchanged with the ordering platform about an order, as a plain bean on
 * BaseDiff: the order and customer it concerns, which way it goes, which operation it reports, the
 * outcome of handling it and any error text. The Short constants define the codes for
 * msgDirection, opType and status. The setters check none of them, so any Short, or null, can be
 * stored.
 */
package com.elnolin.docking.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 与外卖/预订平台往来的消息记录。
 */
public class WaitingMessage extends BaseDiff {

	/**
	 * Fixed at 1L, so instances written by Java serialization stay readable only while this value
	 * is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 发往门店 */
	public static final Short MSGDIRECTION_TO_SHOP = Short.valueOf((short) 1);
	/** 发往顾客 */
	public static final Short MSGDIRECTION_TO_CUSTOMER = Short.valueOf((short) 2);
	/** 未操作 */
	public static final Short STATUS_NO_OPERATE = Short.valueOf((short) 1);
	/** 操作成功 */
	public static final Short STATUS_SUCCESS = Short.valueOf((short) 2);
	/** 操作失败 */
	public static final Short STATUS_FAILURE = Short.valueOf((short) 3);
	/** 顾客申请取消预定 */
	public static final Short OPTYPE_CANCEL_RESERVE = Short.valueOf((short) 2);
	/** 顾客撤回取消申请 */
	public static final Short OPTYPE_CANCEL_CANCEL_RESERVE = Short.valueOf((short) 3);
	/** 支付 */
	public static final Short OPTYPE_PAY = Short.valueOf((short) 4);
	/** 门店审核通过 */
	public static final Short OPTYPE_AUDIT_SUCCESS = Short.valueOf((short) 5);
	/** 门店取消/审核未通过 */
	public static final Short OPTYPE_CANCEL = Short.valueOf((short) 6);
	/** 外卖已送出 */
	public static final Short OPTYPE_DELIEVE = Short.valueOf((short) 7);
	/** 已结账 */
	public static final Short OPTYPE_END = Short.valueOf((short) 8);
	/** 顾客撤单成功 */
	public static final Short OPTYPE_PERSON_CANCEL = Short.valueOf((short) 9);
	/** 推送消息 */
	public static final Short OPTYPE_PUSH_MESSAGE = Short.valueOf((short) 10);
	/** 扫码取号 */
	public static final Short OPTYPE_SCAN_CODE = Short.valueOf((short) 11);

	/**
	 * Identifier of the customer registration the message refers to, stored as given.
	 */
	private String customerRegisterId;
	/**
	 * Holds the failure text. Nothing here ties it to STATUS_FAILURE, so it can be set under any
	 * status.
	 */
	private String errorMessage;
	private String memo;
	/**
	 * Either MSGDIRECTION_TO_SHOP (1) or MSGDIRECTION_TO_CUSTOMER (2). The constants are boxed
	 * Short values, so compare them with equals rather than ==.
	 */
	private Short msgDirection;
	/**
	 * One of the OPTYPE_ codes, from OPTYPE_CANCEL_RESERVE (2) through OPTYPE_SCAN_CODE (11).
	 */
	private Short opType;
	/**
	 * Uses the same field name as WaitingOrder.orderId.
	 */
	private String orderId;
	/**
	 * Outcome code: STATUS_NO_OPERATE (1), STATUS_SUCCESS (2) or STATUS_FAILURE (3). The setter
	 * accepts any value.
	 */
	private Short status;

	public String getCustomerRegisterId() {
		return customerRegisterId;
	}

	public void setCustomerRegisterId(String customerRegisterId) {
		this.customerRegisterId = customerRegisterId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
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

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
