package com.elnolin.eatery.work.vo;

import java.io.Serializable;
import java.util.Date;

import com.elnolin.core.IKeepClassMember;

/**
 * One day of a period (BusinessService.getSummaryListOfMonthMap): the amount received and the
 * number of bills of the day.
 */
public class SummaryOfMonthVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Date currDate;
	private Double fee;
	private Integer billNum;

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Integer getBillNum() {
		return billNum;
	}

	public void setBillNum(Integer billNum) {
		this.billNum = billNum;
	}
}
