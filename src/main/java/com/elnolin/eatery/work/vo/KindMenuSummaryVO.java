package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Fee of the dishes of one dish kind (BusinessService.getCategorySummaryByKindMenu): the kind's id
 * and name and the fee.
 */
public class KindMenuSummaryVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String kindMenuId;
	private String kindMenuName;
	private Double fee;

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getKindMenuName() {
		return kindMenuName;
	}

	public void setKindMenuName(String kindMenuName) {
		this.kindMenuName = kindMenuName;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}
}
