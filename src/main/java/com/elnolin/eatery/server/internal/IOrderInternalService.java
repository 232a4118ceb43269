package com.elnolin.eatery.server.internal;

import com.elnolin.eatery.server.vo.MergeResult;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

/**
 * 订单数据操作相关
 **/
public interface IOrderInternalService {
    /**
     * 挂单
     *
     * @param instance
     */
    void openOrder(Instance instance);

    /**
     * 撤销挂单
     *
     * @param id
     */
    void cancelOrderById(String id);

    /**
     * 根据ID查找订单
     *
     * @param orderId
     */
    Order getOrderById(String orderId);

    /**
     * 保存订单
     *
     * @param order
     */
    void saveOrder(Order order);

    /**
     * 订单添加消费实例
     *
     * @param instance
     * @param order
     */
    void attachInstanceToOrder(Instance instance, Order order);

    /**
     * 合并实例
     *
     * @param newInstance
     * @param price
     * @param weight
     * @param number
     */
    MergeResult mergeInstance(Instance newInstance, Double price, Double weight, Short number);

    /**
     * 更新订单状态
     *
     * @param orderId       一单的ID
     * @param orderStatus   订单状态
     * @param instanceState 实例状态
     */
    void updateOrderStatus(String orderId, Integer orderStatus, Integer instanceState);

    /**
     * 更新订单状态以及提货单码
     *
     * @param orderId
     * @param orderStatus
     * @param instanceState
     * @param resultCode
     */
    void updateOrderStatusWithCode(String orderId, Integer orderStatus, Integer instanceState, Integer resultCode);

    /**
     * 修改订单类型
     *
     * @param orderId  订单ID
     * @param orderType 类型
     */
    void updateOrderType(String orderId, Integer orderType);
}
