/*
 * Pairs one Member with a list of KindCard objects in a serializable holder; it computes nothing,
 * and both references stay null until they are set.
 */
package com.elnolin.eatery.setting.vo;

import java.io.Serializable;
import java.util.List;

import com.elnolin.card.bo.KindCard;
import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.Member;

/**
 * A member shop with its discount-plan card kinds (DiscountPlanAction.queryKindCards).
 */
public class MemberKindCardVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private Member member;
	private List<KindCard> kindCards;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it show in this object.
	 */
	public List<KindCard> getKindCards() {
		return kindCards;
	}

	public void setKindCards(List<KindCard> kindCards) {
		this.kindCards = kindCards;
	}
}
