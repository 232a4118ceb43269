/*
 * Summary of one order inside a bill: ids, a numeric code, an inner code, seat, open time and
 * people count. The fields are plain holders with no defaults. Unset values stay null, including
 * the boxed Integer and Long fields, so unboxing them without a check throws NullPointerException.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 账单中的订单概要：单号、座位、开单时间和人数
 */
public class SimpleOrder implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private Integer code;

	private String innerCode;

	private String seatId;

	private Long openTime;

	private Integer peopleCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public Long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Long openTime) {
		this.openTime = openTime;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}
}
