/*
 * A task for an online bill (onlineBillId), with a cardId and a fee, tracked by two separate Short
 * states: status and notifyStatus.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

public class TaskBill extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 未处理 */
	public static final Short STATUS_NO_OPERATION = Short.valueOf((short) 0);
	/** 未通知 */
	public static final Short NOTIFY_STATUS_NO_OPERATION = Short.valueOf((short) 0);

	private String cardId;
	private Double fee;
	/**
	 * Both constants are 0 but belong to different fields: use STATUS_NO_OPERATION with status and
	 * NOTIFY_STATUS_NO_OPERATION with notifyStatus. A new TaskBill has both fields null, not 0.
	 */
	private Short notifyStatus;
	private String onlineBillId;
	private Short status;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Short getNotifyStatus() {
		return notifyStatus;
	}

	public void setNotifyStatus(Short notifyStatus) {
		this.notifyStatus = notifyStatus;
	}

	public String getOnlineBillId() {
		return onlineBillId;
	}

	public void setOnlineBillId(String onlineBillId) {
		this.onlineBillId = onlineBillId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
