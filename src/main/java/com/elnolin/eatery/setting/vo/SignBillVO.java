/*
 * Groups PayRecordVO rows under one company name; the class only stores both and returns them as
 * given, and nothing here ties the rows to that name.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;
import java.util.List;

import com.elnolin.core.IKeepClassMember;

/**
 * A sign-bill company with its pay records.
 */
public class SignBillVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String companyName;
	private List<PayRecordVO> payRecords;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Returns the same list object that was set, or null if none was.
	 */
	public List<PayRecordVO> getPayRecords() {
		return payRecords;
	}

	public void setPayRecords(List<PayRecordVO> payRecords) {
		this.payRecords = payRecords;
	}
}
