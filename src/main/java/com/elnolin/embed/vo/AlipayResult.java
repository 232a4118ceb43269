/*
 * Holds the online payment records that the payment service returned for one bill; the list stays
 * null until it is set.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;
import java.util.List;

/**
 * 支付服务的应答：该账单的网络支付单
 */
public class AlipayResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private List<OnlineBill> onlineBills;

	public List<OnlineBill> getOnlineBills() {
		return onlineBills;
	}

	public void setOnlineBills(List<OnlineBill> onlineBills) {
		this.onlineBills = onlineBills;
	}
}
