package com.elnolin.eatery.print;

/**
 * 打印处理中使用的订单服务
 */
public interface IOrderService {
}
