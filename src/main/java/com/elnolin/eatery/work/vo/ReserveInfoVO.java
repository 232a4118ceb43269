/*
 * One row per reservation for the self-test detail list, carrying identity, contact, seat and
 * money values with no logic of their own.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A reservation (SelfTestDetailService.getReserveNumDetail): who, the seat, the people, the time and the
 * advance paid.
 */
public class ReserveInfoVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String mobile;
	private String seatName;
	private Integer peopleNum;
	/**
	 * reserveDate is kept as a Long rather than a Date, unlike the dates of MenuTimeMenuVO, so a
	 * view must convert it before formatting.
	 */
	private Long reserveDate;
	/**
	 * advancePay stays null until set; a sum over several reservations must treat null as no
	 * payment.
	 */
	private Double advancePay;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}

	public Long getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(Long reserveDate) {
		this.reserveDate = reserveDate;
	}

	public Double getAdvancePay() {
		return advancePay;
	}

	public void setAdvancePay(Double advancePay) {
		this.advancePay = advancePay;
	}
}
