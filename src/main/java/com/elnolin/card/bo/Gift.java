/*
 * A record that Base stores in table GIFT, holding a name, a card fee, a quantity and a unit. It
 * extends Base directly and has no entity id.
 */
package com.elnolin.card.bo;

import com.elnolin.bo.Base;

public class Gift extends Base {

	private static final long serialVersionUID = 1L;

	private Double cardFee;

	private String name;

	/**
	 * The underscore stays in the key: getOrign_Id gives property orign_Id and column ORIGN_ID.
	 */
	private String orign_Id;

	private Double quantity;

	private String unit;

	public Double getCardFee() {
		return cardFee;
	}

	public void setCardFee(Double cardFee) {
		this.cardFee = cardFee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
