package com.elnolin.manager.setting.service;

import com.elnolin.eatery.ad.bo.Ad;
import com.elnolin.eatery.ad.bo.AdAdress;

import java.util.List;

/**
 * 广告接口
 */
public interface IAdService {

    /**
     * 搜索广告
     *
     * @param shopId
     * @param type
     * @param name
     * @return
     */
    List<Ad> searchAds(String shopId, int type, String name);

    /**
     * 保存广告
     *
     * @param ad
     * @return
     */
    Ad saveAd(Ad ad);

    /**
     * 保存广告详情页
     *
     * @param ad
     */
    int updateAd(Ad ad);

    /**
     * 删除广告
     *
     * @param ids
     */
    void deleteAds(String[] ids);

    /**
     * 查找广告
     *
     * @param id
     * @return
     */
    Ad findAd(String id);

    /**
     * 发布广告
     *
     * @param ids
     */
    void publishAds(String[] ids);

    /**
     * 获取广告详情地址
     *
     * @param status
     * @return
     */
    AdAdress findAdAddress(int status);
}
