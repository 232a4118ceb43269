/*
 * Bean for one card operation record: an action code, the card, customer, operator, shop entity
 * and active ids, a consumeDate, a disposeName and a memo. It carries no logic. Every field is a
 * nullable wrapper that only the getters and setters move, and the class extends BaseDiff.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.BaseDiff;

public class OperateFlow extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * A Short code with no constants defined here, so any value the caller sets is stored as is.
	 */
	private Short action;

	private String cardId;

	/**
	 * A plain Long number. Nothing shown here fixes its unit or epoch.
	 */
	private Long consumeDate;

	private String disposeName;

	private String memo;

	private String operatorId;

	private String shopEntityId;

	private String activeId;

	private String customerId;

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getShopEntityId() {
		return shopEntityId;
	}

	public void setShopEntityId(String shopEntityId) {
		this.shopEntityId = shopEntityId;
	}

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
}
