/*
 * Keeps an in-memory map from menu id to MenuBalance, filled with every MenuBalance the base
 * service returns. The constructor loads it at once, and reload clears and refills it, so lookups
 * see the data as of the last load.
 */
package com.elnolin.embed.cash.cache;

import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.embed.service.IBaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :菜品实际库存缓存
 */
public class MenuBalanceDataCache {

    //系统数据服务
    private IBaseService baseService;

    //菜品对应实际库存缓存
    private Map<String, MenuBalance> menuBalanceMap = new HashMap<String, MenuBalance>();


    public MenuBalanceDataCache(IBaseService baseService) {
        this.baseService = baseService;
        this.reload();
    }

    /**
     * 重新加载数据到缓存中
     */
    public void reload() {
        // Clearing first drops rows that vanished from storage; if getAll returns null or empty,
        // the map stays empty.
        menuBalanceMap.clear();
        this.initCache();
    }

    private void initCache() {
        this.initMenuBalanceMap();
    }

    private void initMenuBalanceMap() {
        List<MenuBalance> menuBalances = baseService.getAll(MenuBalance.class);
        if (menuBalances == null || menuBalances.isEmpty()) {
            return;
        }

        for (int i = 0; i < menuBalances.size(); i++) {
            // When two rows share a menu id, the later one in the list wins.
            menuBalanceMap.put(menuBalances.get(i).getMenuId(), menuBalances.get(i));
        }
    }

    public MenuBalance getMenuBalanceByMenuId(String menuId) {
        // Returns null for an id absent from the last load.
        return menuBalanceMap.get(menuId);
    }

}
