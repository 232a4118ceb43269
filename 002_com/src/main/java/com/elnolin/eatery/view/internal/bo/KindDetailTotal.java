package com.elnolin.eatery.view.internal.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 菜类统计的一行 (Shift.queryTotal): quantity and amount of one kind, either of its served dishes
 * or, when back is set, of its returned ones.
 */
public class KindDetailTotal implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String kindMenuId;

	private String sortCode;

	private String kindname;

	/** 是否退菜 */
	private boolean back;

	/** 数量 */
	private Double total;

	/** 金额 */
	private Double totalAmount;

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getSortCode() {
		return sortCode;
	}

	public void setSortCode(String sortCode) {
		this.sortCode = sortCode;
	}

	public String getKindname() {
		return kindname;
	}

	public void setKindname(String kindname) {
		this.kindname = kindname;
	}

	public boolean isBack() {
		return back;
	}

	public void setBack(boolean back) {
		this.back = back;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}
}
