/*
 * Describes a print template category by name, subType, cashType, type, systemTypeId and sortCode,
 * with constants for two cashType values and one type value. It extends Base rather than BaseDiff.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.Base;

public class KindPrintTemplate extends Base {

	private static final long serialVersionUID = 1L;

	/** 电脑收银 */
	public static final Short CASHTYPE_PC = Short.valueOf((short) 1);
	/** 平板收银 */
	public static final Short CASHTYPE_PAD = Short.valueOf((short) 2);
	/** 手工设计的模板 */
	public static final Short TYPE_HANDLE = Short.valueOf((short) 2);

	private String name;
	private String subType;
	/**
	 * CASHTYPE_PAD and TYPE_HANDLE are both 2, so compare cashType and type only against their own
	 * constants.
	 */
	private Short cashType;
	private Short type;
	private String systemTypeId;
	/**
	 * sortCode is an Integer and may be null, so a sort that unboxes it has to handle null first.
	 */
	private Integer sortCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public Short getCashType() {
		return cashType;
	}

	public void setCashType(Short cashType) {
		this.cashType = cashType;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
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
