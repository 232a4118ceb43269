/*
 * Bundles a card with its customer, member and card kind so they travel as one serializable value;
 * it is a plain holder with no checks, so any part may be null.
 */
package com.elnolin.card.vo;

import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.KindCard;
import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.Member;

import java.io.Serializable;

public class CardDetail implements IKeepClassMember, Serializable {

    /**
     * Fixed serial version: changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Card card;

    private Customer customer;

    private Member member;

    private KindCard kindCard;

    /**
     * Leaves all four parts null until the setters fill them.
     */
    public CardDetail() {

    }

    public CardDetail(final Card card, final Customer customer, final Member member, final KindCard kindCard) {
        super();
        this.card = card;
        this.customer = customer;
        this.member = member;
        this.kindCard = kindCard;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(final Member member) {
        this.member = member;
    }

    public Card getCard() {
        return card;
    }

    public void setCardInfo(final Card card) {
        this.card = card;

    }

    public Customer getCustomer() {

        return customer;
    }

    public void setCustomerInfo(final Customer customer) {
        this.customer = customer;

    }

    public KindCard getKindCard() {
        return kindCard;
    }

    public void setKindCard(final KindCard kindCard) {
        this.kindCard = kindCard;
    }

    @Override
    public String toString() {
        // Each part prints through its own toString, and a null part prints as "null"; member
        // comes last, unlike the constructor order.
        return "CardDetail [card=" + card + ", customer=" + customer + ", kindCard=" + kindCard + ", member=" + member + "]";
    }

}
