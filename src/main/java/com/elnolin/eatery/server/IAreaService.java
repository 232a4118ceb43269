package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.work.bo.FeePlan;

/**
 * <p>区域服务类</p>
 */
public interface IAreaService extends IKeepClass {

    /**
     * 获取当前菜谱
     *
     * @param areaId 区域ID
     * @return 查找结果
     */
    public Book getCurrentBook(String areaId);

    /**
     * 获取当前的费用方案
     *
     * @param areaId 类型：string
     * @return
     */
    public FeePlan getCurrentFeePlan(String areaId);

}
