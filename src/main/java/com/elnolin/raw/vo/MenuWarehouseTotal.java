package com.elnolin.raw.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Number of warehouse records of a dish or dish kind (WarehouseService.queryMenuTotals); menuId
 * holds either id.
 */
public class MenuWarehouseTotal implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String menuId;
	private Integer recordCount;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public Integer getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(Integer recordCount) {
		this.recordCount = recordCount;
	}
}
