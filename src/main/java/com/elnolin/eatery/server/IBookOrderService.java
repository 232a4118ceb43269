package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.work.bo.Instance;

/**
 * <p>按菜谱点餐的模块服务</p>
 */
public interface IBookOrderService extends IKeepClass {

    /**
     * 增加点餐的实例
     *
     * @param instance
     * @param printDetail
     * @param shopId
     * @return
     */
    public String addInstance(Instance instance, boolean printDetail, String shopId);

    /**
     * 增加赠送的实例
     *
     * @param instance
     * @param printDetail
     * @param shopId
     */
    public void addGiveInstance(Instance instance, boolean printDetail, String shopId);

}
