/*
 * Declares the member card operations: fetching one card's detail or querying several by customer
 * and a card number or mobile, listing a customer's cards, recharging and deducting balance,
 * binding, unbinding and activating cards, and getting the local member.
 */
package com.elnolin.main.card.service;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.eatery.security.bo.Member;

import java.util.List;

/**
 * 会员卡服务接口
 */
public interface ICardService {

    CardDetail getCardDetail(String customerCardId);

    List<CardDetail> queryCardDetails(String customerId, String cardNoOrMobile);

    List<SimpleCustomerCardVO> listCustomerCards(String customerId);

    /**
     * Recharging records the bank and scheme used, while deducting records a payment method and an
     * order instead.
     */
    void rechargeCard(String customerCardId, String customerId, Double amount, String bankId, String schemeId, String remark);

    void deductCardBalance(String customerCardId, Double amount, String payMethodId, String orderId, String remark);

    void bindCard(String customerId, String customerCardId, String entityId, String remark);

    void unbindCard(String customerId, String customerCardId, String entityId, String remark);

    void activateCard(String customerId, String customerCardId, String entityId, String cardNo, String remark);

    Member getLocalMember();
}
