/*
 * Holds one row of a dish-change listing as nullable fields behind plain accessors. The changed
 * values are kept as text, so one class can carry both a count and a price.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A change of a dish (SelfTestDetailService.getChangeMenu): action 11 its number, 12 its price; the
 * order's code and seat, the dish, the values before and after, the dish's amount, the memo, who
 * changed it and when.
 */
public class ChangeMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * No check limits this to the two codes in the class comment; any Integer, or null, is stored
	 * as given.
	 */
	private Integer action;
	private Integer code;
	private String seatName;
	private String name;
	/**
	 * Strings, not numbers: comparing or summing oldValue and newValue needs parsing first.
	 */
	private String oldValue;
	private String newValue;
	/**
	 * Stored apart from newValue; nothing here recomputes it when a value changes.
	 */
	private Double fee;
	private String memo;
	private String opUserName;
	/**
	 * A Long with no unit fixed by this class.
	 */
	private Long opTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOpUserName() {
		return opUserName;
	}

	public void setOpUserName(String opUserName) {
		this.opUserName = opUserName;
	}

	public Long getOpTime() {
		return opTime;
	}

	public void setOpTime(Long opTime) {
		this.opTime = opTime;
	}
}
