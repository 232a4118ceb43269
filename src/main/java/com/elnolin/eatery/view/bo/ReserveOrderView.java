/*
 * Plain data holder for one reserved-seat row: the query fills it through the setters and the page
 * reads it through the getters, with no logic of its own.
 */
package com.elnolin.eatery.view.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * Result row of the iBatis statement QueryService.queryReserverOrders (预订列表): a reserved seat
 * (id) of a reservation (reserveId), with the seat, the reserver, the time and what the seat's
 * reservation holds, passed through to the page.
 */
public class ReserveOrderView implements IKeepClassMember, Serializable {

	/**
	 * Kept fixed so serialized rows stay compatible when the class changes compatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Distinct from reserveId: one reservation covering several seats gives several rows with the
	 * same reserveId and different ids.
	 */
	private String id;

	private String reserveId;

	private String seatId;

	private String seatName;

	/**
	 * Name and mobile belong to the reserver, not the seat; the seat's label is seatName.
	 */
	private String name;

	private String mobile;

	/**
	 * Wrapper type, like peopleCount and advancePay, so it may be null and is not defaulted to
	 * zero.
	 */
	private Long reserveDate;

	private Integer peopleCount;

	private Double advancePay;

	private String memo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Long getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(Long reserveDate) {
		this.reserveDate = reserveDate;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	public Double getAdvancePay() {
		return advancePay;
	}

	public void setAdvancePay(Double advancePay) {
		this.advancePay = advancePay;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
