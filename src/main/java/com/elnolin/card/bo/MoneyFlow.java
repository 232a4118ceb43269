/*
 * A row in table MONEYFLOW, named by Base from the class. It records an action on a card (cardId)
 * with its amounts, state and related ids. It extends BaseDiff, so save writes ENTITYID too, and
 * each local save also queues a change row for upload.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.BaseDiff;

public class MoneyFlow extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * A sign bill charged to the card (1 charge, 2 pay, 4 pay cancelled are the other actions in use).
	 */
	public static final Short ACTION_SIGNBILL_PAY = Short.valueOf((short) 6);

	/**
	 * A sign bill charge taken back.
	 */
	public static final Short ACTION_SIGNBILL_BACK = Short.valueOf((short) 7);

	/**
	 * A Short, like the ACTION_* constants. Compare with equals, since an Integer of the same
	 * number is not equal to it.
	 */
	private Short action;

	private String activeId;

	private String cardId;

	/**
	 * Amounts are Doubles, stored with put(Double). A NULL column reads back as null, not 0.
	 */
	private Double fee;

	private String operatorId;

	private Double pay;

	private String relationId;

	private Short status;

	private Double balance;

	/**
	 * Kept as a raw Long rather than a Date, so it is written and read unchanged.
	 */
	private Long consumeDate;

	private String disposeName;

	private String payId;

	/**
	 * Stored in column SHOPENTITYID, separate from the ENTITYID inherited from BaseDiff.
	 */
	private String shopEntityId;

	private String customerId;

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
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

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Long getConsumeDate() {
		return consumeDate;
	}

	public void setConsumeDate(Long consumeDate) {
		this.consumeDate = consumeDate;
	}

	public String getDisposeName() {
		return disposeName;
	}

	public void setDisposeName(String disposeName) {
		this.disposeName = disposeName;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getShopEntityId() {
		return shopEntityId;
	}

	public void setShopEntityId(String shopEntityId) {
		this.shopEntityId = shopEntityId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
}
