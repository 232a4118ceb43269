package com.elnolin.eatery.server.internal;

import com.elnolin.eatery.view.bo.ShowMenuVO;

import java.util.List;

/**
 * 数据变更日志Internal服务
 **/
public interface IDataChangeInternalService {
    /**
     * 清除过期的数据变更日志记录
     */
    void purgeExpiredChanges();

    /**
     * 更新的商品缓存信息
     *
     * @param shopMenuIds
     */
    List<ShowMenuVO> listChangedMenus(List<String> shopMenuIds);

    /**
     * 删除的商品缓存信息
     *
     * @param shopMenuIds
     */
    List<ShowMenuVO> listRemovedMenus(List<String> shopMenuIds);

}
