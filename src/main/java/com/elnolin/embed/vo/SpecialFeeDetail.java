/*
 * One special fee on a bill, filled by column name through DataInit. It holds a kind code, the fee
 * item's id and name, the amount, and orderId, which ties the fee to one of the bill's orders.
 * Every field stays null until filled, and the class has no logic of its own.
 */
package com.elnolin.embed.vo;

import com.elnolin.bo.DataInit;
import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 账单的特殊费用（服务费、最低消费、损益），按列名（KIND, FEEDETAILID, FEEDETAILNAME, FEE, ORDERID）填充
 */
public class SpecialFeeDetail extends DataInit implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Short kind;

	private String feeDetailId;

	private String feeDetailName;

	private Double fee;

	private String orderId;

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getFeeDetailId() {
		return feeDetailId;
	}

	public void setFeeDetailId(String feeDetailId) {
		this.feeDetailId = feeDetailId;
	}

	public String getFeeDetailName() {
		return feeDetailName;
	}

	public void setFeeDetailName(String feeDetailName) {
		this.feeDetailName = feeDetailName;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
