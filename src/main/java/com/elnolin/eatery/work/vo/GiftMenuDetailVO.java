/*
 * A serializable row of seven nullable fields behind plain accessors, with no checks or derived
 * values.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A dish given (SelfTestDetailService.getGiftMenu): the dish, the order's code and seat, the number,
 * the amount given and who sent it.
 */
public class GiftMenuDetailVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * The order's code as an Integer, separate from the String id of this row.
	 */
	private Integer code;
	private String seatName;
	/**
	 * A Double, so a fractional number such as 0.5 can be held.
	 */
	private Double num;
	/**
	 * Stored as given; nothing here derives it from num or from a price.
	 */
	private Double fee;
	/**
	 * A name string, not an id.
	 */
	private String opUserName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getOpUserName() {
		return opUserName;
	}

	public void setOpUserName(String opUserName) {
		this.opUserName = opUserName;
	}
}
