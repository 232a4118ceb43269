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
     * @param isLimit
     * @param operatorId
     * @return
     */
    public String addInstance(Instance instance, boolean isLimit, String operatorId);

    /**
     * 增加赠送的实例
     *
     * @param instance
     * @param isLimit
     * @param operatorId
     */
    public void addGiveInstance(Instance instance, boolean isLimit, String operatorId);

}
