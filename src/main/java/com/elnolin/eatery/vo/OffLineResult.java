/*
 * Result of processing an order created while offline: it pairs the actual order ID and code with
 * the offline ID and the instance-ID arrays from the server's reduce and pop results.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class OffLineResult implements IKeepClassMember, Serializable {
    private static final long serialVersionUID = 1L;

    // 实际处理的账单Id
    private String  orderId;

    // 单号
    private String  orderCode;

    // 断网产生的云上id
    private String  offlineOrderId;

    // 服务器上的减菜结果
    private String[] desInstancIds;

    // 服务器上的压菜结果
    private String[] popInstancIds;

    /**
     * Both arrays are stored and returned by reference with no copy, so a caller's changes show up
     * in this object. Either array is null when it was never set.
     */
    public String[] getDesInstancIds() {
        return desInstancIds;
    }

    public void setDesInstancIds(String[] desInstancIds) {
        this.desInstancIds = desInstancIds;
    }

    public String[] getPopInstancIds() {
        return popInstancIds;
    }

    public void setPopInstancIds(String[] popInstancIds) {
        this.popInstancIds = popInstancIds;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOfflineOrderId() {
        return offlineOrderId;
    }

    public void setOfflineOrderId(String offlineOrderId) {
        this.offlineOrderId = offlineOrderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
