/*
 * Holds one order from the ordering platform as a plain bean on BaseDiff, either a reservation
 * (KIND_RESERVE) or a takeout (KIND_TAKEOUT). It keeps the customer's name and contact numbers,
 * the address, the reserved date, seat and time, the people count, the amounts and fees, and the
 * status, audit and payment codes. The constants give the codes for kind, status and auditStatus,
 * but no setter checks them, so any value, including null, passes through. Nothing is derived or
 * computed here: every amount is stored exactly as a caller sets it.
 */
package com.elnolin.docking.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 外卖/预订平台下的待处理单据。
 */
public class WaitingOrder extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 预订单 */
	public static final Short KIND_RESERVE = Short.valueOf((short) 1);
	/** 外卖单 */
	public static final Short KIND_TAKEOUT = Short.valueOf((short) 2);
	/** 待确认 */
	public static final Short STATUS_WAIT_CONFIRM = Short.valueOf((short) 2);
	/** 已取消 */
	public static final Short STATUS_CANCEL = Short.valueOf((short) 3);
	/** 已确认 */
	public static final Short STATUS_CONFIRMED = Short.valueOf((short) 4);
	/** 无需审核 */
	public static final Short AUDIT_STATUS_NO = Short.valueOf((short) 0);

	private String address;
	/**
	 * advancePay, advanceSeatPay, outFee, realPrice and totalPrice are boxed Double values. A null
	 * means the amount was never set, and unboxing it in arithmetic throws NullPointerException.
	 * Sums of these values can also carry binary rounding error.
	 */
	private Double advancePay;
	private Double advanceSeatPay;
	/**
	 * AUDIT_STATUS_NO (0) is the only audit code this class defines.
	 */
	private Short auditStatus;
	private String code;
	private String customerRegisterId;
	private String errorMessage;
	/**
	 * Either KIND_RESERVE (1) or KIND_TAKEOUT (2). These are boxed Short constants, so compare
	 * them with equals.
	 */
	private Short kind;
	private String memo;
	private String mobile;
	private String name;
	/**
	 * orderFrom, payMode and payStatus have no code constants in this class, so their values
	 * depend entirely on the callers.
	 */
	private Short orderFrom;
	private String orderId;
	private Double outFee;
	private Short payMode;
	private Short payStatus;
	/**
	 * A boxed Integer, so it stays null when no count was given and must be null-checked before
	 * unboxing.
	 */
	private Integer peopleCount;
	private Double realPrice;
	private Long reserveDate;
	/**
	 * reserveSeatId and reserveTimeId are string ids held beside the readable seatCode and
	 * seatName. Setting one leaves the others unchanged.
	 */
	private String reserveSeatId;
	private String reserveTimeId;
	private String seatCode;
	private String shopName;
	/**
	 * Either STATUS_WAIT_CONFIRM (2), STATUS_CANCEL (3) or STATUS_CONFIRMED (4).
	 */
	private Short status;
	private String tel;
	private Double totalPrice;
	private String seatName;
	/**
	 * sender and senderId are independent fields, so setting one does not update the other.
	 */
	private String sender;
	private String senderId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getAdvancePay() {
		return advancePay;
	}

	public void setAdvancePay(Double advancePay) {
		this.advancePay = advancePay;
	}

	public Double getAdvanceSeatPay() {
		return advanceSeatPay;
	}

	public void setAdvanceSeatPay(Double advanceSeatPay) {
		this.advanceSeatPay = advanceSeatPay;
	}

	public Short getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Short auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCustomerRegisterId() {
		return customerRegisterId;
	}

	public void setCustomerRegisterId(String customerRegisterId) {
		this.customerRegisterId = customerRegisterId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(Short orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Double getOutFee() {
		return outFee;
	}

	public void setOutFee(Double outFee) {
		this.outFee = outFee;
	}

	public Short getPayMode() {
		return payMode;
	}

	public void setPayMode(Short payMode) {
		this.payMode = payMode;
	}

	public Short getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Short payStatus) {
		this.payStatus = payStatus;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	public Double getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(Double realPrice) {
		this.realPrice = realPrice;
	}

	public Long getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(Long reserveDate) {
		this.reserveDate = reserveDate;
	}

	public String getReserveSeatId() {
		return reserveSeatId;
	}

	public void setReserveSeatId(String reserveSeatId) {
		this.reserveSeatId = reserveSeatId;
	}

	public String getReserveTimeId() {
		return reserveTimeId;
	}

	public void setReserveTimeId(String reserveTimeId) {
		this.reserveTimeId = reserveTimeId;
	}

	public String getSeatCode() {
		return seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Returns the boxed code exactly as stored, which may be null. Use equals when comparing it
	 * with the STATUS_ constants.
	 */
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
}
