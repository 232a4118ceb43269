/*
 * One day's business totals, with amounts as Doubles and two per-bill lists packed into
 * comma-separated strings.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * One day of business (BusinessService.getSummaryOfDayMap); peopleCount and codeStr are comma-
 * separated lists, one element per bill.
 */
public class SummaryOfDayVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Double fee;
	/**
	 * Being joined strings, peopleCount and codeStr must be split on commas by the reader, e.g. a
	 * peopleCount of "4,2,6" yields three bills with 4, 2 and 6 people, 12 in total.
	 */
	private String peopleCount;
	private String codeStr;
	private Double discountFee;
	/**
	 * profit and serverFee are filled separately; nothing here derives either of them from fee.
	 */
	private Double profit;
	private Double serverFee;

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getCodeStr() {
		return codeStr;
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}

	public Double getDiscountFee() {
		return discountFee;
	}

	public void setDiscountFee(Double discountFee) {
		this.discountFee = discountFee;
	}

	public Double getProfit() {
		return profit;
	}

	public void setProfit(Double profit) {
		this.profit = profit;
	}

	public Double getServerFee() {
		return serverFee;
	}

	public void setServerFee(Double serverFee) {
		this.serverFee = serverFee;
	}
}
