/*
 * Bean that ties a card, by cardId and cardCode, to an operateFlowId and a relationId. It also
 * holds action and status codes and the operator, shop entity, active and customer ids. It has no
 * logic: all fields are nullable wrappers set and read through accessors, and the class extends
 * BaseDiff.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.BaseDiff;

public class OperateSubFlow extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String cardId;

	private String operatorId;

	private Short action;

	private String operateFlowId;

	private String relationId;

	private String shopEntityId;

	/**
	 * A Short code stored as given. No allowed values are defined here.
	 */
	private Short status;

	private String activeId;

	private String cardCode;

	private String customerId;

	/**
	 * Because the field is named getTime, its accessors come out as getGetTime and setGetTime,
	 * while bean tools report a property called getTime.
	 */
	private Long getTime;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public String getOperateFlowId() {
		return operateFlowId;
	}

	public void setOperateFlowId(String operateFlowId) {
		this.operateFlowId = operateFlowId;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getShopEntityId() {
		return shopEntityId;
	}

	public void setShopEntityId(String shopEntityId) {
		this.shopEntityId = shopEntityId;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getActiveId() {
		return activeId;
	}

	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public Long getGetTime() {
		return getTime;
	}

	public void setGetTime(Long getTime) {
		this.getTime = getTime;
	}
}
