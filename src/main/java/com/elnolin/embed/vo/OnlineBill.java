/*
 * One online payment record with its id, status string, amount, refunded amount and time. fee and
 * refundFee are kept as separate fields, and nothing here derives a net amount from them.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 支付宝网络支付单，由支付服务返回
 */
public class OnlineBill implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/** 交易完成 */
	public static final String ALIPAY_TRADE_FINISHED = "TRADE_FINISHED";
	/** 已退款 */
	public static final String ALIPAY_REFUND = "REFUND";
	/** 已撤单 */
	public static final String ALIPAY_CANCEL_ORDER = "CANCEL_ORDER";

	private String id;

	/**
	 * Compared against the three constants above; any other string is stored as given.
	 */
	private String status;

	private Double fee;

	private Double refundFee;

	private Long opTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Double getRefundFee() {
		return refundFee;
	}

	public void setRefundFee(Double refundFee) {
		this.refundFee = refundFee;
	}

	public Long getOpTime() {
		return opTime;
	}

	public void setOpTime(Long opTime) {
		this.opTime = opTime;
	}
}
