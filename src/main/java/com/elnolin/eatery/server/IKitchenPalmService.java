package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.kitchen.bo.KitchenPalm;

/**
 * <p>厨打包状态服务</p>
 */
public interface IKitchenPalmService extends IKeepClass {
    /**
     * 查询厨打包状态
     *
     * @param code   编码
     * @return 厨打包状态
     */
    public KitchenPalm getKitchenPalm(String code);

    /**
     * 更新状态并查询信息
     *
     * @param pantryCard  取餐卡号
     * @param kitchenPalm 最后一次查询的状态
     * @return 通知消息
     */
    public String updateStatusAndQueryInfo(String pantryCard, KitchenPalm kitchenPalm);

}
