/*
 * Declares one lookup that returns MenuTimePrice rows matching the contents of a MenuTimePrice
 * passed in as the query example.
 */
package com.elnolin.manager.book.service.dao;

import com.elnolin.eatery.menu.bo.MenuTimePrice;

import java.util.List;

public interface IMenuTimePriceDao {

    /**
     * 获取对象内容获取menuTimePrice
     * @param menuTimePrice MenuTimePrice的实体类
     * @return List<MenuTimePrice>
     */
    public List<MenuTimePrice> listMenuTimePrices(MenuTimePrice menuTimePrice);

}
