package com.elnolin.eatery.server.internal;

import com.elnolin.eatery.server.impl.InstanceCallback;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.PrintBill;

/**
 * 消费实例状态变换相关操作
 **/
public interface IInstanceChangeService {
    /**
     * 更新明细和合计数量
     *
     * @param orderId        订单ID
     * @param number         修改的绝对数字
     * @param charge         明细的资费金额
     * @param fee
     * @param increase       true：增加数量
     *                       false：减少数量
     */
    void updateItemCount(String orderId, Short number, Double charge, Double fee, boolean increase);

    /**
     * 更新明细和合计数量并记录操作历史
     *
     * @param instanceId
     * @param orderId
     * @param kindHistroyId
     * @param number
     * @param charge
     * @param increase
     * @param cause
     */
    void updateInstancePrice(String instanceId, String orderId, Integer kindHistroyId, Double number,
                             Double charge, boolean increase, String cause, String operatorId);

    /**
     * 更新实例并加入操作历史
     *
     * @param instanceId
     * @param orderId
     * @param kindHistroyId
     */
    void updateInstanceWithReason(String instanceId, String orderId, Integer kindHistroyId, Double price,
                                  Double fee, boolean fetch, String reason);

    /**
     * 更新实例的费用
     *
     * @param instanceId
     * @param orderId
     * @param fee
     * @param operatorId
     * @param situation
     * @param price
     * @param remark
     */
    void updateInstanceFee(String instanceId, String orderId, String operatorId, String situation,
                           Double price, Double fee, String remark);

    /**
     * 更新明细和合计和实例备注
     *
     * @param orderId
     * @param number
     * @param charge
     * @param fee
     * @param reason
     */
    void updateInstanceRemark(String orderId, Short number, Double charge, Double fee, String reason, boolean alone);

    /**
     * 根据实例ID和订单ID加载实例
     *
     * @param instanceId
     * @param orderId
     * @param callback   回调加载后的实例
     */
    void processInstanceCallback(String instanceId, String orderId, InstanceCallback callback);

    /**
     * 打印预结单
     *
     * @param printBill 预结单
     */
    void printBill(PrintBill printBill);

    /**
     * 按实例打印预结单
     *
     * @param printBill 预结单
     * @param instance  实例
     * @param content
     */
    void printInstanceBill(PrintBill printBill, Instance instance, String content);

}
