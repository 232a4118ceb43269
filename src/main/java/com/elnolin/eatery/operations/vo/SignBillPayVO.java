package com.elnolin.eatery.operations.vo;

import java.io.Serializable;
import java.util.Date;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement SignBillService.querySignBillNoPay: a sign-bill pay not settled
 * yet, with its bill (totalPayId, the inner code of its order), pay kind, payer (companyName, the
 * signer in memo), amount, pay time and business day (currDate).
 */
public class SignBillPayVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String payId;

	private String totalPayId;

	private String innerCode;

	private String kindPayId;

	private String kindPayName;

	private String companyName;

	private String memo;

	private Double fee;

	private Long payTime;

	private Date currDate;

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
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

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Long getPayTime() {
		return payTime;
	}

	public void setPayTime(Long payTime) {
		this.payTime = payTime;
	}

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}
}
