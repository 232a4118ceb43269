/*
 * Extends TotalPay's bill fields with three detail lists: payments, special fees and the orders
 * the bill covers. Each list stays null until it is set. Only the order list is created on demand,
 * through addSimpleOrder, so code reading the other two lists must allow for null.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.ArrayList;
import java.util.List;

/**
 * 交账详细信息：账单字段加上支付明细、特殊费用和所含订单
 */
public class BillDetail extends TotalPay implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private List<PayDetail> payDetails;

	private List<SpecialFeeDetail> specialFeeDetails;

	private List<SimpleOrder> simpleOrders;

	public List<PayDetail> getPayDetails() {
		return payDetails;
	}

	public void setPayDetails(List<PayDetail> payDetails) {
		this.payDetails = payDetails;
	}

	public List<SpecialFeeDetail> getSpecialFeeDetails() {
		return specialFeeDetails;
	}

	public void setSpecialFeeDetails(List<SpecialFeeDetail> specialFeeDetails) {
		this.specialFeeDetails = specialFeeDetails;
	}

	public List<SimpleOrder> getSimpleOrders() {
		return simpleOrders;
	}

	public void setSimpleOrders(List<SimpleOrder> simpleOrders) {
		this.simpleOrders = simpleOrders;
	}

	/**
	 * Appends one order of the bill; the list is created on first use.
	 */
	public void addSimpleOrder(SimpleOrder simpleOrder) {
		// Lazy creation means a bill with no orders keeps null rather than an empty list.
		if (simpleOrders == null) {
			simpleOrders = new ArrayList<SimpleOrder>();
		}
		simpleOrders.add(simpleOrder);
	}
}
