/*
 * Links a plan, by prodPlanId, to a point, by pointId, and records isProduceAllKind as a Short
 * flag; both ids are unchecked strings.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class ProducePlanPoint extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * The flag can be null, since the field is boxed and has no default.
	 */
	private Short isProduceAllKind;
	private String pointId;
	private String prodPlanId;

	public Short getIsProduceAllKind() {
		return isProduceAllKind;
	}

	public void setIsProduceAllKind(Short isProduceAllKind) {
		this.isProduceAllKind = isProduceAllKind;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getProdPlanId() {
		return prodPlanId;
	}

	public void setProdPlanId(String prodPlanId) {
		this.prodPlanId = prodPlanId;
	}
}
