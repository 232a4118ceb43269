/*
 * Declares the menu balance reads: a keyword count, a paged and ordered keyword query, and an
 * unpaged listing of all balances.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.vo.MenuBalanceView;

import java.util.List;

public interface IMenuBalanceDAO {
    int countMenuBalances(String keywords);

    /**
     * Takes the same keywords as countMenuBalances, plus an ordering and a page window given by
     * begIdx and maxCount.
     */
    List<MenuBalanceView> queryMenuBalances(String keywords, String orderBy, int begIdx, int maxCount);

    List<MenuBalanceView> listAllMenuBalances();
}
