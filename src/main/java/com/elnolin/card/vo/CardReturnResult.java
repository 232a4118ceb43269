/*
 * Serializable result that holds a check-code URL beside a list of card details. The list is
 * stored and returned as given, and the accessors keep the field name cardDetialList as it stands.
 */
package com.elnolin.card.vo;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;
import java.util.List;

public class CardReturnResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;
	private String checkCodeUrl;
	private List<CardDetail> cardDetialList;

	public String getCheckCodeUrl() {
		return checkCodeUrl;
	}
	public void setCheckCodeUrl(String checkCodeUrl) {
		this.checkCodeUrl = checkCodeUrl;
	}
	public List<CardDetail> getCardDetialList() {
		return cardDetialList;
	}
	public void setCardDetialList(List<CardDetail> cardDetialList) {
		this.cardDetialList = cardDetialList;
	}
}
