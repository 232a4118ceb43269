package com.elnolin.eatery.work.vo;

import java.io.Serializable;
import java.util.Date;

import com.elnolin.core.IKeepClassMember;

/**
 * One day of the month's business (BusinessService.getBusinessDayDetailyByTimeArrange): the
 * amount received and the number of bills of the day.
 */
public class BusinessDayVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Date currDate;
	private Double totalAmount;
	private Integer billingNum;

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Integer getBillingNum() {
		return billingNum;
	}

	public void setBillingNum(Integer billingNum) {
		this.billingNum = billingNum;
	}
}
