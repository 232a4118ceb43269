/*
 * Holds a pair of ids, additionId and kindMenuId, on top of BaseDiff; neither is checked, so
 * either may be null.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class KindMenuAddition extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String additionId;
	private String kindMenuId;

	public String getAdditionId() {
		return additionId;
	}

	public void setAdditionId(String additionId) {
		this.additionId = additionId;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}
}
