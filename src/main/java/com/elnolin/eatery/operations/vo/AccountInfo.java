package com.elnolin.eatery.operations.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Result row of the iBatis statement AccountDealService.queryAccountInfo: a closed bill of the day
 * (totalPayId) with its order, seat, hidden mark and amounts, a row of the day's table of bills and pay kinds.
 */
public class AccountInfo implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String totalPayId;

	private String orderId;

	private String innerCode;

	private String seatName;

	private Short isHide;

	private Double sourceAmount;

	private Double resultAmount;

	private Long operateDate;

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public Short getIsHide() {
		return isHide;
	}

	public void setIsHide(Short isHide) {
		this.isHide = isHide;
	}

	public Double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(Double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public Double getResultAmount() {
		return resultAmount;
	}

	public void setResultAmount(Double resultAmount) {
		this.resultAmount = resultAmount;
	}

	public Long getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(Long operateDate) {
		this.operateDate = operateDate;
	}
}
