/*
 * A BaseDiff bean holding two Integer values, val and dealVal, with a sortCode that gives its
 * place in a list. All three are null until set.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

public class TailDeal extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Integer dealVal;
	private Integer val;
	private Integer sortCode;

	public Integer getDealVal() {
		return dealVal;
	}

	public void setDealVal(Integer dealVal) {
		this.dealVal = dealVal;
	}

	public Integer getVal() {
		return val;
	}

	public void setVal(Integer val) {
		this.val = val;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
