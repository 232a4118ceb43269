/*
 * Ties a Pay (payId) to a KindPayDetail (kindPayDetailId), and optionally to one of its
 * KindPayDetailOption entries (kindPayDetailOptionId), with a memo. The ids are plain Strings, so
 * nothing here checks that the option belongs to that detail.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

public class PayDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String kindPayDetailId;
	private String kindPayDetailOptionId;
	private String memo;
	private String payId;

	public String getKindPayDetailId() {
		return kindPayDetailId;
	}

	public void setKindPayDetailId(String kindPayDetailId) {
		this.kindPayDetailId = kindPayDetailId;
	}

	public String getKindPayDetailOptionId() {
		return kindPayDetailOptionId;
	}

	public void setKindPayDetailOptionId(String kindPayDetailOptionId) {
		this.kindPayDetailOptionId = kindPayDetailOptionId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}
}
