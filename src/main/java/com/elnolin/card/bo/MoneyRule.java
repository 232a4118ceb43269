/*
 * Plain bean that pairs a Double condition with a Double rule for one kindCardId and one orign_Id.
 * Both values are nullable and are read and written only through accessors, with no checks between
 * them.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.Base;

public class MoneyRule extends Base {

	private static final long serialVersionUID = 1L;

	private Double condition;

	private String kindCardId;

	private String orign_Id;

	private Double rule;

	public Double getCondition() {
		return condition;
	}

	public void setCondition(Double condition) {
		this.condition = condition;
	}

	public String getKindCardId() {
		return kindCardId;
	}

	public void setKindCardId(String kindCardId) {
		this.kindCardId = kindCardId;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Double getRule() {
		return rule;
	}

	public void setRule(Double rule) {
		this.rule = rule;
	}
}
