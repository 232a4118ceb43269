package com.elnolin.embed.service;

import com.elnolin.eatery.work.bo.Instance;

import java.util.List;

/**
 * 转单业务接口
 *
 */
public interface IOrderPoService {
    /**
     * 重新取单
     * @param orderId 订单号
     * @return List INSTANCE
     */
	List<Instance> getInstancesByOrderId(String orderId);
}
