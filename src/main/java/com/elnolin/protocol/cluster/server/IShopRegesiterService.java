package com.elnolin.protocol.cluster.server;

/**
 * Shop registration. This interface does not extend IKeepClass, unlike the other service
 * interfaces here.
 */
public interface IShopRegesiterService {

    /**
     * 门店注册
     *
     * @param shopCode
     * @param shopName
     * @param registerCode 注册编码
     */
    void registerShop(String shopCode, String shopName, String registerCode);

    String getDownFileMd5();

}
