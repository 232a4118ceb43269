/*
 * A serializable data holder with no logic: each getter returns exactly what its setter stored,
 * and every field stays null until set.
 */
package com.elnolin.embed.service.print.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 储值卡消费小票：卡号、卡类型、客户名、消费金额、余额与消费时间。
 */
public class CardConsume implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardNo;
    private String cardType;
    private String customerName;
    /**
     * Amounts are boxed Doubles, so an unset value is null and unboxing it throws
     * NullPointerException.
     */
    private Double consume;
    private Double balance;
    private Date consumeTime;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Double getConsume() {
        return consume;
    }

    public void setConsume(Double consume) {
        this.consume = consume;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Date getConsumeTime() {
        return consumeTime;
    }

    /**
     * The given Date reference is stored as is, so later changes to that Date object show through
     * getConsumeTime.
     */
    public void setConsumeTime(Date consumeTime) {
        this.consumeTime = consumeTime;
    }
}
