package com.elnolin.embed.service.dao;

import com.elnolin.embed.internal.vo.ServiceBill;

/**
 * 账单管理（结账Account）关联的数据库表
 * 
 */
public interface IAccountDAO {

    /**
     * 计算单个Order的总额和优惠总额
     * @param orderId
     * @return
     */
    ServiceBill getServiceBillByOrderId(String orderId);

    /**
     * 计算某个支付预定的总金额
     * @param totalPayId
     * @return
     */
    Double getReservePayAmount(String totalPayId);
}
