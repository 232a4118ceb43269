package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.ad.bo.Ad;

import java.util.List;

/**
 * PC服务接口
 */
public interface IPcService extends IKeepClass {

    /**
     * pc在线查询接口
     */
    public void getPcOnline(String pcId);

    /**
     * 获取广告信息
     * @param msgVersion 终端最新版本
     * @param shopId
     * @return 广告列表
     */
    public List<Ad> getAdMsg(Double msgVersion, String shopId);
}
