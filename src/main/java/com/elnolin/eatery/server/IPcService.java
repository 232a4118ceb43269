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
     * @param adMode     广告模式
     * @param adAddressCode
     * @return 广告列表
     */
    public List<Ad> getAdMsg(Double adMode, String adAddressCode);
}
