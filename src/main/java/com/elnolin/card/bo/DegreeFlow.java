/*
 * A row in table DEGREEFLOW, the name Base derives from the class because there is no TABLE_NAME
 * constant. It links a card (cardId) and a customer to an action, an amount and its state. It
 * extends BaseDiff, so save also writes ENTITYID, and every change saved locally is queued for
 * upload through Base's change table.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.BaseDiff;

public class DegreeFlow extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Short action;

	private String activeId;

	private String cardId;

	/**
	 * An Integer, so it is read with getInt; a NULL column sets null, not 0.
	 */
	private Integer num;

	private String operatorId;

	private String relationId;

	private Short status;

	/**
	 * Kept as a raw Long rather than a Date, so it is written and read unchanged.
	 */
	private Long consumeDate;

	private Double degree;

	private String disposeName;

	private String payId;

	/**
	 * Stored in column SHOPENTITYID beside the ENTITYID inherited from BaseDiff; save fills each
	 * column from its own getter.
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

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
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

	public Long getConsumeDate() {
		return consumeDate;
	}

	public void setConsumeDate(Long consumeDate) {
		this.consumeDate = consumeDate;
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
