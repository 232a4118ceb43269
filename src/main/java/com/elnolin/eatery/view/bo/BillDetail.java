/*
 * Holds a handover bill: the totals inherited from TotalPay plus lists of payment details, special
 * fee details and simple orders. The lists start null, and the setters store the given list
 * reference without checks.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.TotalPay;

import java.io.Serializable;
import java.util.List;

/**
 * 交账详细信息
 * 
 */
public class BillDetail extends TotalPay implements IKeepClassMember, Serializable {
	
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
	
	
}
