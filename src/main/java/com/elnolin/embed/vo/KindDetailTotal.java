/*
 * One row of a per-kind statistic, keyed by menu kind and order status, with a quantity and an
 * amount. The only logic is isBack, which compares status with the cancel status of Instance.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Instance;

import java.io.Serializable;

/**
 * 菜类统计的一行：一个菜类在一个点菜状态下的数量与金额
 */
public class KindDetailTotal implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String kindMenuId;

	private String sortCode;

	private String kindname;

	/**
	 * Null until set, and isBack treats a null status as not cancelled.
	 */
	private Short status;

	private Double total;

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

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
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

	/**
	 * 是否退菜行（点菜已取消）
	 */
	public boolean isBack() {
		// Calling equals on the constant means a null status gives false rather than a
		// NullPointerException.
		return Instance.STATUS_CANCEL.equals(status);
	}
}
