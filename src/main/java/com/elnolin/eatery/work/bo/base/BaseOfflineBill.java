/*
 * Abstract base holding the three identifiers shared by offline bills: the order id, the offline
 * id and the offline order id, each a plain string with getter and setter and no checks.
 */
package com.elnolin.eatery.work.bo.base;

/**
 * 离线订单基类
 */
public abstract class BaseOfflineBill {

    private String orderId;

    private String offlineId;

    private String offlineOrderId;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }

    public String getOfflineOrderId() {
        return offlineOrderId;
    }

    public void setOfflineOrderId(String offlineOrderId) {
        this.offlineOrderId = offlineOrderId;
    }
}
