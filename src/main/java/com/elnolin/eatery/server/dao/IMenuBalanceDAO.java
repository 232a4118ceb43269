package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.vo.MenuBalanceView;

import java.util.List;

public interface IMenuBalanceDAO {
    /**
     * The count filters only by shop, while queryMenuBalances also takes a menuId.
     */
    int countMenuBalances(String shopId);

    List<MenuBalanceView> queryMenuBalances(String shopId, String menuId, int offset, int limit);

    List<MenuBalanceView> listAllMenuBalances();
}
