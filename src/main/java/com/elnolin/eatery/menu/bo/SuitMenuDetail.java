/*
 * Describes one line of a set menu as plain properties. It holds the set menu and the dish it
 * contains, a count, whether the line is required, whether and how it may be swapped, a text list
 * of swap dishes, and a sort position.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class SuitMenuDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * changeMenus is a single String, and nothing here parses its format.
	 */
	private String changeMenus;
	private Short changeMode;
	private String detailMenuId;
	/**
	 * isChange and isRequired are Short flags with no constants in this class, so a null is
	 * distinct from any code.
	 */
	private Short isChange;
	private Short isRequired;
	private String name;
	private Double num;
	private Integer sortCode;
	private String suitMenuId;

	public String getChangeMenus() {
		return changeMenus;
	}

	public void setChangeMenus(String changeMenus) {
		this.changeMenus = changeMenus;
	}

	public Short getChangeMode() {
		return changeMode;
	}

	public void setChangeMode(Short changeMode) {
		this.changeMode = changeMode;
	}

	public String getDetailMenuId() {
		return detailMenuId;
	}

	public void setDetailMenuId(String detailMenuId) {
		this.detailMenuId = detailMenuId;
	}

	public Short getIsChange() {
		return isChange;
	}

	public void setIsChange(Short isChange) {
		this.isChange = isChange;
	}

	public Short getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(Short isRequired) {
		this.isRequired = isRequired;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}

	public String getSuitMenuId() {
		return suitMenuId;
	}

	public void setSuitMenuId(String suitMenuId) {
		this.suitMenuId = suitMenuId;
	}
}
