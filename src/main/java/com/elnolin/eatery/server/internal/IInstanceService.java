package com.elnolin.eatery.server.internal;

import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;

/**
 * 实例相关操作
 **/
public interface IInstanceService {
    /**
     * 新增一个实例
     *
     * @param instance
     */
    void addInstance(Instance instance);

    /**
     * 更新一个实例
     *
     * @param instance
     */
    void updateInstance(Instance instance);

    /**
     * 取消一个消费实例
     *
     * @param instance
     */
    void cancelInstance(Instance instance);

    /**
     * 结帐一个消费实例
     *
     * @param instance
     */
    void settleInstance(Instance instance);

    /**
     * 删除实例
     *
     * @param instance
     */
    void removeInstance(Instance instance);

    /**
     * 根据实例找到所在的订单
     *
     * @param instance
     */
    Order findOrderByInstance(Instance instance);

}
