/*
 * A serializable row holder whose five fields are all nullable, so an unset value stays null
 * rather than zero. Its getters and setters only store and return these values.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * An area with a fee plan (SelfTestDetailService.getAreaWithFee): the area, the plan, its fee and its
 * minimum consumption.
 */
public class AreaFeeVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;
	private String feePlanName;
	/**
	 * fee and minConsume are kept apart; nothing here compares them or derives one from the other.
	 */
	private Double fee;
	private Double minConsume;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getFeePlanName() {
		return feePlanName;
	}

	public void setFeePlanName(String feePlanName) {
		this.feePlanName = feePlanName;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Double getMinConsume() {
		return minConsume;
	}

	public void setMinConsume(Double minConsume) {
		this.minConsume = minConsume;
	}
}
