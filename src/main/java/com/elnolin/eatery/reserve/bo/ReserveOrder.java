/*
 * Record tied to a reservation through reserveId. It holds seatId, seatKindId, two Short status
 * fields, advancePay, memo and peopleCount, and STATUS_INIT and STATUS_COMEON are its two declared
 * status values. The class has getters and setters only.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveOrder extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 未到店 */
	public static final Short STATUS_INIT = Short.valueOf((short) 1);
	/** 已到店 */
	public static final Short STATUS_COMEON = Short.valueOf((short) 2);

	private String reserveId;
	/**
	 * reserveStatus and status are separate fields. No code here keeps them in step, so a caller
	 * that updates one must set the other itself if both are read.
	 */
	private Short reserveStatus;
	private String seatId;
	private String seatKindId;
	private Short status;
	private Double advancePay;
	private String memo;
	/**
	 * A count of its own: no code links it to Reserve.peopleNum.
	 */
	private Integer peopleCount;

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public Short getReserveStatus() {
		return reserveStatus;
	}

	public void setReserveStatus(Short reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public String getSeatKindId() {
		return seatKindId;
	}

	public void setSeatKindId(String seatKindId) {
		this.seatKindId = seatKindId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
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

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}
}
