package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Returned dishes: count and discounted fee (SelfTestService.getReturnMenu); in the details of a dish
 * (SelfTestDetailService.getReturnMenuList) those of one order, with the order's code and seat.
 */
public class ReturnMenuVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer num;
	private Double ratioFee;
	private Integer code;
	private String seatName;

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Double getRatioFee() {
		return ratioFee;
	}

	public void setRatioFee(Double ratioFee) {
		this.ratioFee = ratioFee;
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
}
