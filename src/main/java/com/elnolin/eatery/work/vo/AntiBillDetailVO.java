package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A bill opened again after its end (SelfTestDetailService.getAntiBill): the order's code and seat,
 * the amount received before (oldValue), the amount due, who opened it and when.
 */
public class AntiBillDetailVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private Integer code;
	private String seatName;
	private String oldValue;
	private Double fee;
	private String opUserName;
	private Long opTime;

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

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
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

	public Long getOpTime() {
		return opTime;
	}

	public void setOpTime(Long opTime) {
		this.opTime = opTime;
	}
}
