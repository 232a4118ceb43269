/*
 * Pairs a Pay record with a CardDetail. Both are passed to the only constructor and can be
 * replaced later through setters. Nothing here checks that they are non-null or that they belong
 * together.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.pay.bo.Pay;

import java.io.Serializable;

public class PayByCardVO implements Serializable {

    private static final long serialVersionUID = 1L;
    /** 支付记录*/
    private Pay pay;

    /** 卡信息*/
    private CardDetail cardDetail;

    public PayByCardVO(Pay pay, CardDetail cardDetail) {
        this.pay = pay;
        this.cardDetail = cardDetail;
    }

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public CardDetail getCardDetail() {
        return cardDetail;
    }

    public void setCardDetail(CardDetail cardDetail) {
        this.cardDetail = cardDetail;
    }
}
