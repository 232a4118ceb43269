/*
 * Links a taste, by id and display name, to a dish kind with a sort position, as plain properties
 * with no checks.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class MenuKindTaste extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String tasteId;
	private String tasteName;
	private String kindMenuId;
	/**
	 * This is a nullable Integer, so anything that sorts by it must allow for missing values.
	 */
	private Integer sortCode;

	public String getTasteId() {
		return tasteId;
	}

	public void setTasteId(String tasteId) {
		this.tasteId = tasteId;
	}

	public String getTasteName() {
		return tasteName;
	}

	public void setTasteName(String tasteName) {
		this.tasteName = tasteName;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
