/*
 * Result message wrapping a list of discount plans alongside ResultMessage's success flag and
 * text; the list is stored and returned by reference.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.util.ResultMessage;

import java.util.List;

public class GetDiscountPlanResultMessage extends ResultMessage {

	/**
	 * The explicit null matches the default, so getDiscountPlans returns null before any set.
	 */
	private List<DiscountPlan> discountPlans = null;

	public GetDiscountPlanResultMessage(boolean result, String message) {
		super(result, message);
	}

	public List<DiscountPlan> getDiscountPlans() {
		return discountPlans;
	}

	public void setDiscountPlans(List<DiscountPlan> discountPlans) {
		this.discountPlans = discountPlans;
	}

}
