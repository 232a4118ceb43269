/*
 * A card record kept per shop. Card has no TABLE_NAME constant, so Base stores it in table CARD,
 * with one column per property plus ENTITYID from BaseDiff and the key, validity, version and time
 * columns from Base. The STATUS_* codes describe the card's state, and the GETSTATUS_* codes
 * describe whether it has been handed out. The fields are plain bean properties: DataInit.init
 * fills them from a row and Base.save reads them back through their getters.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class Card extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Not yet activated (only such cards may be deleted).
	 */
	public static final Short STATUS_UNUSE = Short.valueOf((short) 0);

	/**
	 * Activated, in use.
	 */
	public static final Short STATUS_NORMAL = Short.valueOf((short) 1);

	/**
	 * Reported lost.
	 */
	public static final Short STATUS_LOST = Short.valueOf((short) 2);

	/**
	 * Cancelled.
	 */
	public static final Short STATUS_DESTORY = Short.valueOf((short) 3);

	/**
	 * Replaced by another card.
	 */
	public static final Short STATUS_CHANGE = Short.valueOf((short) 4);

	/**
	 * Applied for, waiting for approval.
	 */
	public static final Short STATUS_WAIT = Short.valueOf((short) 5);

	/**
	 * Card not handed out yet.
	 */
	public static final Short GETSTATUS_UNRECEIVE = Short.valueOf((short) 0);

	/**
	 * Card handed out.
	 */
	public static final Short GETSTATUS_RECEIVE = Short.valueOf((short) 1);

	private String activeId;

	/**
	 * Like the other amounts of this class, a Double: columnValues stores it with put(Double) and
	 * init reads it with getDouble. A NULL column leaves it null rather than 0, since the property
	 * is not primitive.
	 */
	private Double balance;

	/**
	 * Date properties are written as epoch milliseconds through getTime and read back with new
	 * Date(getLong). The same holds for beginDate and endDate.
	 */
	private Date birth;

	private String code;

	private String customerId;

	/**
	 * Base.save writes only properties whose upper-cased name is a column of CARD. If the table
	 * has no CUSTOMERNAME column, this value lives on the object only; the same applies to
	 * kindCardName and kindCardPledge.
	 */
	private String customerName;

	private Double degree;

	private String disposeName;

	/**
	 * The property is named getStatus (from getGetStatus), so its column is GETSTATUS and it takes
	 * the GETSTATUS_* values. It is separate from status, which uses the STATUS_* codes.
	 */
	private Short getStatus;

	private Double giftBalance;

	private String innerCode;

	private String keyword;

	private String kindCardId;

	private String kindCardName;

	private String mobile;

	private String operatorId;

	private Double pay;

	private Double payAmount;

	private Double pledge;

	private Double preFee;

	private String pwd;

	private Double realBalance;

	private Short sex;

	/**
	 * A boxed Short, like the STATUS_* constants, so equals compares them correctly. An Integer
	 * with the same number would not be equal to it.
	 */
	private Short status;

	/**
	 * A Long, unlike beginDate and endDate. It is stored and read as the raw number, with no Date
	 * conversion.
	 */
	private Long activeDate;

	private Date beginDate;

	private Double consumeAmount;

	private Date endDate;

	private Double ratioAmount;

	private Double kindCardPledge;

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Date getBirth() {
		return birth;
	}

	public void setBirth(Date birth) {
		this.birth = birth;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Double getDegree() {
		return degree;
	}

	public void setDegree(Double degree) {
		this.degree = degree;
	}

	public String getDisposeName() {
		return disposeName;
	}

	public void setDisposeName(String disposeName) {
		this.disposeName = disposeName;
	}

	public Short getGetStatus() {
		return getStatus;
	}

	public void setGetStatus(Short getStatus) {
		this.getStatus = getStatus;
	}

	public Double getGiftBalance() {
		return giftBalance;
	}

	public void setGiftBalance(Double giftBalance) {
		this.giftBalance = giftBalance;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKindCardId() {
		return kindCardId;
	}

	public void setKindCardId(String kindCardId) {
		this.kindCardId = kindCardId;
	}

	public String getKindCardName() {
		return kindCardName;
	}

	public void setKindCardName(String kindCardName) {
		this.kindCardName = kindCardName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public Double getPay() {
		return pay;
	}

	public void setPay(Double pay) {
		this.pay = pay;
	}

	public Double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(Double payAmount) {
		this.payAmount = payAmount;
	}

	public Double getPledge() {
		return pledge;
	}

	public void setPledge(Double pledge) {
		this.pledge = pledge;
	}

	public Double getPreFee() {
		return preFee;
	}

	public void setPreFee(Double preFee) {
		this.preFee = preFee;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public Double getRealBalance() {
		return realBalance;
	}

	public void setRealBalance(Double realBalance) {
		this.realBalance = realBalance;
	}

	public Short getSex() {
		return sex;
	}

	public void setSex(Short sex) {
		this.sex = sex;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Long getActiveDate() {
		return activeDate;
	}

	public void setActiveDate(Long activeDate) {
		this.activeDate = activeDate;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Double getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(Double consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Double getRatioAmount() {
		return ratioAmount;
	}

	public void setRatioAmount(Double ratioAmount) {
		this.ratioAmount = ratioAmount;
	}

	public Double getKindCardPledge() {
		return kindCardPledge;
	}

	public void setKindCardPledge(Double kindCardPledge) {
		this.kindCardPledge = kindCardPledge;
	}
}
