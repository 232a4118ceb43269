/*
 * Holds the fields shared by reserve and take-out waiting orders as plain properties, abstract so
 * only subclasses are built. Unlike BaseWaitingMessage it extends Base rather than BaseDiff. Every
 * number is boxed, so any value left out reads as null and must be checked before unboxing.
 */
package com.elnolin.eatery.server.message.base;

import com.elnolin.bo.Base;

/**
 * A waiting order (reserve or take-out) as the message server sends it, read with Gson.
 */
public abstract class BaseWaitingOrder extends Base {

	/**
	 * Fixed at 1, so streams written before a field change still deserialize; missing fields come
	 * back null.
	 */
	private static final long serialVersionUID = 1L;

	/** 审核状态 */
	private Short auditStatus;

	/** 企业id */
	private String entityid;

	/** 单据来源 */
	private Short orderFrom;

	/** 类型: 1 预订单, 2 外卖 */
	private Short kind;

	/** 单号 */
	private String code;

	/** 桌位编码 */
	private String seatCode;

	/** 就餐人数 */
	private Integer peopleCount;

	/** 手机 */
	private String mobile;

	/** 电话 */
	private String tel;

	/** 联系人 */
	private String name;

	/** 预订日期(毫秒) */
	private Long reserveDate;

	/** 总价 */
	private Double totalPrice;

	/** 实价 */
	private Double realPrice;

	/** 备注 */
	private String memo;

	/** 本店订单id */
	private String orderId;

	/** 错误信息 */
	private String errorMessage;

	/** 会员注册id */
	private String customerRegisterId;

	/** 门店名称 */
	private String shopName;

	/** 送餐地址 */
	private String address;

	/** 支付方式 */
	private Short payMode;

	/** 外送费 */
	private Double outFee;

	/** 预付金额 */
	private Double advancePay;

	/** 支付状态 */
	private Short payStatus;

	/** 预订桌位id */
	private String reserveSeatId;

	/** 预订时段id */
	private String reserveTimeId;

	public Short getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Short auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 * The field name is all lower case, so a mapper that matches keys to field names needs the key
	 * entityid, not entityId.
	 */
	public String getEntityid() {
		return entityid;
	}

	public void setEntityid(String entityid) {
		this.entityid = entityid;
	}

	public Short getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(Short orderFrom) {
		this.orderFrom = orderFrom;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSeatCode() {
		return seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	/**
	 * Returns Integer, so assigning it to an int without a null check throws NullPointerException
	 * on unboxing.
	 */
	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(Long reserveDate) {
		this.reserveDate = reserveDate;
	}

	/**
	 * Both totals are Double, so arithmetic on them can show binary rounding, such as 0.1 + 0.2
	 * giving 0.30000000000000004.
	 */
	public Double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Double getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(Double realPrice) {
		this.realPrice = realPrice;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * This is the shop-side order id, unlike the orderId of BaseWaitingMessage and
	 * WaitingInstance, which are commented as waiting-order ids.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getCustomerRegisterId() {
		return customerRegisterId;
	}

	public void setCustomerRegisterId(String customerRegisterId) {
		this.customerRegisterId = customerRegisterId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Short getPayMode() {
		return payMode;
	}

	public void setPayMode(Short payMode) {
		this.payMode = payMode;
	}

	/**
	 * Kept apart from totalPrice and realPrice; nothing here adds outFee to a total or checks
	 * advancePay against realPrice.
	 */
	public Double getOutFee() {
		return outFee;
	}

	public void setOutFee(Double outFee) {
		this.outFee = outFee;
	}

	public Double getAdvancePay() {
		return advancePay;
	}

	public void setAdvancePay(Double advancePay) {
		this.advancePay = advancePay;
	}

	public Short getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Short payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * Seat and time slot are held as ids, not resolved objects, and nothing here checks that they
	 * exist.
	 */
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
}
