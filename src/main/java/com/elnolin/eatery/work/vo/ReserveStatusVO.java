/*
 * Holds one group of a count by reservation status: status is the raw numeric status code and num
 * the number of reservations carrying it.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Reservations of a status and their number (SelfTestDetailService.getReserveNumByStatus).
 */
public class ReserveStatusVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Integer status;
	private Integer num;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
