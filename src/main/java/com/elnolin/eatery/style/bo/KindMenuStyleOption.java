/*
 * Holds one option over Base as five nullable fields: a name, a page size, a usage code, a system
 * type id and a sort code.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.Base;

public class KindMenuStyleOption extends Base {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * An Integer that may be null; unboxing it when null throws NullPointerException.
	 */
	private Integer pageSize;
	private Short usage;
	private String systemTypeId;
	/**
	 * Ordering by this with Integer.compareTo throws NullPointerException when a value is null.
	 */
	private Integer sortCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Short getUsage() {
		return usage;
	}

	public void setUsage(Short usage) {
		this.usage = usage;
	}

	public String getSystemTypeId() {
		return systemTypeId;
	}

	public void setSystemTypeId(String systemTypeId) {
		this.systemTypeId = systemTypeId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
