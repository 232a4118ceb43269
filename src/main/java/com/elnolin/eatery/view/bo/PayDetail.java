/*
 * Holds one payment line of a bill: the payment type's id and name, plus the paid amount with its
 * fee and charge. All fields start null and are only reached through plain accessors; BillDetail
 * keeps a list of these.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 支付明细
 * 
 */
public class PayDetail implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String kindPayId;

	private String kindPayName;

	private Double pay;

	private Double fee;

	private Double charge;

	public String getKindPayId() {
		return kindPayId;
	}

	public void setKindPayId(String kindPayId) {
		this.kindPayId = kindPayId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
