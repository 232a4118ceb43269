/*
 * Keeps a code counter for one business date and one type, inner or outer. increaseNum advances
 * the stored number, and getNum reads it back.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

/**
 * 收银机上的单号计数器。
 */
public class OrderCodeGenerator extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 内部单号 */
	public static final Short TYPE_INNER_CODE = Short.valueOf((short) 1);
	/** 外部单号 */
	public static final Short TYPE_OUTTER_CODE = Short.valueOf((short) 2);

	private Integer num;
	private Date bizDate;
	private Short type;

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Date getBizDate() {
		return bizDate;
	}

	public void setBizDate(Date bizDate) {
		this.bizDate = bizDate;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	/**
	 * Moves the counter to the next number.
	 */
	public void increaseNum() {
		// A null count starts at 1, so a fresh generator yields 1 first; otherwise 5 becomes 6. At
		// Integer.MAX_VALUE the int addition wraps to Integer.MIN_VALUE.
		this.num = this.num == null ? 1 : this.num + 1;
	}
}
