/*
 * Holds one pending online payment from the platform as a plain bean on BaseDiff: the amount in
 * fee, an innerCode, a status code and the error text. No status constants are defined here, so
 * status holds whatever codes the callers use.
 */
package com.elnolin.docking.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 平台网络支付的待处理记录。
 */
public class WaitingPay extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Double fee;
	private String innerCode;
	private Short status;
	private String errorMessage;

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
