/*
 * Contract for looking up a menu item's actual stock balance by menu id and forcing a reload.
 */
package com.elnolin.embed.cash.cache;

import com.elnolin.eatery.menu.bo.MenuBalance;

/**
 * Description :菜品实际库存
 */
public interface IMenuBalanceCacheService {
    public MenuBalance getMenuBalanceByMenuId(String menuId);

    /**
     * 手动刷新
     */
    public void refreshMenuBalanceDataCache();
}
