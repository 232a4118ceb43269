/*
 * Adds one nullable Integer, num, to BaseDiff, with a plain getter and setter.
 */
package com.elnolin.eatery.sms.bo;

import com.elnolin.bo.BaseDiff;

public class SMSStatus extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Integer num;

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
