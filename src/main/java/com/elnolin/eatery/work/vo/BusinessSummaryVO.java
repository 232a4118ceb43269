/*
 * Carries eight summary figures as nullable boxed numbers that callers fill through setters. The
 * only logic is toString, which renders the figures as one labelled line.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Business summary of a time range (turnover, people, bills, discount, profit, service fee, table
 * rate); also the result of BusinessService.getBusinessSummaryByTimeArrange.
 */
public class BusinessSummaryVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Double totalAmount;
	private Integer totalNum;
	/**
	 * Stored, not derived: nothing here divides totalAmount by totalNum, so this value may
	 * disagree with them.
	 */
	private Double aveConsume;
	private Integer billingNum;
	private Double discountAmount;
	private Double profitAmount;
	private Double serviceAmount;
	/**
	 * A plain Double; this class fixes no scale for it.
	 */
	private Double orderDeskRate;

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}

	public Double getAveConsume() {
		return aveConsume;
	}

	public void setAveConsume(Double aveConsume) {
		this.aveConsume = aveConsume;
	}

	public Integer getBillingNum() {
		return billingNum;
	}

	public void setBillingNum(Integer billingNum) {
		this.billingNum = billingNum;
	}

	public Double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Double getProfitAmount() {
		return profitAmount;
	}

	public void setProfitAmount(Double profitAmount) {
		this.profitAmount = profitAmount;
	}

	public Double getServiceAmount() {
		return serviceAmount;
	}

	public void setServiceAmount(Double serviceAmount) {
		this.serviceAmount = serviceAmount;
	}

	public Double getOrderDeskRate() {
		return orderDeskRate;
	}

	public void setOrderDeskRate(Double orderDeskRate) {
		this.orderDeskRate = orderDeskRate;
	}

	/**
	 * The summary as text, as shown after a message key on the self-diagnose page.
	 */
	@Override
	public String toString() {
		// Fields are joined in declaration order with Java's default formatting. A null field
		// prints as null, and Double.toString switches to exponent form at ten million, so
		// 12000000.0 prints as 1.2E7.
		return "总营业额:" + totalAmount + ",总人数:" + totalNum + ",人均消费:" + aveConsume + ",开单数:" + billingNum
				+ ",折扣额:" + discountAmount + ",利润:" + profitAmount + ",服务费:" + serviceAmount + ",开台率:"
				+ orderDeskRate;
	}
}
