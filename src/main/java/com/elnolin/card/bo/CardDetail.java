/*
 * Serializable holder that bundles a member card, its customer, the member and the card kind, so
 * one lookup result carries all four. Fields stay null unless the four-argument constructor or the
 * setters fill them; the card and customer setters are named setCardInfo and setCustomerInfo, so
 * bean tools see those property names rather than card and customer.
 */
package com.elnolin.card.bo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.Member;

import java.io.Serializable;

/**
 * @Description：会员卡详情
 *
 */
public class CardDetail implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 会员信息
	 */
	private Member member;

	/**
	 * 前端用返回值
	 */
	private Card card;

	/**
	 * 前端用返回值
	 */
	private Customer customer;

	/**
	 * 前端用返回值
	 */
	private KindCard kindCard;

	public CardDetail() {
	}

	/**
	 * Argument order is card, customer, member, kind, so member comes third here although its
	 * field is declared first.
	 */
	public CardDetail(Card card, Customer customer, Member member, KindCard kindCard){
		this.card = card;
		this.customer = customer;
		this.member = member;
		this.kindCard = kindCard;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public Card getCard() {
		return card;
	}

	public void setCardInfo(Card card) {
		this.card = card;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomerInfo(Customer customer) {
		this.customer = customer;
	}

	public KindCard getKindCard() {
		return kindCard;
	}

	public void setKindCard(KindCard kindCard) {
		this.kindCard = kindCard;
	}

	@Override
	public String toString() {
		return "CardDetail [card=" + card + ", customer=" + customer + ", kindCard=" + kindCard
				+ ", member=" + member + "]";
	}


}
