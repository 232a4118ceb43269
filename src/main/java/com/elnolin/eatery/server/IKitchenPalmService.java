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
     * @param shopId 商店ID
     * @return 厨打包状态
     */
    public KitchenPalm getKitchenPalm(String shopId);

    /**
     * 更新状态并查询信息
     *
     * @param shopId      商店ID
     * @param kitchenPalm 最后一次查询的状态
     * @return 通知消息
     */
    public String updateStatusAndQueryInfo(String shopId, KitchenPalm kitchenPalm);

}
