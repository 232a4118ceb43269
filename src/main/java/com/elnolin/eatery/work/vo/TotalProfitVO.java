package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result of the total profit procedures (SelfTestProcedure.getMenuTotalProfit,
 * getCurrentTotalProfit): a status code and the profit rate.
 */
public class TotalProfitVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer status;
	private Double profit;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Double getProfit() {
		return profit;
	}

	public void setProfit(Double profit) {
		this.profit = profit;
	}
}
