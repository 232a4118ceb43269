package com.elnolin.eatery.server;

/**
 * 外卖订单自动处理服务
 */
public interface IAutoDealTakeOutOrderService {

    /**
     * 自动结账和提交外卖订单
     */
    public void autoDealTakeOutOrders();

}
