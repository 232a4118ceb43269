/*
 * A data-only record on BaseDiff for one document: a print file name, a printer id and name, the
 * order, seat, area and point ids with their names, a bill type, a commit time, an index and the
 * action and isContinue codes. No method computes or checks anything, so each value is exactly
 * what a caller last set. DocumentInfoTimer extends it with an opType.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class DocumentInfo extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String printFileName;
	/**
	 * action and isContinue are Short codes with no constants defined here; their meaning is set
	 * by the code that writes them.
	 */
	private Short action;
	private String areaId;
	private String areaName;
	private String billType;
	/**
	 * commitTime is a Long number rather than a Date, so its unit is fixed by whoever fills it.
	 */
	private Long commitTime;
	/**
	 * idx is a boxed Integer that stays null until set.
	 */
	private Integer idx;
	private Short isContinue;
	/**
	 * The old-prefixed fields are stored apart from orderId, seatId, seatName and areaName;
	 * nothing here copies one set into the other, so each must be set on its own.
	 */
	private String oldAreaName;
	private String oldOrderId;
	private String oldSeatId;
	private String oldSeatName;
	private String orderId;
	private String pointId;
	private String pointName;
	private String printId;
	private String printName;
	private String seatId;
	private String seatName;

	public String getPrintFileName() {
		return printFileName;
	}

	public void setPrintFileName(String printFileName) {
		this.printFileName = printFileName;
	}

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public Long getCommitTime() {
		return commitTime;
	}

	public void setCommitTime(Long commitTime) {
		this.commitTime = commitTime;
	}

	public Integer getIdx() {
		return idx;
	}

	public void setIdx(Integer idx) {
		this.idx = idx;
	}

	public Short getIsContinue() {
		return isContinue;
	}

	public void setIsContinue(Short isContinue) {
		this.isContinue = isContinue;
	}

	public String getOldAreaName() {
		return oldAreaName;
	}

	public void setOldAreaName(String oldAreaName) {
		this.oldAreaName = oldAreaName;
	}

	public String getOldOrderId() {
		return oldOrderId;
	}

	public void setOldOrderId(String oldOrderId) {
		this.oldOrderId = oldOrderId;
	}

	public String getOldSeatId() {
		return oldSeatId;
	}

	public void setOldSeatId(String oldSeatId) {
		this.oldSeatId = oldSeatId;
	}

	public String getOldSeatName() {
		return oldSeatName;
	}

	public void setOldSeatName(String oldSeatName) {
		this.oldSeatName = oldSeatName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getPrintId() {
		return printId;
	}

	public void setPrintId(String printId) {
		this.printId = printId;
	}

	public String getPrintName() {
		return printName;
	}

	public void setPrintName(String printName) {
		this.printName = printName;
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
}
