/*
 * Holds one fee line of an order: it links an order ID to a fee detail ID and the amount actually
 * charged. The no-argument constructor leaves every field null, and the three-argument one sets
 * all of them at once.
 */
package com.elnolin.eatery.view.internal.bo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 订单费用清单
 *
 */
public class OrderFee implements IKeepClassMember, Serializable {
    private static final long serialVersionUID = 1L;
    // 账单id
    private String orderId;
    // 个费用id
    private String feeDetailId;
    // 费用实际金额
    private Double feeAmount;

    public OrderFee() {
    }

    /**
     * Arguments are stored as given with no checks, so feeAmount may be null.
     */
    public OrderFee(String orderId, String feeDetailId, Double feeAmount) {
        this.orderId = orderId;
        this.feeDetailId = feeDetailId;
        this.feeAmount = feeAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFeeDetailId() {
        return feeDetailId;
    }

    public void setFeeDetailId(String feeDetailId) {
        this.feeDetailId = feeDetailId;
    }

    public Double getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(Double feeAmount) {
        this.feeAmount = feeAmount;
    }
}
