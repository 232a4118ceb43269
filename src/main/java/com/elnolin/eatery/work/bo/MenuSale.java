/*
 * Carries one sales summary row, made of a fee, a ratio fee and the kind name it is grouped under,
 * stored with plain getters and setters on top of BaseDiff.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class MenuSale extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Both amounts are nullable Doubles, so a row without a value reads back null rather than 0.
	 */
	private Double fee;
	private String kindName;
	private Double ratioFee;

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public Double getRatioFee() {
		return ratioFee;
	}

	public void setRatioFee(Double ratioFee) {
		this.ratioFee = ratioFee;
	}
}
