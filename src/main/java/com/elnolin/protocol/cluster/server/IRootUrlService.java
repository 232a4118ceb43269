package com.elnolin.protocol.cluster.server;

import com.elnolin.core.IKeepClass;

/**
 * 获取门店rootUrl
 */
public interface IRootUrlService extends IKeepClass {

    /**
     * 返回reserve地址
     *
     * @param customerCode
     * @return
     */
    String getReserveServiceRootUrl(String customerCode);

    /**
     * 通过客户编码查找
     *
     * @param customerCode
     * @return
     */
    String getCardServiceRootUrl(String customerCode);

    /**
     * 返回rootUrl
     *
     * @param customerCode
     * @return
     */
    String getRootUrl2(String customerCode);

    /**
     * 查找Eatery rootRul
     *
     * @param type 0:外部使用 1:本地使用
     * @return
     */
    String getEateryRootUrl(String customerCode, String type);

    /**
     * Keyed by customer code like the methods above. getRerpRootUrlByBrandCode takes a brand code
     * instead.
     */
    String getRerpRootUrlByCode(String customerCode);

    String getRerpRootUrlByBrandCode(String brandCode);
}
