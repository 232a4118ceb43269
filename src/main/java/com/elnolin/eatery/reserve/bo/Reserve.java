/*
 * Reservation record extending BaseDiff. Its fields pass through matching getter and setter pairs.
 * The only logic is initDefault, which a caller runs on a fresh instance to mark it as a valid,
 * not yet arrived booking with no advance payment. The three Short constants are the values that
 * status takes. Fields that initDefault does not touch stay null until something sets them.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

public class Reserve extends BaseDiff {

	/**
	 * Kept at 1L so that serialized reservations still load after compatible field changes;
	 * changing it makes older serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** 有效 */
	public static final Short STATUS_VALID = Short.valueOf((short) 1);
	/** 已到店 */
	public static final Short STATUS_REACH = Short.valueOf((short) 2);
	/** 已取消 */
	public static final Short STATUS_CANCEL = Short.valueOf((short) 3);

	/**
	 * initDefault sets this to 0; on an instance built without initDefault it stays null until
	 * set.
	 */
	private Double advancePay;
	/**
	 * initDefault sets this to the inherited FALSE constant. It is a separate field from status,
	 * so setting status to STATUS_REACH leaves arriveStatus unchanged unless a caller sets both.
	 */
	private Short arriveStatus;
	private Short linkStatus;
	private String memo;
	/**
	 * mobile and tel are separate strings; nothing here requires either one or copies one into the
	 * other.
	 */
	private String mobile;
	private String name;
	private Integer peopleNum;
	private Long reserveDate;
	private Short reserveFrom;
	private String reservetimearrangeid;
	private String salesId;
	private String seatKindId;
	/**
	 * Takes STATUS_VALID, STATUS_REACH or STATUS_CANCEL. Compare with equals, since these are
	 * boxed Shorts and == is true only for the same instance.
	 */
	private Short status;
	private String taste;
	private String tel;
	private String address;
	private String code;
	private String confirmId;
	private String customerId;
	private Double fee;
	private Short kind;
	private String operatorId;
	private Double outFee;
	private Short payMode;
	private Short payStatus;
	private String seatName;
	private String spell;
	private String waitingOrderId;

	public Double getAdvancePay() {
		return advancePay;
	}

	public void setAdvancePay(Double advancePay) {
		this.advancePay = advancePay;
	}

	public Short getArriveStatus() {
		return arriveStatus;
	}

	public void setArriveStatus(Short arriveStatus) {
		this.arriveStatus = arriveStatus;
	}

	public Short getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(Short linkStatus) {
		this.linkStatus = linkStatus;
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

	public Short getReserveFrom() {
		return reserveFrom;
	}

	public void setReserveFrom(Short reserveFrom) {
		this.reserveFrom = reserveFrom;
	}

	public String getReservetimearrangeid() {
		return reservetimearrangeid;
	}

	public void setReservetimearrangeid(String reservetimearrangeid) {
		this.reservetimearrangeid = reservetimearrangeid;
	}

	public String getSalesId() {
		return salesId;
	}

	public void setSalesId(String salesId) {
		this.salesId = salesId;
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

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getConfirmId() {
		return confirmId;
	}

	public void setConfirmId(String confirmId) {
		this.confirmId = confirmId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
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

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getWaitingOrderId() {
		return waitingOrderId;
	}

	public void setWaitingOrderId(String waitingOrderId) {
		this.waitingOrderId = waitingOrderId;
	}

	/**
	 * A new reservation: valid, not arrived, no deposit.
	 */
	@Override
	public void initDefault() {
		// Runs first so that whatever BaseDiff sets by default is in place before the three
		// reservation fields below are assigned.
		super.initDefault();
		this.status = STATUS_VALID;
		// FALSE is inherited from BaseDiff, not declared in this class.
		this.arriveStatus = FALSE;
		// 0d autoboxes to a Double of 0.0; leaving the field null would make any caller that
		// unboxes advancePay throw NullPointerException.
		this.advancePay = 0d;
	}
}
