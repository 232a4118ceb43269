package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.work.bo.MenuSale;

import java.util.List;

/**
 * time is a primitive int and is compared as an upper bound, inclusive.
 */
public interface IMenuSaleDAO {
    /**
     * 查询小于等于最晚点菜时间的菜品销量信息
     *
     * @param entityId 实体ID
     * @param time     小于等于的最晚点菜时间
     * @return MenuSale
     */
    List<MenuSale> queryMenuSales(String entityId, int time);
}
