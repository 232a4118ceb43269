/*
 * Pairs one area id with one pantry plan id as strings. The class only stores and returns them,
 * with no checks on either value.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

public class PantryPlanArea extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String pantryPlanId;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getPantryPlanId() {
		return pantryPlanId;
	}

	public void setPantryPlanId(String pantryPlanId) {
		this.pantryPlanId = pantryPlanId;
	}
}
