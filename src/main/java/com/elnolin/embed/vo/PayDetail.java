/*
 * One payment on a bill, filled by column name through DataInit, holding the payment kind and
 * three amounts. The class does no arithmetic. Whoever fills the row keeps fee equal to pay less
 * charge; for example, pay 100 and charge 12 give fee 88.
 */
package com.elnolin.embed.vo;

import com.elnolin.bo.DataInit;
import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 支付明细：账单的一笔支付，按列名（ID, KINDPAYID, KINDPAYNAME, PAY, FEE, CHARGE）填充
 */
public class PayDetail extends DataInit implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String kindPayId;

	private String kindPayName;

	/** 付款金额 */
	private Double pay;

	/** 实收金额（付款减找零） */
	private Double fee;

	/** 找零 */
	private Double charge;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public String getKindPayName() {
		return kindPayName;
	}

	public void setKindPayName(String kindPayName) {
		this.kindPayName = kindPayName;
	}

	public Double getPay() {
		return pay;
	}

	public void setPay(Double pay) {
		this.pay = pay;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Double getCharge() {
		return charge;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}
}
