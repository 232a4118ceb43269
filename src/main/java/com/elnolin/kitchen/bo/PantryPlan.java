/*
 * Links one pantry to one produce plan by their ids, with a Short area flag, an array of area ids
 * and two display names. It only stores and returns these values.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

public class PantryPlan extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Short isAllArea;
	private String pantryId;
	private String producePlanId;
	/**
	 * The array is stored and returned as the same object, so writes to its elements after
	 * setAreaIds change this plan.
	 */
	private String[] areaIds;
	private String areaName;
	private String producePlanName;

	public Short getIsAllArea() {
		return isAllArea;
	}

	public void setIsAllArea(Short isAllArea) {
		this.isAllArea = isAllArea;
	}

	public String getPantryId() {
		return pantryId;
	}

	public void setPantryId(String pantryId) {
		this.pantryId = pantryId;
	}

	public String getProducePlanId() {
		return producePlanId;
	}

	public void setProducePlanId(String producePlanId) {
		this.producePlanId = producePlanId;
	}

	public String[] getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getProducePlanName() {
		return producePlanName;
	}

	public void setProducePlanName(String producePlanName) {
		this.producePlanName = producePlanName;
	}
}
