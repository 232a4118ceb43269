package com.elnolin.eatery.server.internal;

import com.elnolin.eatery.server.vo.ServiceBill;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

import java.util.List;

/**
 * 支付和结账相关操作
 **/
public interface IAccountInternalService {
    /**
     * 获取所有消费实例的已付金额
     *
     * @param totalPayId     经营单ID
     * @return double        所有实例的总实付金额
     */
    Double getPaidAmount(String totalPayId);

    /**
     * 根据当前实际的消费情况，更新现金支付的数额
     *
     * @param totalPayId        经营单ID
     */
    void updateCashPay(String totalPayId);

    /**
     * 应用尾数处理规则
     *
     * @param serviceBill
     */
    void applyTailDeal(ServiceBill serviceBill);

    /**
     * 应用会员价比例
     *
     * @param totalPayId    经营单ID
     * @param operatorId    操作员ID
     * @param cause         备注
     */
    void applyMemberFeeRatio(String totalPayId, String operatorId, String cause);

    /**
     * 根据ID查询经营单下普通状态和结束状态的订单
     * @param totalpayid
     */
    List<Order> listActiveOrders(String totalpayid);

    /**
     * 根据ID查询订单下正常状态的顶层消费实例
     *
     * @param orderid
     */
    List<Instance> listInstancesByOrder(String orderid);

    /**
     * 重新应用优惠方案
     * <pre>
     * 方案可能是：
     * 1) 比例优惠+单品方案
     * 2) 会员优惠
     * </pre>
     *
     * @param totalPayId
     * @param discountPlanId
     * @param cause
     * @param operatorId
     */
    void applyDiscountPlan(String totalPayId, String discountPlanId, String cause, String operatorId);
}
