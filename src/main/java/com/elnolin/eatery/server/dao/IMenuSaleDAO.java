package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.work.bo.MenuSale;

import java.util.List;

public interface IMenuSaleDAO {
    /**
     * 查询小于等于最晚点菜时间的菜品销量信息
     *
     * @param date
     * @param kind
     * @return MenuSale
     */
    List<MenuSale> queryMenuSales(String date, int kind);
}
